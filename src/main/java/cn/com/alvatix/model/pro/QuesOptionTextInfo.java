/*
 * Holds one language's display text for a question option. XStream maps it to an OptionText
 * element with QuesOptionId as an attribute, and with LanguageCode, Text and TextForMins as child
 * elements.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@XStreamAlias("OptionText")
public class QuesOptionTextInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@XStreamAlias("QuesOptionId")
	@XStreamAsAttribute
	private long quesOptionid;
	@XStreamAlias("LanguageCode")
	private int languaegCode;
	@XStreamAlias("Text")
	private String text;
	@XStreamAlias("TextForMins")
	private List<TextForMinInfo> textForMin;
	/**
	 * dateCreated has no alias, so XStream writes it under its field name.
	 */
	private Date dateCreated;

	public long getQuesOptionid() {
		return quesOptionid;
	}

	public void setQuesOptionid(long quesOptionid) {
		this.quesOptionid = quesOptionid;
	}

	public int getLanguaegCode() {
		return languaegCode;
	}

	public void setLanguaegCode(int languaegCode) {
		this.languaegCode = languaegCode;
	}


	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Returns the constant 1L used for serialization.
		return serialVersionUID;
	}

	public List<TextForMinInfo> getTextForMin() {
		return textForMin;
	}

	public void setTextForMin(List<TextForMinInfo> textForMin) {
		this.textForMin = textForMin;
	}

	public Date getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	
}
