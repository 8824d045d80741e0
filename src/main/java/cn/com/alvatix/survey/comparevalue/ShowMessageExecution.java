package cn.com.alvatix.survey.comparevalue;

import android.content.Context;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.util.DialogUtil;

/**
 * SHOWMSG action of the label JSON: its txt and type. Expression stops the flow on it and shows the
 * text in an alert the respondent confirms.
 */
public class ShowMessageExecution extends Execution {

	private String text;
	/**
	 * Kept as the label JSON gives it; every type is shown the same way.
	 */
	private String type;

	public void showMessage(Context context) {
		// There is one confirm button, labelled in the current language. The type field does not
		// change the alert.
		DialogUtil.showAlertDialog(false, context, text, new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, null);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}
}
