/*
 * Asks a date or time question: it reads a TimerQuestionInfo from the launching intent, shows its
 * label and instruction, and maps the question's format string to a picker mode. The chosen date
 * parts live in timerStr, which starts as the current moment and is replaced by confirmClicked
 * when the picker dialog confirms, while the button's text tells whether anything was chosen.
 * checkAnswer turns timerStr into the answer string and passes it to TimerQuestionController, and
 * saveAnswer and the display-control JSON use that same controller.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.TimerQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DateTimePickDialogUtil;
import cn.com.alvatix.util.DateTimePickDialogUtil.OnConfirmClicked;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringConverter;
import cn.com.alvatix.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 【TimerQuestionActivity】：
 * 
 * 时间（非手机时间）问题。
 */
public class TimerQuestionActivity extends BaseQuestionActivity implements OnClickListener, OnConfirmClicked {

	/** 用于存放时间(非手机内置时间)的控件 */
	private Button timer_result_btn;

	/** 时间的显示格式 */
	private String resultTimeStrFormat;

	/** 日期题的信息  */
	private TimerQuestionInfo timerQuestionInfo;
	
	/** 内层TextView题目描述 */
	private TextView questInstructionText;
	
	/** 時間顯示的Format */
	private int timeFormate;
	
	private LinearLayout question_lablelinear;
	
	/** 选中的时间 */
	private String[] timerStr;
	
	/** 当前时间 */
	private Date currentDate;
	
	/** android系统版本号 */
	int osVersion = Build.VERSION.SDK_INT;

