/*
 * Shows a rating question as a slider. The question label and instruction come from the question
 * info passed in the intent, and options pass through any masking prelogic. The seek bar range is
 * split into equal bands, one per option. Each option's texts and pictures are built once into a
 * vertical layout, and the first and last layouts are also drawn to bitmaps for the two end
 * images. Moving the slider picks the option whose band holds the progress, shows that option's
 * layout in the description view and shifts the view to follow the last touch X from the seek
 * bar's touch listener.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.model.biz.EmotitraceQuestionInfo;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.RatingQuestionController;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.CustomSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EmotitraceQuestActivity extends BaseQuestionActivity implements
		View.OnClickListener {
	/**
	 * Options left after masking; index i matches optionViewGroup[i] and band i of the seek bar.
	 */
	private List<RatingOptionInfo> ratingoptionList;
	private int optionSize;
	/**
	 * Description layout for each option, built once in initial() and re-added to the description
	 * view each time the slider enters that option's band.
	 */
	private ViewGroup[] optionViewGroup;

	private ScrollView descrip_layout;
	private ImageView headImageView;
	private ImageView tailImageView;
	/**
	 * Snapshot of the first option's layout; with a single option only this one is set, because
	 * the first branch of the if wins.
	 */
	private Bitmap headBitmap;
	private Bitmap tailBitmap;
	private LinearLayout option_container_box;
	private CustomSeekBar seekBar1;
	private LinearLayout ratingQueslablelayout;
	private TextView questInstructionText;
	private RatingQuestionController ratingQController = null;
	private RatingOptionInfo currentSelectRatingOption;
	/**
	 * Becomes true on any onProgressChanged callback and is never reset in this class; checkAnswer
	 * hands it to the controller.
	 */
	private boolean isProgressChanged = false;
	private EmotitraceQuestionInfo ratingQuesInfo;
	/**
	 * Width of one option band in progress units.
	 */
	private int step;
	/**
	 * Masked option identifiers from the first Masking prelogic; stays null when no such logic is
	 * found.
	 */
	private String[] maskedArray;
	/**
	 * Tallest natural height among the option layouts; it is not reset, so a refresh keeps the
	 * larger of the old and new values.
	 */
	private int maxHeight;
	public Message msg;
	/**
	 * Fixed height given to the description view every time it is repositioned.
	 */
	private int descrip_layoutHeight;
	/**
	 * Subtracted from the left margin when the description view is centred under the finger.
	 */
	private int descrip_layoutMarginLeft;
	/**
	 * Raw screen X of the latest touch on the seek bar. The touch listener runs before the seek
	 * bar handles the event, so onProgressChanged reads a current value.
	 */
	private int endX;// 结束坐标 X坐标

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_quest_layout);
		// The controller must exist before initial(), which calls its mask method.
		ratingQController = new RatingQuestionController();
		initial();
		QuestionManager.addQuestionStack(this);
	}

	/**
	 * Binds the views and builds the options; doRefreshView calls it again after re-inflating the
	 * layout.
	 */
	private void initial() {
		descrip_layoutHeight = UtilsMethods.px2dip(this, 90f);
		descrip_layout = (ScrollView) findViewById(R.id.descrip_layout);
		// Returning true consumes every touch, so the user cannot scroll the description view.
		descrip_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		descrip_layout.setMinimumHeight(descrip_layoutHeight);
		descrip_layoutMarginLeft = descrip_layout.getPaddingLeft() + 4;
		ratingQueslablelayout = (LinearLayout) findViewById(R.id.question_lablelinear);
		questInstructionText = (TextView) findViewById(R.id.question_instruction_text);
		seekBar1 = (CustomSeekBar) findViewById(R.id.seekBar);
		// The layout hides both scales until a screen picks one; this screen always slides.
		seekBar1.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.finger);
		seekBar1.setThumb(drawable);
		option_container_box = (LinearLayout) findViewById(R.id.option_container_box);
		headImageView = (ImageView) findViewById(R.id.headImageView);
		tailImageView = (ImageView) findViewById(R.id.tailImageView);
		seekBar1.setOnClickListener(this);
		ratingQuesInfo = (EmotitraceQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
		Q_info = ratingQuesInfo;
		if (ratingQuesInfo != null) { // 必须有问题
			if (ratingQuesInfo.getQuestionTexts() != null && ratingQuesInfo.getQuestionTexts().size() > 0
					&& ratingQuesInfo.getQuestionTexts().get(0) != null) {// 问题
				addQuestionLabel(this, ratingQueslablelayout, ratingQuesInfo
						.getQuestionTexts().get(0).getTextForMin());
				String instructionInfo = ratingQuesInfo.getQuestionTexts()
						.get(0).getInstruction();
				// An empty instruction leaves the instruction view as the layout defines it.
				if (!"".equals(instructionInfo)) {
					setTextAttr(questInstructionText, instructionInfo);
				}
			} else {
				ratingQueslablelayout.setVisibility(View.GONE);
			}
		}
		ArrayList<Logic> prelogics = ratingQuesInfo.getPrelogic();
		if (prelogics != null) {
			// Only the first Masking logic is applied; the break ignores any later one.
			for (Logic logic : prelogics) {
				if (logic.getLogicType() == LogicType.Masking) {
					maskedArray = ratingQController.mask(logic.getLogicExp(),
							QuestionManager.respId);
					break;
				}
			}
		}
		if (ratingQuesInfo != null) {
			ratingoptionList = ratingQuesInfo.getOptions();
			// Masking runs before the bands are sized, so the band count matches the options the
			// user can see.
			ratingoptionList = (List<RatingOptionInfo>) getMaskedList(
					maskedArray, ratingoptionList);
			if (ratingoptionList != null && ratingoptionList.size() > 0) {
				optionSize = ratingoptionList.size();
				optionViewGroup = new ViewGroup[optionSize];
				// 设置进度条的步距
				int maxProgress = seekBar1.getMax();
				// Integer division: with max 100 and 3 options, step is 33 and the bands are [0,33),
				// [33,66) and [66,100]; the last band runs to the maximum.
				step = maxProgress / optionSize;
				// 根据选择项目的数量划分出进度条，并为每一项设置描述
				for (int i = 0; i < optionSize; i++) {
					// Only the first option text of each option is read, so every option needs at
					// least one.
					List<TextForMinInfo> textForMin = ratingoptionList.get(i)
							.getOptionTexts().get(0).getTextForMin();
					// Before any slider move, option 0 counts as the current selection.
					currentSelectRatingOption = ratingoptionList.get(0);
					LinearLayout optionLinearLayout = new LinearLayout(this);
					optionLinearLayout.setGravity(Gravity.BOTTOM);
					optionLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
							UtilsMethods.px2dip(this, 100f),
							UtilsMethods.px2dip(this, 60f)));
					optionLinearLayout.setOrientation(LinearLayout.VERTICAL);
					if (textForMin != null) {
						for (TextForMinInfo textForMinType : textForMin) {
							switch (textForMinType.getType()) {
							case Text:
								String str = textForMinType.getText();
								TextView optionTv = new TextView(this);
								optionTv.setTextColor(getResources().getColor(R.color.deep_color_text));
								optionTv.setTextSize(px2dip(this, 20f));
								optionTv.setPadding(5, 5, 5, 5);
								if (i == 0) {
									optionTv.setGravity(Gravity.CENTER_VERTICAL
											| Gravity.LEFT); // 首个描述确定位置
								} else if (i == optionSize - 1) {
									optionTv.setGravity(Gravity.CENTER_VERTICAL
											| Gravity.RIGHT);// 最后一个描述确定位置
								} else {
									optionTv.setGravity(Gravity.CENTER);// 中间位置描述/
								}
								optionTv.setText(str);
								optionTv.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
								optionLinearLayout.addView(optionTv);
								break;
							case Picture:

								ImageView optionImg = new ImageView(this);
								// The size is in raw pixels; measure(0,0) then gives the measured
								// size used as the decode target.
								optionImg.setLayoutParams(new LinearLayout.LayoutParams(60,
										60));
								optionImg.measure(0, 0);
								String resName = textForMinType.getResName();
								// The picture is read from the resource directory of the project
								// for QuestionManager.pjId, joined to resName with "/".
								final String picPath = ManageFileManager
										.getManageFileManager()
										.getProjectByPjid(
												QuestionManager.pjId)
										.getProjectReourcePath()
										+ "/"
										+ resName;
								Bitmap bm = UtilsMethods.safeDecodeStream(
										picPath,
										optionImg.getMeasuredWidth(),
										optionImg.getMeasuredHeight(), activityId);
								optionImg.setImageBitmap(bm);
								optionLinearLayout.addView(optionImg);
								optionImg
										.setOnTouchListener(new View.OnTouchListener() {
											@Override
											public boolean onTouch(View v,
													MotionEvent event) {
												UtilsMethods
														.addFullScreenPopup(
																EmotitraceQuestActivity.this,
																picPath, activityId);
												return false;
											}
										});
							}
						}
					} else {
						// An option without texts still gets a hidden layout, so the array stays
						// aligned with the option list.
						optionLinearLayout.setVisibility(View.GONE);
					}
					// 求出最高的描述选项的高度/
					optionLinearLayout.measure(0, 0);
					if (optionLinearLayout.getMeasuredHeight() > maxHeight) {
						maxHeight = optionLinearLayout.getMeasuredHeight();
					}
					// Bitmaps are px2dip(130) wide and 1.5 times the natural height; a layout
					// measuring 40 px tall gives a 60 px bitmap.
					if (i == 0) {
						headBitmap = UtilsMethods.convertViewToBitmap(
								optionLinearLayout,
								UtilsMethods.px2dip(this, 130f),
								(int) (optionLinearLayout.getMeasuredHeight() * 1.5f));
					} else if (i == optionSize - 1) {
						tailBitmap = UtilsMethods.convertViewToBitmap(
								optionLinearLayout,
								UtilsMethods.px2dip(this, 130f),
								(int) (optionLinearLayout.getMeasuredHeight() * 1.5f));
					}
					optionViewGroup[i] = optionLinearLayout;
				}
			} else {
				option_container_box.setVisibility(View.GONE);
			}
		}
		// These run even when no bitmap was made, which clears the end images.
		headImageView.setImageBitmap(headBitmap);
		tailImageView.setImageBitmap(tailBitmap);

		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(final SeekBar seekBar, int progress,
					boolean fromUser) {
				isProgressChanged = true;
				if (optionSize > 0) {
					for (int i = 0; i < optionSize; i++) {
						// Option i owns progress values from step*i up to but not including
						// step*(i+1); the last option also owns the rest up to the maximum.
						if (progress >= step * i && (progress < step * (i + 1) || i == optionSize - 1)) {
							// The bands do not overlap, so exactly one option matches. Clearing
							// first detaches the previous layout, so a layout can be added again
							// without already having a parent.
							descrip_layout.removeAllViews();
							currentSelectRatingOption = (RatingOptionInfo) ratingoptionList
									.get(i);
							// An option with no texts hides the description view instead of
							// showing an empty one.
							if (currentSelectRatingOption.getOptionTexts().get(0).getTextForMin() == null
									|| currentSelectRatingOption.getOptionTexts().get(0).getTextForMin().size() == 0)
							{
								descrip_layout.setVisibility(View.GONE);
							}
							else
							{
								descrip_layout.setVisibility(View.VISIBLE);
							    descrip_layout.addView(optionViewGroup[i]);
							}
						}
					}
				}
				// Measuring with unspecified specs gives the description's natural width, which is
				// used to centre it.
				descrip_layout.measure(0, 0);
				LinearLayout.LayoutParams wl = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, descrip_layoutHeight);
				int descrip_layoutToalWidth = descrip_layout.getMeasuredWidth();
				int allBarWidth = option_container_box.getWidth();
				// Right-most centre allowed: the bar width less half the description width and
				// px2dip(5).
				int maxMarginLeft = allBarWidth - descrip_layoutToalWidth / 2
						- UtilsMethods.px2dip(EmotitraceQuestActivity.this, 5f);
				// Example: width 200, bar 1000, px2dip(5)=3 and left margin 20 give maxMarginLeft
				// 897. endX 50 gives margin 0, endX 500 gives 380, and endX 950 is capped at 777.
				if (endX < descrip_layoutToalWidth / 2) {
					wl.setMargins(0, 0, 0, 0);
				} else if (endX < maxMarginLeft
						&& endX >= descrip_layoutToalWidth / 2) {
					wl.setMargins(endX - descrip_layoutToalWidth / 2
							- descrip_layoutMarginLeft, 0, 0, 0);
				} else if (endX >= maxMarginLeft) {
					wl.setMargins(maxMarginLeft - descrip_layoutToalWidth / 2
							- descrip_layoutMarginLeft, 0, 0, 0);
				}
				descrip_layout.setLayoutParams(wl);
			}
		});
		// The change listener is installed first, so any callback from this call already updates
		// the description.
		seekBar1.setProgress(0);
		seekBar1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 手指按下
					endX = (int) event.getRawX(); // 开始时横坐标
					break;

				case MotionEvent.ACTION_MOVE: // 手指移动
					endX = (int) event.getRawX();
					Log.d("rating", "endX:" + endX);
					break;

				case MotionEvent.ACTION_UP:// 手指抬起/
					endX = (int) event.getRawX();
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.seekBar:
			break;
		}
	}

	@Override
	protected boolean saveAnswer() {
		// Nothing from this screen is passed in; the controller saves from its own state.
		return ratingQController.saveAnswer();
	}

	@Override
	protected boolean checkAnswer() {
		// Passes the option under the slider, or option 0 if it never moved, plus whether the
		// progress changed.
		return ratingQController.checkAnswer(this, ratingQuesInfo, currentSelectRatingOption, isProgressChanged);
	}

    @Override
    protected void doRefreshView() {
    	// Only views are rebuilt; fields such as isProgressChanged and maxHeight keep their
    	// values.
    	setContentView(R.layout.rating_quest_layout);
    	initial();
    }

	@Override
	protected boolean parseAndExecuteJson() {
		// There is no JSON step for this question; it always reports success.
		return true;
	}
}
