/*
 * Shows a ranking question: it reads the question from the launching intent, filters the options
 * by a masking pre-logic, optionally shuffles them, and inflates one option row for each remaining
 * option. Each tap on a row animates its rank badge in or out, then appends the row to or removes
 * it from an ordered selection list, so the order of taps becomes the rank shown. The controller
 * checks and saves that selection list. doRefreshView clears the selection and rebuilds everything
 * from the same intent.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.skin.SkinManager;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.RankingQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RankingQuestionActivity extends BaseQuestionActivity implements
		View.OnClickListener, QuestOptionView.SelectChangeListener {
	public LinearLayout optionRadioBox;
	private RankingQuestionController rankingQuestionController = null;
	private LinearLayout rankingquestionlablelinear;
	private TextView questionTitleText;
	private ScrollView containerOptionScroll;
	/**
	 * Holds the selected rows in tap order; each row's position plus one is the number printed on
	 * its badge.
	 */
	private ArrayList<QuestOptionView> selectOptions;
	private ArrayList<RankingOptionInfo> randomOptionList = null;
	public RankingQuestionInfo rankInfo;
	/**
	 * Stays null unless a Masking pre-logic is found, and is passed to getMaskedList either way.
	 */
	private String[] maskedArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_quest_layout);
		rankingQuestionController = new RankingQuestionController();
		selectOptions = new ArrayList<QuestOptionView>();
		initial();
		// The screen is pushed onto the question stack only after its views have been built.
		QuestionManager.addQuestionStack(this);
	}

	private void initial() {
		questionTitleText = (TextView) findViewById(R.id.question_instruction_text);
		optionRadioBox = (LinearLayout) findViewById(R.id.container_option_radio_group);
		rankingquestionlablelinear = (LinearLayout) findViewById(R.id.question_lablelinear);
		containerOptionScroll = (ScrollView) findViewById(R.id.container_option_scroll);

		// Q_info in the base class and rankInfo refer to the same deserialized object.
		Q_info = rankInfo = (RankingQuestionInfo) getIntent()
				.getSerializableExtra("Intent_BasicQuest_NAME");
		List<QuestionTextInfo> questionTextInfoList = rankInfo
				.getQuestionTexts();

		if (questionTextInfoList != null && questionTextInfoList.size() > 0
				&& questionTextInfoList.get(0) != null) {
			this.addQuestionLabel(this, rankingquestionlablelinear, rankInfo
					.getQuestionTexts().get(0).getTextForMin());

			String instructionInfo = rankInfo.getQuestionTexts().get(0)
					.getInstruction(); // 问题描述
			// The instruction text is applied only when it is not the empty string.
			if (!"".equals(instructionInfo)) {
				this.setTextAttr(questionTitleText, instructionInfo);
			}
		} else {
			// The label row is hidden when the question has no first text entry.
			rankingquestionlablelinear.setVisibility(View.GONE);
		}

		if (rankInfo != null) { // 遍历RankingQuestionInfo里面的预设逻辑集合,判断是否有某种特定预设逻辑
			ArrayList<Logic> prelogics = rankInfo.getPrelogic();
			if (prelogics != null) {
				for (Logic logic : prelogics) {
					// Only the first Masking logic is used; the loop stops at the first match.
					if (logic.getLogicType() == LogicType.Masking) { // 掩码
						maskedArray = rankingQuestionController.mask(
								logic.getLogicExp(), QuestionManager.respId);
						break;
					}
				}
			}

			List<RankingOptionInfo> options = rankInfo.getOptions(); // 问题选项
			OptionOrder orderType = rankInfo.getOptionOrder(); // 选项顺序
			// 获取掩码处理后的选项集合
			randomOptionList = (ArrayList<RankingOptionInfo>) this.getMaskedList(
					maskedArray, options);

			// Shuffling runs after masking, so only the options that survived the mask are
			// reordered.
			if (orderType == OptionOrder.Random) { // 选择题选项 随机处理
				randomOptionList = (ArrayList<RankingOptionInfo>) this
						.randomOptionList(randomOptionList);
			}
			if (randomOptionList == null || randomOptionList.size() == 0) {
				optionRadioBox.setVisibility(View.GONE);
			} else {
				QuestOptionView myView = null;
				for (int i = 0; i < randomOptionList.size(); i++) {

					LayoutInflater inflater = LayoutInflater.from(this);

					View view = inflater.inflate(R.layout.ranking_option_item,
							null);
					LinearLayout sortnum_tv_ll = (LinearLayout) view
							.findViewById(R.id.sortnum_tv_ll);
					myView = (QuestOptionView) view
							.findViewById(R.id.raking_myview);
					// The badge layout is stored on the option view so onChange and
					// refreshSortNumbs can reach it through the view alone.
					myView.setSortNumberLayout(sortnum_tv_ll);
					TextView sortnum_tv = (TextView) view
							.findViewById(R.id.sortnum_tv);
					sortnum_tv.setBackgroundDrawable(SkinManager.getInstance(this).getSkinDrawable(this.skinFolderName,"survey_sort_option.png"));
					
					RankingOptionInfo rankingOptionInfo = randomOptionList
							.get(i);
					List<TextForMinInfo> textForMin = rankingOptionInfo
							.getOptionTexts().get(0).getTextForMin();

					// An option whose first text has a null textForMin gets no row and no
					// listener.
					if (textForMin != null) {
						myView.init(rankInfo, rankingOptionInfo, activityId,skinType);
						optionRadioBox.addView(view);
						myView.setOnSelectChangeListener(this);
					}
				}
			}
		}
	}

	@Override
	public void onChange(final QuestOptionView questOptionView,
			boolean checkedFlag) {

		// Slides the badge in from 1.5 of its own width to the right. It becomes visible when the
		// slide starts, and fillAfter keeps it at the end position.
		TranslateAnimation anim1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim1.setDuration(300);
		anim1.setFillAfter(true);
		anim1.setRepeatMode(Animation.RESTART);

		final LinearLayout sortnum_tv_ll = questOptionView.getSortNumberLayout();
		anim1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				sortnum_tv_ll.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		// Slides the badge out to 1.5 widths to the right. It is set to INVISIBLE when the slide
		// ends, which is the state the next tap reads.
		TranslateAnimation anim2 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.5f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		anim2.setDuration(300);
		anim2.setRepeatMode(Animation.RESTART);
		anim2.setFillAfter(true);
		anim2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sortnum_tv_ll.setVisibility(View.INVISIBLE);
			}
		});
		
		// The direction comes from the badge's current visibility, not from the checked flag. A
		// tap made during a running slide-out still sees VISIBLE.
		if(sortnum_tv_ll.getVisibility() == View.VISIBLE){
			sortnum_tv_ll.startAnimation(anim2);
		}else{
			sortnum_tv_ll.startAnimation(anim1);
		}
			

		// Unchecking removes the row and checking appends it. For example, tapping A, B and C
		// gives ranks 1, 2 and 3; unchecking B then makes C rank 2.
		if (questOptionView.isCheckedFlag() == false) {
			selectOptions.remove(questOptionView);
		} else {
			selectOptions.add(questOptionView);
		}
		refreshSortNumbs();

	}

	/**
	 * Rewrites the first child of each selected row's badge layout with its position plus one. A
	 * removed row keeps its old number, but its badge slides out of view.
	 */
	private void refreshSortNumbs() {

		for (int i = 0; i < this.selectOptions.size(); i++) {
			TextView textView = (TextView) this.selectOptions.get(i)
					.getSortNumberLayout().getChildAt(0);
			textView.setText(String.valueOf(i + 1));
		}
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		if (ItemId == R.id.iv_back_head) {
			// Steps the shared question pointer back one before closing this screen.
			QuestionManager.questionPointer--;
			finish();
		}
	}

	@Override
	protected void doRefreshView() {
		// The layout is re-inflated before initial so that findViewById returns fresh views. The
		// selection is cleared so it does not keep rows from the old layout.
		setContentView(R.layout.ranking_quest_layout);
		selectOptions.clear();
		initial();
	}

	@Override
	protected boolean checkAnswer() {
		// If the work-directory check fails, the method returns false before the controller
		// validates anything.
		boolean checkWorkDirSDCard = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
	     if(!checkWorkDirSDCard){
	      return false;
	    }  
		return rankingQuestionController.checkAnswer(this, rankInfo,
				selectOptions, containerOptionScroll);
	}

	@Override
	protected boolean saveAnswer() {
		// Saving takes no arguments, so it depends on whatever state the controller already holds.
		return rankingQuestionController.saveAnswer();
	}
	
	@Override
	protected boolean parseAndExecuteJson(){
		// Despite its name, the flag is true when jsonStr is empty, so a missing JSON string
		// counts as success. Otherwise the result comes from the executor.
		boolean isLoadJsonSuccess = StringUtil.isEmpty(jsonStr);
		if(!isLoadJsonSuccess){
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = this.rankInfo;
			// The executor's static fields are set before parsing. It receives a new LinkedList
			// copy of the controller's data list.
			LabelJsonExecutionUtils.datasInfo = new LinkedList<DataInfo>(this.rankingQuestionController.getDataInfoList());
			isLoadJsonSuccess = LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return isLoadJsonSuccess;
	}
}