	/**
	 * One controller per screen; checkAnswer, saveAnswer and parseAndExecuteJson all use this
	 * instance.
	 */
	private TimerQuestionController timerQuestionController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_question_layout);
		timerQuestionController = new TimerQuestionController();
		initial();
		QuestionManager.addQuestionStack(this);
	}

	/**
	 * 功能： 初始化控件
	 */
	private void initial() {
		question_lablelinear = (LinearLayout) findViewById(R.id.question_lablelinear);
		questInstructionText = (TextView) findViewById(R.id.question_instruction_text);
		timer_result_btn = (Button) findViewById(R.id.timer_result_btn);
		timer_result_btn.setOnClickListener(this);
		// The question arrives serialized under the "Intent_BasicQuest_NAME" extra and is also
		// stored as Q_info for the base class.
		timerQuestionInfo = (TimerQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
		Q_info = timerQuestionInfo;
		resultTimeStrFormat = timerQuestionInfo.getFormat();
		if (timerQuestionInfo != null && !"".equals(timerQuestionInfo)) {
			// The label comes from the first question text only; with no texts the label area is
			// hidden, and an empty instruction leaves the instruction view untouched.
			if (timerQuestionInfo.getQuestionTexts() != null && timerQuestionInfo.getQuestionTexts().size() > 0 && timerQuestionInfo.getQuestionTexts().get(0) != null) {
				addQuestionLabel(this, question_lablelinear, timerQuestionInfo.getQuestionTexts().get(0).getTextForMin());
				String instructionInfo = timerQuestionInfo.getQuestionTexts().get(0).getInstruction();
				if (!"".equals(instructionInfo)) {
					setTextAttr(questInstructionText, instructionInfo);
				}
			} else {
				question_lablelinear.setVisibility(View.GONE);
			}
		}
		// Formats match case-insensitively, with or without spaces between the date parts:
		// "yyyyMMdd" and "YYYY MM DD" both give mode 3. Any other string falls back to mode 1, the
		// same mode as "yyyy MM dd HH:mm:ss".
		if ("yyyy MM dd HH:mm:ss".equalsIgnoreCase(resultTimeStrFormat) || ("yyyyMMdd HH:mm:ss".equalsIgnoreCase(resultTimeStrFormat))) {
			timeFormate = 1;
		} else if ("yyyy MM dd HH:mm".equalsIgnoreCase(resultTimeStrFormat) || "yyyyMMdd HH:mm".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 2;
		} else if ("yyyy MM dd".equalsIgnoreCase(resultTimeStrFormat) || "yyyyMMdd".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 3;
		} else if ("yyyy MM".equalsIgnoreCase(resultTimeStrFormat) || "yyyyMM".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 4;
		} else if ("MM dd HH:mm".equalsIgnoreCase(resultTimeStrFormat) || "MMdd HH:mm".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 5;
		} else if ("MM dd".equalsIgnoreCase(resultTimeStrFormat) || "MMdd".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 6;
		} else if ("HH:mm:ss".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 7;
		} else if ("HH:mm".equalsIgnoreCase(resultTimeStrFormat)) {
			timeFormate = 8;
		} else {
			timeFormate = 1;
		}
		currentDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// The stored selection starts as the current moment split into parts; an optional question
		// whose button stays empty saves no answer.
		timerStr = StringConverter.getCurrentDateStrArray(cal);
		// Auto-recorded questions show the current moment at once and make the button unclickable,
		// so the picker never opens and timerStr keeps that moment.
		if (timerQuestionInfo.isAutoRecord()) {
			timer_result_btn.setText(StringConverter.convertStrArrayToDateStr(timerQuestionInfo, timerStr));
			timer_result_btn.setClickable(false);
		}
	}

	/**
	 * 功能： 检查答案是否为空
	 * 
	 * 返回值： true:有答案 false:答案为空
	 */
	@Override
	protected boolean checkAnswer() {
		boolean checkFlag = false;
		// SD卡
		boolean sdHasPermission = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
		if (sdHasPermission) {
			// Empty button text on a required question shows an error dialog and returns false.
			if ("".equals(timer_result_btn.getText().toString().trim()) && !timerQuestionInfo.getNotRequired()) {
				String messageInfo = LanguageContent.getText("Timer_Erro1");
				DialogUtil.showAlertDialog(false,this, messageInfo, new String[] { LanguageContent.getText("Survey_ButtonConfirm") }, null);
			} else {
                // An empty button gives an empty result, which passes even when the controller,
                // still called with it, rejects it; otherwise timerStr is formatted for this
                // question by StringConverter.getDataStr.
                String result_str = "".equals(timer_result_btn.getText().toString().trim()) ? "" : StringConverter.getDataStr(timerQuestionInfo, timerStr);
				checkFlag = timerQuestionController.checkAnswer(this, timerQuestionInfo, resultTimeStrFormat, result_str) || "".equals(result_str);
			}
		}
		return checkFlag;
	}

	/**
	 * 功能： 保存答案信息
	 */
	@Override
	protected boolean saveAnswer() {
		return timerQuestionController.saveAnswer();
	}

	/**
	 * 功能： 回复现场时重新刷新界面
	 */
	@Override
	protected void doRefreshView() {
		// Re-inflating and rerunning initial resets timerStr to the current moment and attaches
		// the click listener again.
		setContentView(R.layout.timer_question_layout);
		initial();
	}

	/**
	 * 功能：解析显示控制json
	 */
	@Override
	protected boolean parseAndExecuteJson() {
		// No JSON counts as success; otherwise the static fields of LabelJsonExecutionUtils are
		// overwritten with this screen, question and data list before parsing, so they hold
		// whichever question set them last.
		boolean result = StringUtil.isEmpty(jsonStr);
		if (!result) {
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = timerQuestionInfo;
			LabelJsonExecutionUtils.datasInfo = timerQuestionController.getDataInfoList();
			result = LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return result;
	}

	/**
	 * 功能：点击事件的处理
	 * 
	 * 参数： View v 点击的控件
	 */
	@Override
	public void onClick(View v) {
		// A new dialog is built on each click and given the clicked button and the format mode
		// chosen in initial.
		DateTimePickDialogUtil dataTimePickDialog = new DateTimePickDialogUtil(
				TimerQuestionActivity.this);
		dataTimePickDialog.dateTimePicKDialog((Button) v ,timeFormate);
	}

	@Override
	public void confirmClicked(String[] result) {
		// Stores the picked parts as given; checkAnswer formats them later.
		timerStr = result;
	}
}
