/*
 * Builds and shows the app's styled dialogs and keeps the latest one in a shared static field, so
 * any caller can close it. The two builders inflate a layout, fill in the message and buttons,
 * tint the button text with the skin color and store the dialog in currentDialog. showAlertDialog
 * moves itself to the main thread when needed, closes the previous dialog, picks a builder and
 * shows the result. assignEditTextFocus also closes the current dialog before it scrolls to a text
 * field and focuses it.
 */
package cn.com.alvatix.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.activity.BaseApplication;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;

public class DialogUtil {

	/**
	 * Each builder here overwrites this field, so dismissCurrentDialog can only reach the dialog
	 * built most recently.
	 */
	public static Dialog currentDialog;

	/**
	 * Returns a cancelable progress dialog in the dialog style, already recorded as currentDialog
	 * but not yet shown, so the caller must call show().
	 */
	public synchronized  static ProgressDialog getProgressDialog(Context applicationContext) {
		// 自定的ProgressDialog样式
		ProgressDialog pd = new ProgressDialog(applicationContext, R.style.dialog_style);
		// 进度条，在下载的时候实用
		pd.setProgressStyle(android.R.attr.progressBarStyleSmall);
		// 能够取消
		pd.setCancelable(true);

		pd.setIndeterminate(false);
		// 保证currentDialog是最新的dialog
		currentDialog = pd;
		return pd;
	}
	
