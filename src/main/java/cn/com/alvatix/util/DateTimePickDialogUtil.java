package cn.com.alvatix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.survey.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 描述: 日期时间选择对话框
 * Date, time and seconds pickers in one dialog. The mode (1 to 8, see TimerQuestionActivity) decides
 * which pickers are shown and how the chosen moment is written on the result button. On confirm
 * the activity, which must implement OnConfirmClicked, gets the six parts year, month, day, hour,
 * minute and second as StringConverter.getCurrentDateStrArray gives them.
 */
public class DateTimePickDialogUtil {

	/** 各模式下按钮上的显示格式, index mode - 1 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM",
			"MM-dd HH:mm", "MM-dd", "HH:mm:ss", "HH:mm" };

	private Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 弹出选择框
	 * 
	 * @param resultButton 显示所选时间的按钮
	 * @param mode 1 yyyy MM dd HH:mm:ss, 2 yyyy MM dd HH:mm, 3 yyyy MM dd, 4 yyyy MM, 5 MM dd HH:mm,
	 *            6 MM dd, 7 HH:mm:ss, 8 HH:mm
	 */
	public void dateTimePicKDialog(final Button resultButton, final int mode) {
		View view = activity.getLayoutInflater().inflate(R.layout.timer_question_dialog, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		final NumberPicker secondPicker = (NumberPicker) view.findViewById(R.id.secondpicker);
		// 24-hour view matches the HH in every pattern.
		timePicker.setIs24HourView(true);
		secondPicker.setMinValue(0);
		secondPicker.setMaxValue(59);
		// Starts at the current second, as the date and time pickers start at the current moment.
		secondPicker.setValue(Calendar.getInstance().get(Calendar.SECOND));
		// Only the pickers the format needs are shown; the hidden ones keep the current moment.
		if (mode >= 7) {
			datePicker.setVisibility(View.GONE);
		}
		if (mode == 3 || mode == 4 || mode == 6) {
			timePicker.setVisibility(View.GONE);
		}
		// Only modes 1 and 7 show seconds. The separator belongs to the seconds picker and is
		// hidden with it.
		if (mode != 1 && mode != 7) {
			view.findViewById(R.id.seperator).setVisibility(View.GONE);
			secondPicker.setVisibility(View.GONE);
		}
		new AlertDialog.Builder(activity).setView(view)
				.setPositiveButton(LanguageContent.getText("Survey_ButtonConfirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar calendar = Calendar.getInstance();
						// All pickers are read, shown or hidden. In mode 7 the date is today, and
						// in mode 2 the seconds are those of opening. getHour and getMinute need
						// API level 23.
						calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getHour(), timePicker.getMinute(), secondPicker.getValue());
						// mode must be 1 to 8. Mode 9 would read PATTERNS[8] and throw
						// ArrayIndexOutOfBoundsException.
						resultButton.setText(new SimpleDateFormat(PATTERNS[mode - 1]).format(calendar.getTime()));
						((OnConfirmClicked) activity).confirmClicked(StringConverter.getCurrentDateStrArray(calendar));
					}
				}).setNegativeButton(LanguageContent.getText("Survey_ButtonCancel"), null).show();
	}

	/**
	 * 确定按钮回调
	 */
	public interface OnConfirmClicked {
		void confirmClicked(String[] result);
	}
}
