/*
 * Serializable record of one option's text in one language, identified by QuesOptionId and
 * LanguageCode, with a creation date and a list of TextForMinInfo entries. The fields are public
 * and also have getters and setters, so both routes read and change the same state.
 */
package cn.com.alvatix.model.survey.PRO;

import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuesOptionTextInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long QuesOptionId;
	public int LanguageCode;
	public String Text;
	public Date DateCreated;
	/**
	 * Starts as an empty ArrayList, so callers can add to it without a null check; setTextForMins
	 * replaces the reference and can set it to null.
	 */
	public List<TextForMinInfo> TextForMins = new ArrayList<>();

	public List<TextForMinInfo> getTextForMins() {
		return TextForMins;
	}
	public void setTextForMins(List<TextForMinInfo> textForMins) {
		TextForMins = textForMins;
	}

	public long getQuesOptionId() {
		return QuesOptionId;
	}

	public void setQuesOptionId(long quesOptionId) {
		QuesOptionId = quesOptionId;
	}

	public int getLanguageCode() {
		return LanguageCode;
	}

	public void setLanguageCode(int languageCode) {
		LanguageCode = languageCode;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Sets the four scalar fields and leaves TextForMins as its initial empty list.
	 */
	public QuesOptionTextInfo(long quesOptionId, int languageCode, String text, Date dateCreated) {

		QuesOptionId = quesOptionId;
		LanguageCode = languageCode;
		Text = text;
		DateCreated = dateCreated;
	}
	public QuesOptionTextInfo() {

	}

}
