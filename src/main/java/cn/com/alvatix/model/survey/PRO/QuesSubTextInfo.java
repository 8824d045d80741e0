/*
 * Serializable record of one sub-question's text in one language, identified by QuesSubId and
 * LanguageCode, with a creation date. The public fields and the accessors share the same state.
 */
package cn.com.alvatix.model.survey.PRO;

import java.io.Serializable;
import java.util.Date;

public class QuesSubTextInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public long QuesSubId;
	public int LanguageCode;
	public String Text;
	public Date DateCreated;

	public long getQuesSubId() {
		return QuesSubId;
	}

	public void setQuesSubId(long quesSubId) {
		QuesSubId = quesSubId;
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
	 * Sets all four data fields; the no-argument constructor leaves numbers at zero and references
	 * null for later setter calls.
	 */
	public QuesSubTextInfo(long quesSubId, int languageCode, String text, Date dateCreated) {

		QuesSubId = quesSubId;
		LanguageCode = languageCode;
		Text = text;
		DateCreated = dateCreated;
	}
	public QuesSubTextInfo() {

	}

}
