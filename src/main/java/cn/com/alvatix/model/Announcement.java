package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * Announcement of the toolbox: its Text, or the ID of the thread to open when Text is empty.
 */
public class Announcement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reward and Suggestion carry these same two fields.
	 */
	private String ID;
	private String Text;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}
}
