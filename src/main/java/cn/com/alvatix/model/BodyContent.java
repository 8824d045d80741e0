package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * One part of a post body: Type is TEXT or PICTURE, a picture comes with its big and small URLs.
 */
public class BodyContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Subclasses add no fields, so a change here changes every kind of body.
	 */
	private String Type;
	private String Text;
	private String Src_Big;
	/**
	 * May be null; the contest reply list then shows no picture, even when Src_Big is set.
	 */
	private String Src_Small;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public String getSrc_Big() {
		return Src_Big;
	}

	public void setSrc_Big(String src_Big) {
		Src_Big = src_Big;
	}

	public String getSrc_Small() {
		return Src_Small;
	}

	public void setSrc_Small(String src_Small) {
		Src_Small = src_Small;
	}
}