	/**
	 * Builds a non-cancelable dialog with an optional message and one generated button per entry
	 * of names. msg must not be null because its toString() is called, and an empty msg hides the
	 * text view.
	 */
	public synchronized static Dialog getAlertDialog(Context applicationContext, String msg, String[] names, OnClickListener[] buttonClicks) {

		final Dialog dialog = new Dialog(applicationContext, R.style.dialog_style);
		dialog.setContentView(R.layout.default_dialog_bg);
		dialog.setCancelable(false);

		LinearLayout def_dialog_btnLinear = (LinearLayout) dialog.findViewById(R.id.def_dialog_btnLinear);

		TextView def_dialog_msg_tv = (TextView) dialog.findViewById(R.id.def_dialog_msg_tv);
		if (!"".equals(msg.toString())) {
			def_dialog_msg_tv.setText(LanguageContent.getText("Prompt") + msg);
			// A divider separates the message from the buttons only when a message is shown.
			ViewUtil.addDividerFor(applicationContext, def_dialog_btnLinear, 1);
		} else
			def_dialog_msg_tv.setVisibility(View.GONE);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		if (names != null)
			for (int i = 0; i < names.length; i++) {
				Button button = new Button(applicationContext);
				button.setText(names[i]);
				button.setTextSize(16);
				button.setGravity(Gravity.CENTER);
				int colorID = applicationContext.getResources().getColor(SkinUtil.getSkinColorID(applicationContext));
				button.setTextColor(colorID);
				// The first button gets the top shape unless it is also the last, the last gets
				// the bottom shape, and the rest get the center shape. Three names give top,
				// center, bottom; a single name gets bottom.
				if (i == 0 && i != names.length - 1) {
					button.setBackgroundResource(R.drawable.selector_4_dialog_button_top);
				} else if (i == names.length - 1) {
					button.setBackgroundResource(R.drawable.selector_4_dialog_button_bottom);
				} else {
					button.setBackgroundResource(R.drawable.selector_4_dialog_button_center);
				}
				// A given listener is used only when buttonClicks has a non-null entry at index i;
				// otherwise the button just dismisses the dialog, so a short or null array still
				// gives working buttons.
				if (buttonClicks != null && buttonClicks.length - 1 >= i && buttonClicks[i] != null)
					button.setOnClickListener(buttonClicks[i]);
				else {
					button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				button.setLayoutParams(layoutParams);
				def_dialog_btnLinear.addView(button);
				// Dividers go only between buttons, so n buttons get n-1 dividers.
				if (i != names.length - 1) {
					ViewUtil.addDividerFor(applicationContext, def_dialog_btnLinear, 1);
				}

			}
		else {
			// With names null the button row is hidden, and because the dialog is not cancelable
			// it has to be closed from code, for example through dismissCurrentDialog.
			def_dialog_btnLinear.setVisibility(View.GONE);

		}

		currentDialog = dialog;

		return dialog;
	}

	/**
	 * Builds a non-cancelable dialog from a fixed two-button layout and throws unless names and
	 * buttonClicks each hold exactly two entries. names[0] labels the positive button and names[1]
	 * the negative one, and the message gets no Prompt prefix.
	 */
	public static Dialog get2ButtonAlertDialog(Context applicationContext, String msg, String[] names, OnClickListener[] buttonClicks)
			throws Exception {

		if (names.length != 2) {
			throw new Exception("names[] " + LanguageContent.getText("Need2String"), new Throwable("Throwable : names[] " + LanguageContent.getText("Need2String")));
		}
		if (buttonClicks.length != 2) {
			throw new Exception("buttonClicks[] " + LanguageContent.getText("Need2ClickEvent"), new Throwable("Throwable : buttonClicks[] "
					+ LanguageContent.getText("Need2ClickEvent")));
		}
		final Dialog dialog = new Dialog(applicationContext, R.style.dialog_style);
		dialog.setContentView(R.layout.dialog_style_item);

		TextView def_dialog_msg_tv = (TextView) dialog.findViewById(R.id.message);
		if (!"".equals(msg.toString())) {
			def_dialog_msg_tv.setText(msg);
		} else
			def_dialog_msg_tv.setVisibility(View.GONE);
		Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		positiveButton.setText(names[0]);
		Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
		negativeButton.setText(names[1]);
		int colorID = applicationContext.getResources().getColor(SkinUtil.getSkinColorID(applicationContext));
		positiveButton.setTextColor(colorID);
		negativeButton.setTextColor(colorID);
			// The positive listener is set as given, while a null negative listener is replaced by
			// one that dismisses the dialog.
			positiveButton.setOnClickListener(buttonClicks[0]);
			if (buttonClicks[1] == null) {
				negativeButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			} else {
				negativeButton.setOnClickListener(buttonClicks[1]);
			}


		dialog.setCancelable(false);

		currentDialog = dialog;

		return dialog;
	}

	/**
	 * Dismisses only a dialog that is showing, and swallows any exception from dismiss.
	 */
	public static void dismissCurrentDialog() {
		if (currentDialog != null && currentDialog.isShowing()) {

			try {
				currentDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public static void showAlertDialog(final boolean orienType, final Context applicationContext, final String msg, final String[] buttonNames,
			final OnClickListener[] buttonClicks) {
		// From another thread the dialog is shown on the main thread, whose looper keeps running.
		if (!isUiThread(Thread.currentThread())) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// The posted call runs this method again on the UI thread, where the thread
					// check passes.
					showAlertDialog(orienType, applicationContext, msg, buttonNames, buttonClicks);
				}
			});
			return;
		}
		// The previous dialog is closed first, so this path leaves only one dialog on screen.
		dismissCurrentDialog();
		
		Dialog alertDialog =null;
		// When orienType is true the two-button layout is used. If its size checks throw, the
		// error is printed and alertDialog stays null.
		if (orienType) {
			
				try {
					alertDialog = DialogUtil.get2ButtonAlertDialog(applicationContext, msg, buttonNames, buttonClicks);
				} catch (Exception e) {
					e.printStackTrace();
				}
		} else {
		
			alertDialog = DialogUtil.getAlertDialog(
					applicationContext,
					msg,
					buttonNames,
					buttonClicks);
			
        }
		// A null alertDialog makes show() throw, and this catch absorbs that like any other show
		// failure.
		try {
			alertDialog.show();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
      
	}
	
	
	
	/**
	 * 判断当前线程当否是主线程
	 * 
	 * @param currentThread
	 * @return
	 */
	private static boolean isUiThread(Thread  currentThread) {
		
		// Compares the thread id with the UI thread id stored in BaseApplication.uiThreadId.
		return currentThread.getId() == BaseApplication.uiThreadId? true :false;
	}

	/**
	 * Closes any dialog, then on a later turn of the calling thread's looper scrolls
	 * containerScroll and puts the cursor at the end of editText. new Handler() binds to the
	 * calling thread, so the caller needs a looper, normally the UI thread's.
	 */
	public synchronized static void assignEditTextFocus(Context context, final EditText editText, final ScrollView containerScroll) {
		dismissCurrentDialog();
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				// The scroll offset is the field's layout height minus the scroll view's height,
				// clamped at 0. Height 800 in a 600 view scrolls to 200, and a negative layout
				// height such as MATCH_PARENT gives 0.
				int viewHeight = editText.getLayoutParams().height - containerScroll.getHeight();
				int scrollY = viewHeight < 0 ? 0 : viewHeight;

				containerScroll.scrollTo(0, scrollY);
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
				// Setting the text back to itself and selecting at its length puts the cursor
				// after the last character before focus is requested.
				String strTemp = editText.getText().toString();
				editText.setText(strTemp);
				Editable b = editText.getText();
				editText.setSelection(b.length());

				editText.requestFocus();
			}
		});
	}
}
