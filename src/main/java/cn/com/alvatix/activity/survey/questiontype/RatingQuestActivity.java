/*
 * Shows one rating question, taken from the launching Intent, either as a star bar or as a slider
 * whose position selects one of the scale options left after masking. initial() builds the title
 * and applies the first Masking prelogic. When the title carries the marker, it splits off an
 * "other" option. It then picks the widget from the display type. The touch, seek, rating and
 * "other" callbacks keep currentSelectRatingOption and isProgressChanged current, and checkAnswer
 * hands both to RatingQuestionController. While the slider moves, a description panel follows the
 * last touch X stored in endX.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.DisplayType;
import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.RatingQuestionController;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.CustomSeekBar;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * rating 界面
 */
public class RatingQuestActivity extends BaseQuestionActivity implements View.OnTouchListener,
		SeekBar.OnSeekBarChangeListener, RatingBar.OnRatingBarChangeListener, QuestOptionView.SelectChangeListener {


	/**
	 * Set by both onProgressChanged and onRatingChanged. showSeekBar calls onProgressChanged
	 * itself, so on the slider path this is already true once setup ends.
	 */
	private boolean isProgressChanged = false;//标识是否拖动了 seekbar和 ratingbar

	//用来记录当前选中的选项
	private RatingOptionInfo currentSelectRatingOption;

	/**
	 * Indexed like ratingoptionList and filled only by setFirstAndLastOption. On the other path
	 * every entry stays null, and onProgressChanged never puts an option view into the panel.
	 */
	private ViewGroup[] optionViewGroup;

	/**
	 * 每个选项对应的进度跨度.
	 */
	private int step;

	/**
	 * Number of scale options after masking and after the "other" option is taken out. When it is
	 * zero, no scale widget is set up.
	 */
	private int optionSize;

	/**
	 * 标识 "描述" 窗体的高度.
	 */
	private int descrip_layoutHeight;

	private int descrip_layoutMarginLeft;

	/**
	 * 用来标识 seekbar拖动结束时的 X坐标.
	 */
	private int endX;

	private ScrollView descrip_layout;

	private ImageView headImageView;

	private ImageView tailImageView;

	private Bitmap headBitmap;

	private Bitmap tailBitmap;

	/**
	 * 题目指导语容器
	 */
	private TextView questInstructionText;

	private CustomSeekBar seekBar;

	private RatingBar ratingBar;

	//隐藏选项
	private String[] maskedArray;

	/**
	 * Tallest measured option layout seen by setFirstAndLastOption.
	 */
	private int maxHeight;
	
	private RatingQuestionController ratingQuestionController = null;
	/**
	 * 维度选项list;
	 */
    private List<RatingOptionInfo> ratingoptionList;

    /**
     * 评分题信息
     * **/
    private RatingQuestionInfo ratingQuesInfo;
    /**
     * 标题容器
     * */
    private LinearLayout ratingQueslablelayout;
	/**
	 * 选项容器
	 * */
    private LinearLayout option_container_box;
    
    /**
     * Marker looked for in the Text items of the first question text. When it is found, it is cut
     * from the title text and the last remaining option becomes a separate "other" choice.
     */
    private static final String OTHER_OPTION_CODE = "^OtherOptionCode:99^";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_quest_layout);
		ratingQuestionController = new RatingQuestionController();
		initial();
		QuestionManager.addQuestionStack(this);
	}

	private void initial() {
		descrip_layoutHeight = UtilsMethods.px2dip(this, 30);
		descrip_layout = (ScrollView) findViewById(R.id.descrip_layout);
		// 设置触摸到 descrip_layout的时候，seekbar进度不改变
		descrip_layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		descrip_layout.setMinimumHeight(descrip_layoutHeight);

		ratingQueslablelayout = (LinearLayout)findViewById(R.id.question_lablelinear);

		questInstructionText = (TextView)findViewById(R.id.question_instruction_text);

		option_container_box = (LinearLayout)findViewById(R.id.option_container_box);

		headImageView = (ImageView)findViewById(R.id.headImageView);

		tailImageView = (ImageView)findViewById(R.id.tailImageView);
		
		LinearLayout container = (LinearLayout) findViewById(R.id.container);
		
		LinearLayout otherOptionLayout = (LinearLayout) findViewById(R.id.other_optoin);

		// The same object goes into the base-class Q_info and the typed field. A null extra hides
		// the title and leaves every option field unset.
		Q_info = ratingQuesInfo = (RatingQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");

		if(ratingQuesInfo == null){
			ratingQueslablelayout.setVisibility(View.GONE);
		}else{
			boolean hasOptionCode = false;
			List<QuestionTextInfo> questionTextInfoList = ratingQuesInfo.getQuestionTexts();
			QuestionTextInfo questionTextInfo = null;
			if (questionTextInfoList != null && questionTextInfoList.size() > 0) {
				questionTextInfo = questionTextInfoList.get(0);
			}
			if (questionTextInfo != null) {
				List<TextForMinInfo> textForMinInfoList = questionTextInfo.getTextForMin();
				for (TextForMinInfo textForMinInfo : textForMinInfoList) {
					if (textForMinInfo.getType() != TextType.Text)
						continue;
					String text = textForMinInfo.getText();
					// Only the first Text item that holds the marker is changed, because the loop
					// breaks there.
					if (text.contains(OTHER_OPTION_CODE)) {
						text = text.replace(OTHER_OPTION_CODE, "");
						textForMinInfo.setText(text);
						hasOptionCode = true;
						break;
					}
				}
				if (questionTextInfoList != null && questionTextInfoList.size() > 0) {
					if (questionTextInfo != null) {
						//添加标题
						addQuestionLabel(this, ratingQueslablelayout,textForMinInfoList);
						String instructionInfo =questionTextInfo.getInstruction();
						if (!StringUtil.isEmpty(instructionInfo)) {
							setTextAttr(questInstructionText,instructionInfo);
						}
					}
				}
			}
			ArrayList<Logic> prelogics = ratingQuesInfo.getPrelogic();
			if (prelogics != null) {//查询出 Masking 逻辑，然后构造成String 数组
				for (Logic logic : prelogics) {
					if (logic.getLogicType() == LogicType.Masking) {
						// Only the first Masking logic counts; with none, maskedArray stays null.
						maskedArray = ratingQuestionController.mask(logic.getLogicExp(),QuestionManager.respId);
						break;
					}
				}
			}
			ratingoptionList = ratingQuesInfo.getOptions();
			// Masking runs before the "other" split, so the option removed below is the last one
			// still shown after masking.
			ratingoptionList = (List<RatingOptionInfo>) getMaskedList(maskedArray, ratingoptionList);
			if(hasOptionCode){
				otherOptionLayout.setVisibility(View.VISIBLE);
				// The last option leaves the scale and is drawn as its own selectable view, which
				// reports back through onChange.
				RatingOptionInfo otherOption = ratingoptionList.remove(ratingoptionList.size()-1);
				QuestOptionView myView = new QuestOptionView(this);
				myView.init(ratingQuesInfo, otherOption,activityId,skinType);
				myView.setOnSelectChangeListener(this);
				otherOptionLayout.addView(myView);
			}
			if (ratingoptionList != null && ratingoptionList.size() != 0) {
				optionSize = ratingoptionList.size();
				// The first scale option is the default answer, so checkAnswer has an option even
				// when nothing has been touched.
				currentSelectRatingOption = ratingoptionList.get(0);
				DisplayType displayType = ratingQuesInfo.getDisplayType();

				// Must exist before setFirstAndLastOption runs, because that method fills it.
				optionViewGroup = new ViewGroup[optionSize];

				if (ratingQuesInfo.isOnlyShowFirstAndLast()) {
					setFirstAndLastOption();
				}
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
				// Normal uses the star bar at content width and Slider uses the seek bar at full
				// width. Any other display type shows neither widget, but the params are still
				// reapplied.
				if(displayType == DisplayType.Normal)
				{
					param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
					showRatingBar();
				}
				else if(displayType == DisplayType.Slider)
				{
					param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					showSeekBar();
				}
				container.setLayoutParams(param);
			} else {
				option_container_box.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * display rating question using seekbar.
	 */
	private void showSeekBar() {
		seekBar = (CustomSeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setOnTouchListener(this);
		seekBar.setVisibility(View.VISIBLE);
		int maxProgress = seekBar.getMax();
		// Progress is split into equal integer bands. With max 100 and 3 options, step is 33: 0–32
		// gives option 0, 33–65 option 1, 66–100 option 2; the last band runs to the maximum.
		step = maxProgress / optionSize;
		// The first panel placement is centred on the screen. Calling the listener directly then
		// picks the option for progress 50 and sizes the panel; the call itself does not set the
		// bar's progress.
		endX = screen[0] / 2;
		//设置 seekbar初始值 刚打开问卷的时候 组件中的滑块偏移到中间位置
		onProgressChanged(seekBar, 50, false);
	}
	/**
	 * display question using ratingbar.
	 */
	private void showRatingBar() {
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(this);
		ratingBar.setVisibility(View.VISIBLE);
		// One star per option; onRatingChanged maps a rating of n to list index n-1.
		ratingBar.setNumStars(optionSize);
		// Each star stands for one option, so every option count uses a step of one star.
		ratingBar.setStepSize(1);
	}

	/**
	 * 设置所有选项，只显示第一个和最后一个选项.
	 */
	private void setFirstAndLastOption() {
		// A view is built for every option, not only the two ends. The first has its text aligned
		// left, the last right, and the rest centred. Only the first and last become the bitmaps
		// shown in headImageView and tailImageView.
		for (int i = 0; i < optionSize; i++) {
			List<TextForMinInfo> textForMin = ratingoptionList.get(i).getOptionTexts().get(0).getTextForMin();
			textForMin = resolveTextForMin(textForMin);

			LinearLayout optionLinearLayout = new LinearLayout(this);
			optionLinearLayout.setGravity(Gravity.BOTTOM);
			optionLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			optionLinearLayout.setOrientation(LinearLayout.VERTICAL);

			if (textForMin != null) {
				String optionText = null;
				ImageView optionImg = null;

				for (TextForMinInfo textForMinType : textForMin) {
					switch (textForMinType.getType()) {
					case Text:// 文字解析
						optionText = textForMinType.getText();
						TextView optionTv = new TextView(this);
						optionTv.setTextColor(getResources().getColor(R.color.deep_color_text));
						optionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						optionTv.setPadding(5, 5, 5, 5);
						if(i == 0)
						{
							optionTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL );
						}
						else if(i == optionSize -1)
						{
							optionTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL );
						}
						else {
							optionTv.setGravity(Gravity.CENTER);
						}
						optionTv.setText(optionText);
						optionTv.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
						optionLinearLayout.addView(optionTv);
						break;
					case Picture:
						optionImg = new ImageView(this);
						optionImg.setLayoutParams(new LinearLayout.LayoutParams(60, 60));
						// Measured so the decode call gets the view's size as its target size.
						optionImg.measure(0, 0);
						String resName = textForMinType.getResName();
						// Picture files are resolved inside the current project's resource
						// directory.
						final String picPath = ManageFileManager.getManageFileManager().getProjectByPjid(QuestionManager.pjId).getProjectReourcePath() + "/" + resName;
						Bitmap bm = UtilsMethods.safeDecodeStream(picPath, optionImg.getMeasuredWidth(),
								optionImg.getMeasuredHeight(),activityId);
						optionImg.setImageBitmap(bm);
						optionLinearLayout.addView(optionImg);
						optionImg.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								UtilsMethods.addFullScreenPopup(RatingQuestActivity.this,
										picPath,activityId);
								// Returning false leaves the touch unconsumed after opening the
								// full-screen popup.
								return false;
							}
						});
						break;
					default:
						break;
					}
				}
			} else {
				optionLinearLayout.setVisibility(View.GONE);
			}

			// Unspecified measure specs give the natural size, which sets the bitmap height below
			// and maxHeight.
			optionLinearLayout.measure(0, 0);
			if(optionLinearLayout.getMeasuredHeight() > maxHeight)
			{
				maxHeight = optionLinearLayout.getMeasuredHeight();
			}
			if (i == 0) {
				// The bitmap is 1.5 times the measured height, so the image view has room below
				// the content.
				headBitmap = UtilsMethods.convertViewToBitmap(optionLinearLayout, UtilsMethods.px2dip
								(this, 130), (int) (optionLinearLayout.getMeasuredHeight() * 1.5f));
			} else if (i == optionSize - 1) {
				tailBitmap = UtilsMethods.convertViewToBitmap(optionLinearLayout, UtilsMethods.px2dip
								(this, 130), (int) (optionLinearLayout.getMeasuredHeight() * 1.5f));
			}
			// Kept so onProgressChanged can put this view into the description panel when the
			// option is chosen.
			optionViewGroup[i] = optionLinearLayout;
		}

		headImageView.setImageBitmap(headBitmap);
		tailImageView.setImageBitmap(tailBitmap);

	}

	@Override
	protected void doRefreshView() {
		// Re-inflates and rebuilds everything, so the selection goes back to the first option.
		// isProgressChanged is a field and is not reset here.
		setContentView(R.layout.rating_quest_layout);
		initial();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Android calls this listener before the seek bar's own touch handling, so endX already
		// holds the new screen X when onProgressChanged runs. Returning false lets the bar still
		// move.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下时
			endX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_UP: // 放开时
			endX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE: // 移动时
			endX = (int) event.getRawX();
			Log.d("rating", "endX:" + endX);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		isProgressChanged = true;
		if (optionSize > 0) {
			for (int i = 0; i < optionSize; i++) {
				// The bands do not overlap, so only one i matches even though the loop does not
				// break. If optionSize is larger than the maximum, step is 0 and only the last
				// option can ever match.
				if (progress >= step * i && (progress < step * (i + 1) || i == optionSize - 1)) {
					// The panel is emptied on each change and refilled only when the option has
					// text items and a built view.
					descrip_layout.removeAllViews();
					currentSelectRatingOption = ratingoptionList.get(i);
					if (currentSelectRatingOption.getOptionTexts().get(0)
							.getTextForMin() != null
							&& currentSelectRatingOption.getOptionTexts().get(0)
									.getTextForMin().size() != 0 && optionViewGroup[i] != null) {
						descrip_layout.setVisibility(View.VISIBLE);
						descrip_layout.addView(optionViewGroup[i]);
					} else {
						descrip_layout.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		// Measured with unspecified specs to get the panel's natural width for centring it under
		// the finger.
		descrip_layout.measure(0, 0);
		LinearLayout.LayoutParams absLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				descrip_layoutHeight);
		int measuredWidth = descrip_layout.getMeasuredWidth();
		int absoluteLayoutWidth = screen[0];
		// 底部描述 VIEW 可以达到右边的最大值.
		int leftSpace = absoluteLayoutWidth - measuredWidth / 2 - UtilsMethods.px2dip(this, 5);
		// Example with screen width 1080, panel width 200 and gap g. endX 50 gives margin 0. endX
		// 500 gives 400. endX 1000 is past 980−g, so the margin is clamped to 880−g.
		if (endX < measuredWidth / 2) {
			absLayoutParams.setMargins(0, 0, 0, 0);
		} else if (endX < leftSpace && endX >= measuredWidth / 2) {
			absLayoutParams.setMargins(endX - measuredWidth / 2
					- descrip_layoutMarginLeft, 0, 0, 0);
		} else if (endX >= leftSpace) {
			absLayoutParams.setMargins(leftSpace - measuredWidth / 2
					- descrip_layoutMarginLeft, 0, 0, 0);
		}

		// Width wraps the content and height stays fixed at descrip_layoutHeight.
		descrip_layout.setLayoutParams(absLayoutParams);
		descrip_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		return;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		return;
	}

	@Override
    public void onChange(QuestOptionView optionView, boolean isSelect) {
        // Checking "other" disables and zeroes the scale, then makes "other" the answer. Unchecking
        // re-enables the scale and falls back to the first option.
        if(optionView.isCheckedFlag()){
            if(seekBar != null)
            {
            	seekBar.setEnabled(false);
            	// setProgress and setRating notify this activity's listeners, which select the
            	// first scale option and show the panel. The hide and the assignment at 451 must
            	// therefore come after them.
            	seekBar.setProgress(0);
            	descrip_layout.setVisibility(View.INVISIBLE);
            }
            if(ratingBar != null)
            {
            	ratingBar.setEnabled(false);
            	ratingBar.setRating(0);
            }
            currentSelectRatingOption = (RatingOptionInfo) optionView.getBasicOptionInfo();
        } else {

            if (seekBar != null) {
				seekBar.setEnabled(true);
			}
            if (ratingBar != null) {
				ratingBar.setEnabled(true);
			}
            // Unchecking restores only the selection. The bar's progress or rating stays at zero
            // until the user moves it.
            currentSelectRatingOption = ratingoptionList.get(0);
        }
    }

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		isProgressChanged = true;
		int i = 0;
		// A rating of 0 falls back to the first option; a rating of 3 gives index 2. Fractions are
		// cut off, though the step size of 1 keeps ratings whole.
		if (rating > 0) {
			i = (int) rating - 1;
		}
		currentSelectRatingOption = ratingoptionList.get(i);
	}

	@Override
	protected boolean checkAnswer() {
		// If the work-directory check fails, the controller is never asked and the answer counts
		// as invalid.
		boolean checkwd = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
		boolean checkFlag = false;
		if(checkwd){
			checkFlag = ratingQuestionController.checkAnswer(this, ratingQuesInfo, currentSelectRatingOption,isProgressChanged);
		}
		return checkFlag;
	}

	/**
	 * 保存答案
	 * @return boolean
	 */
	@Override
	protected boolean saveAnswer() {
		return ratingQuestionController.saveAnswer();
	}
	
	public Message msg ;
	
	/**
	 * 答案验证通过之后 解析执行json
	 */
	@Override
	protected boolean parseAndExecuteJson() {
		
		// An empty jsonStr counts as success and runs nothing. Otherwise the static fields are
		// assigned before the parse, and they stay set on the shared class afterward.
		boolean result = StringUtil.isEmpty(jsonStr);
		if(!result){
			LabelJsonExecutionUtils.context = this;	
			LabelJsonExecutionUtils.currentQuestionInfo = ratingQuesInfo;
			LabelJsonExecutionUtils.datasInfo = ratingQuestionController.getDataInfoList();
			result =  LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return result;
	}
	
}
