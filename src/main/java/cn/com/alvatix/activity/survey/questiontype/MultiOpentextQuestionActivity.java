/*
 * Builds a survey page with one text box per option of a multi-open-text question and passes the
 * entered values to MultiOpentextQuestionController for checking and saving. initial() reads the
 * question from the intent, applies the first masking rule and optional random order, and then
 * inflates one row per remaining option. Each row holds an EditText and the option's text, picture
 * or both. The EditTexts are kept both in editList, in display order for IME "next" navigation,
 * and in MultiOpenEditMap, keyed by a one-element array holding the option, for answer checking.
 * onCreate must create the map and controller before initial() runs, and doRefreshView rebuilds
 * the layout through the same path.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.MultiOpentextQuestionController;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.MatrixViewGenerator;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MultiOpentextQuestionActivity extends BaseQuestionActivity implements OnEditorActionListener {

	private MultiOpentextQuestionInfo multiOpentextQuestInfo;
	/**
	 * Option identifiers hidden by the masking rule, as returned by the controller's mask(); it
	 * stays null when the question has no Masking prelogic.
	 */
	private String[] maskedArray;
	private LinearLayout containerOptionRG, multiOpenQueslablelayout;
	/**
	 * Keys are Object[] arrays, which use identity equals/hashCode, so an entry can only be found
	 * or removed with the same array instance created for it in initial().
	 */
	private LinkedHashMap<Object[], EditText> MultiOpenEditMap;
	private LayoutParams layoutParams_widthFill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	private LayoutParams layoutParams_widthWrap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private TextView questInstructionText;
	/**
	 * Most recently decoded option picture; the display==3 sizing branch reads its width and
	 * height, so it refers to the bitmap of the current option.
	 */
	private Bitmap bmp;
	private ScrollView containerScroll;
	/**
	 * Computed target size for a single oversized picture; kept as fields but reassigned for every
	 * such option before use.
	 */
	private float scaleWidth = 1.0f;
	private float scaleHeight = 1.0f;
	private MultiOpentextQuestionController multiOpentextQuestionController = null;
	private ArrayList<EditText> editList;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiopentext_quest_layout);
		// Created before initial(), which puts entries into this map and calls mask() on the
		// controller.
		MultiOpenEditMap = new LinkedHashMap<Object[], EditText>();
		multiOpentextQuestionController = new MultiOpentextQuestionController();
		initial();
		QuestionManager.addQuestionStack(this);
	}

	private void initial() {
		editList = new ArrayList<EditText>();
		questInstructionText = (TextView) findViewById(R.id.question_instruction_text);
		containerOptionRG = (LinearLayout) findViewById(R.id.container_option_radio_group);
		containerScroll = (ScrollView) findViewById(R.id.container_option_scroll);
		multiOpenQueslablelayout = (LinearLayout) findViewById(R.id.question_lablelinear);
		multiOpentextQuestInfo = (MultiOpentextQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
		// Q_info receives the same object, so inherited code works on this question too.
		Q_info = multiOpentextQuestInfo;
		if (multiOpentextQuestInfo != null) {

			// 题干
			List<QuestionTextInfo> QuestionTextInfoList = multiOpentextQuestInfo.getQuestionTexts();
			// Only the first question text is used for the label and instruction; a null or empty
			// list hides the label area instead.
			if (QuestionTextInfoList != null && QuestionTextInfoList.size() > 0 && QuestionTextInfoList.get(0) != null) {
				addQuestionLabel(this, multiOpenQueslablelayout, multiOpentextQuestInfo.getQuestionTexts().get(0).getTextForMin());
				String instructionInfo = multiOpentextQuestInfo.getQuestionTexts().get(0).getInstruction();
				// 说明语显示与否控制
				if (!StringUtil.isEmpty(instructionInfo)) {
					setTextAttr(questInstructionText, instructionInfo);
				}
			} else {
				multiOpenQueslablelayout.setVisibility(View.GONE);
			}

			// 选项-有效选项列表
			List<MultiOpentextOptionInfo> options = multiOpentextQuestInfo.getOptions();
			// 此处为屏蔽逻辑
			ArrayList<Logic> prelogics = multiOpentextQuestInfo.getPrelogic();
			if (prelogics != null) {
				// The loop breaks after the first Masking logic, so later masking rules are
				// ignored.
				for (Logic logic : prelogics) {
					if (logic.getLogicType() == LogicType.Masking) {
						String logicExp = logic.getLogicExp();
						maskedArray = multiOpentextQuestionController.mask(logicExp, QuestionManager.respId);
						break;
					}
				}
			}
			// Masking is applied before shuffling, so only the visible options are randomized and
			// shown.
			List<? extends BasicOptionInfo> randomOptionList = getMaskedList(maskedArray, options);
			// 判断是否选项随机
			OptionOrder orderType = multiOpentextQuestInfo.getOptionOrder();
			if (orderType == OptionOrder.Random) {
				randomOptionList = randomOptionList(randomOptionList);
			}
			if (randomOptionList != null && randomOptionList.size() != 0) {
				// Row order, and so the order in editList, follows the masked and possibly
				// shuffled list, not the question's original option order.
				for (int i = 0; i < randomOptionList.size(); i++) {
					LayoutInflater inflater = LayoutInflater.from(this);
					View view = inflater.inflate(R.layout.multiopentext_quest_item, null);
					// The same padding value is applied to all four sides of each inflated row.
					int padding = UtilsMethods.px2dip(this, 20);
					view.setPadding(padding, padding, padding, padding);
					LinearLayout option_container_box = (LinearLayout) view.findViewById(R.id.option_container_box);
					EditText multiOpenEdit = (EditText) view.findViewById(R.id.multiopen_text_edit);
					LinearLayout.LayoutParams oeparam = (LinearLayout.LayoutParams) multiOpenEdit.getLayoutParams();
					oeparam.topMargin = UtilsMethods.px2dip(context, 10);
					multiOpenEdit.setLayoutParams(oeparam);

					// 设置输入框默认背景
					ViewUtil.setEditTextCommonAttr(multiOpenEdit, this, "survey_inputboxclick.9.png", R.drawable.survey_inputbox, LanguageContent.getText("Survey_Msg7"));
					MultiOpentextOptionInfo multiOpentextOptionInfo = (MultiOpentextOptionInfo) randomOptionList.get(i);
					String regex = multiOpentextOptionInfo.getInputValueRegex();
					// The input type is set from getInputValueType only when the option defines a
					// non-empty regex; otherwise the box keeps its default input type.
					if (!StringUtil.isEmpty(regex)) {
						MatrixViewGenerator.setOpenTextInputValueType(multiOpentextOptionInfo.getInputValueType(), multiOpenEdit);
					}

					// This array instance is the only handle to the map entry; it is reused in the
					// removal at the else branch below.
					Object[] multiOpenKey = new Object[] { multiOpentextOptionInfo };
					multiOpenEdit.setOnEditorActionListener(this);
					editList.add(multiOpenEdit);
					MultiOpenEditMap.put(multiOpenKey, multiOpenEdit);
					// Assumes each option has at least one option text; only the first is
					// displayed.
					List<TextForMinInfo> textForMin = multiOpentextOptionInfo.getOptionTexts().get(0).getTextForMin();

					textForMin = resolveTextForMin(textForMin);
					TextView optionTv;
					ImageView optionImg;
					if (textForMin != null) {
						optionTv = new TextView(this);
						optionImg = new ImageView(this);
						// Measuring a fresh ImageView with zero specs gives the measured size that
						// is passed to safeDecodeStream as its size bounds.
						optionImg.measure(0, 0);
						// Layout mode: 0 text only (no Picture entry seen), 1 text then picture, 2
						// picture then text, 3 a lone picture. It is set only inside the Picture
						// case, so a list with no picture entry keeps 0.
						int display = 0;
						// 大图放大控件
						optionImg.setVisibility(View.VISIBLE);
						optionImg.measure(0, 0);
						optionImg.setBackgroundResource(R.drawable.ic_magnifier);
						for (TextForMinInfo textForMinType : textForMin) {
							// With several entries of one type, later ones overwrite the text or
							// bitmap set by earlier ones.
							switch (textForMinType.getType()) {
							case Text: {
								optionTv.setText(textForMinType.getText());
								optionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
								optionTv.setTextColor(getResources().getColor(R.color.deep_color_text));
								optionTv.setGravity(Gravity.CENTER_VERTICAL);
								break;
							}
							case Picture: {
								String resName = textForMinType.getResName();
								// Pictures are loaded from the current project's resource folder,
								// found through QuestionManager.pjId.
								final String picPath = ManageFileManager.getManageFileManager().getProjectByPjid(QuestionManager.pjId).getProjectReourcePath() + "/"
										+ resName;
								bmp = UtilsMethods.safeDecodeStream(picPath, optionImg.getMeasuredWidth(), optionImg.getMeasuredHeight(), activityId);
								optionImg.setImageBitmap(bmp);
								// The layout is chosen from the first entry's type and the list
								// size, not from this entry's position.
								if (textForMin.size() > 1 && TextType.Text == textForMin.get(0).getType()) {
									display = 1;
								} else if (textForMin.size() > 1 && TextType.Picture == textForMin.get(0).getType()) {
									display = 2;
								} else if (textForMin.size() == 1 && TextType.Picture == textForMin.get(0).getType()) {
									display = 3;
								}
								// Opens the full-size image when the finger lifts. Returning true
								// consumes the touch so the lift is delivered.
								optionImg.setOnTouchListener(new OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										if (event.getAction() == MotionEvent.ACTION_UP) {
											UtilsMethods.addFullScreenPopup(MultiOpentextQuestionActivity.this, picPath, activityId);
										}
										return true;
									}
								});
								break;
							}
							default:
								break;
							}
						}
						// 文字在图片的左边，图片固定尺寸120*120
						if (display == 1) {
							optionTv.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 290), LayoutParams.WRAP_CONTENT));
							optionImg.setPadding(px2dip(this, 5), px2dip(this, 20), px2dip(this, 10), px2dip(this, 10));
							optionImg.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 120), px2dip(this, 120)));
							option_container_box.addView(optionTv);
							option_container_box.addView(optionImg);
						}
						// 图片在文字的左边，图片固定尺寸120*120
						else if (display == 2) {
							optionImg.setPadding(px2dip(this, 5), px2dip(this, 20), px2dip(this, 10), px2dip(this, 10));
							optionImg.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 120), px2dip(this, 120)));
							optionTv.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 290), LayoutParams.WRAP_CONTENT));
							option_container_box.addView(optionImg);
							option_container_box.addView(optionTv);
						}
						// 单个图片资源，图片自适应大小
						else if (display == 3) {
							// Oversized pictures are shrunk along the axis that exceeds its limit
							// by more. Taking the converted limits as 250 wide and 270 high, a
							// 500×300 image has gaps of 250 and 30, so the width rules: scale
							// 250/500=0.5, giving 250×150.
							int imgWidth = bmp.getWidth();
							int imgHeight = bmp.getHeight();
							if (imgWidth > px2dip(this, 250) || imgHeight > px2dip(this, 270)) {
								float gapWidthSize = 0;
								float gapHeightSize = 0;
								float maxHeight = px2dip(this, 270);
								float maxWidth = px2dip(this, 250);
								// A gap counts only when that side reaches its limit; otherwise it
								// stays 0, so a picture too wide but not too tall is scaled by
								// width.
								if (imgHeight >= maxHeight) {
									gapHeightSize = imgHeight - maxHeight;
								}
								if (imgWidth >= maxWidth) {
									gapWidthSize = imgWidth - maxWidth;
								}
								float scaleSize;
								if (gapHeightSize >= gapWidthSize) {
									scaleSize = (float) px2dip(this, 270) / imgHeight;
									if (scaleSize > 0) {

										scaleHeight = px2dip(this, 270);
										scaleWidth = (int) (imgWidth * scaleSize);
									} else {
										scaleHeight = px2dip(this, 270);
										scaleWidth = (int) (imgWidth * 0.8f);
									}
								} else {
									scaleSize = (float) px2dip(this, 250) / imgWidth;
									if (scaleSize > 0) {

										scaleHeight = (int) (imgHeight * scaleSize);
										scaleWidth = px2dip(this, 250);
									} else {
										scaleHeight = (int) (imgHeight * 0.8f);
										scaleWidth = px2dip(this, 250);
									}
								}
								optionImg.setLayoutParams(new LinearLayout.LayoutParams((int) scaleWidth, (int) scaleHeight));
								// CENTER_INSIDE keeps the aspect ratio if the computed box and the
								// bitmap differ slightly after the int truncation above.
								optionImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								optionImg.setPadding(px2dip(this, 10), px2dip(this, 20), px2dip(this, 15), px2dip(this, 10));
							} else {
								// 图片较小不做缩放处理
								optionImg.setLayoutParams(layoutParams_widthWrap);
								optionImg.setPadding(px2dip(this, 10), px2dip(this, 20), px2dip(this, 15), px2dip(this, 10));
							}
							option_container_box.addView(optionImg);
							option_container_box.setGravity(Gravity.CENTER);
						} else {
							// Text-only rows take the full width, since no picture shares the row.
							optionTv.setLayoutParams(layoutParams_widthFill);
							option_container_box.addView(optionTv);
						}
						containerOptionRG.setGravity(Gravity.CENTER_HORIZONTAL);
						containerOptionRG.addView(view);
						// A 3-pixel strip in the page background color separates this row from the
						// next.
						View bottomLine = new View(this);
						bottomLine.setBackgroundColor(getResources().getColor(R.color.survey_page_bg_color));
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3);
						param.bottomMargin = 0;
						bottomLine.setLayoutParams(param);
						containerOptionRG.addView(bottomLine);
					} else {
						// Without option text the row is not shown, and its box is dropped from
						// the map and list so checking and "next" navigation skip it.
						view.setVisibility(View.GONE);
						containerOptionRG.removeView(view);
						MultiOpenEditMap.remove(multiOpenKey);
						editList.remove(multiOpenEdit);
					}
				}
			} else {
				containerOptionRG.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the question reference lets it be released with the activity.
		multiOpentextQuestInfo = null;
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		int TextSize;
		// Reacts to the IME "next" action, or to a raw key release reported as IME_NULL.
		if (actionId == EditorInfo.IME_ACTION_NEXT || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP)) {
			// Moves to the following box, clamped at the last one. With three boxes: index 0 goes
			// to 1, index 1 to 2, and index 2 stays at 2. A view not in editList has index -1 and
			// moves to box 0.
			TextSize = editList.indexOf(v) + 1 >= editList.size() - 1 ? editList.size() - 1 : editList.indexOf(v) + 1;
			editText = editList.get(TextSize);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		}
		// Always returns true, so the editor action is consumed even when it is not handled above.
		return true;
	}

	@Override
	protected void doRefreshView() {
		// Reloading the layout discards the old views, and the map is cleared so initial() can
		// fill it with the new boxes; editList is recreated inside initial().
		setContentView(R.layout.multiopentext_quest_layout);
		MultiOpenEditMap.clear();
		initial();
	}

	@Override
	protected boolean checkAnswer() {
		// Validation runs only when the work-directory check passes; otherwise the answer counts
		// as not valid.
		if (SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
			// The scroll view is passed along with the map of option-to-box entries so the
			// controller can reach both when checking the answer.
			return multiOpentextQuestionController.checkAnswer(this, multiOpentextQuestInfo, MultiOpenEditMap, containerScroll);
		}
		return false;
	}

	@Override
	protected boolean saveAnswer() {
		return multiOpentextQuestionController.saveAnswer();
	}

	@Override
	protected boolean parseAndExecuteJson() {
		// An empty jsonStr counts as success, and nothing runs.
		boolean result = StringUtil.isEmpty(jsonStr);
		if (!result) {
			// The static context, question and data-list fields are assigned before the call, so
			// they hold this page's values when parseAndExecuteJson runs.
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = multiOpentextQuestInfo;
			LabelJsonExecutionUtils.datasInfo = multiOpentextQuestionController.getDataInfoList();
			result = LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return result;
	}
}
