/*
 * Renders one survey answer option as a vertical row: a RelativeLayout holding the option's text
 * and optional picture, plus an edit box when the option takes open text. After construction, init
 * must be called with the question and option data to build the contents. Touches on the row or
 * its edit box then update isCheckedFlag through setCheckedFlag, restyle through checkedOption or
 * unCheckedOption, and report to the SelectChangeListener. A static field shared by every instance
 * holds the edit box that last raised the soft keyboard, so any option can hide it. Matrix
 * questions also need setMatrixSubInfo before the first selection.
 */
package cn.com.alvatix.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.Constances;
import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.Enumerations.skin.SkinType;
import cn.com.alvatix.activity.survey.questiontype.BaseQuestionActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.SingleOptionInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.BitmapUtil;
import cn.com.alvatix.util.MatrixViewGenerator;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;

import java.util.List;

/**
 * <h1>The QuestOptionView extends LinearLayout implements Constances, View.OnTouchListener</h1>
 * 1. this class is used to show option <br/>
 * 2. onTouch(View, MotionEvent) according MotionEvent indexing select status by judging questionType <br/>
 * 3. the logic of select control are in onTouch(View, MotionEvent) public void unCheckedOption() public void judgeEditText()<br/>
 * 4. depend on questionType to construct the UI of an option
 * 
 */
public class QuestOptionView extends LinearLayout implements View.OnTouchListener, Constances, Comparable<QuestOptionView>{
    /**
     * Receives each selection change from onTouch and from the edit box listener; it is used
     * without a null check, so it must be set before a non-group option can be touched.
     */
    private SelectChangeListener onSelectChangeListener;
    private BasicOptionInfo basicOptionInfo;
    /**
     * Selection state: through touches, single and matrix-single options only move it from false
     * to true, while other types toggle it.
     */
    boolean isCheckedFlag = false;
    boolean isOpenFlag = false;
    boolean isGroups = false;
    private Context context;
    private QuestionType questionType;
    private EditText openEdit;
    private int padding_v;
    private int padding_h;
    /**
     * Static, so shared by every option view: the one edit box whose keyboard was last shown by
     * checkedOption, cleared again by hideSoftKeyboard.
     */
    private static EditText touchedOn_IM_EeditText;
	private MatrixSubInfo matrixSubInfo;
	/** The skinType */ 
	private SkinType skinType;
	private TextView textView;
	private Resources res;
	private ImageView img;
	private LinearLayout containerImgLayout;
    private RelativeLayout innerLayout;
    private RelativeLayout.LayoutParams mTextView_param;
    /**
     * These ids are nonzero so RelativeLayout rules can anchor to them; boolean rules such as
     * CENTER_VERTICAL also treat a nonzero argument as true.
     */
    private final static int M_TEXTVIEW_ID = 10;
    private final static int M_INNER_LAYOUT_ID = 11;
    private final static int M_IMAGE_CONTAINER_ID = 12;
    public InputMethodManager imm;
    private LinearLayout sortNumberLayout;
    private boolean isOneBmp = true;
    private boolean isTouchProvoked = false;
    public QuestOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    public QuestOptionView(Context context) {
        super(context);
        initialize(context);
    }
    public void initialize(Context _context) {
        // Must run before initData, which reads res for its dimensions and colors.
        context = _context;
        res = context.getResources();
        imm=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
    }
    /**
     * Creates the child views once; innerLayout is attached here, while openEdit, textView and
     * containerImgLayout are attached later by init depending on the option data.
     */
    public void initData() {
    	setClickable(true);
    	setFocusableInTouchMode(true);
    	padding_v = (int)res.getDimension(R.dimen.option_view_padding_vertical);
    	padding_h = (int)res.getDimension(R.dimen.option_view_padding_herizon);
    	setOrientation(LinearLayout.VERTICAL);
    	LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	// Leaves a 3-pixel gap between consecutive options; init later replaces the padding set
    	// below.
    	param.bottomMargin = 3;
    	setLayoutParams(param);
    	setPadding(padding_h, padding_v/2, padding_h, padding_v/2);
    	
    	innerLayout = new RelativeLayout(context);
    	innerLayout.setId(M_INNER_LAYOUT_ID);
    	addView(innerLayout);

        openEdit = new EditText(context);
        openEdit.setGravity(Gravity.CENTER_VERTICAL);
        // 设置背景
        ViewUtil.setEditTextCommonAttr(openEdit, context, "survey_inputboxclick.9.png", R.drawable.survey_inputbox, LanguageContent.getText("Survey_Msg7"));
        ViewUtil.setEditableFor(openEdit, true);
    	// On release, an already selected option reruns checkedOption to refocus and show the
    	// keyboard without notifying; otherwise setCheckedFlag marks it selected and the listener
    	// is told. Returning true for every action means the EditText's own touch handling never
    	// runs, so the keyboard appears only through checkedOption.
    	openEdit.setOnTouchListener(new View.OnTouchListener(){
    		 @Override
             public boolean onTouch(View v, MotionEvent event) {
                // 键抬起时
                if (event.getAction() == MotionEvent.ACTION_UP) {
                	if (isCheckedFlag) {
                		QuestOptionView.this.checkedOption();
                	} else {
                		if (!setCheckedFlag()) {
                			QuestOptionView.this.checkedOption();
                    		onSelectChangeListener.onChange(QuestOptionView.this, true);
						} 
                	}
                }
                return true;
         }});
        textView = new TextView(context);
    	textView.setId(M_TEXTVIEW_ID);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
    	textView.setTextColor(res.getColor(R.color.deep_color_text));
        // 此处不设 LayoutParam，则无法修改text框
        mTextView_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView_param.addRule(RelativeLayout.CENTER_VERTICAL, innerLayout.getId());
        textView.setLayoutParams(mTextView_param);
    	
        containerImgLayout = new LinearLayout(context);
        containerImgLayout.setId(M_IMAGE_CONTAINER_ID);
        containerImgLayout.setGravity(Gravity.CENTER);
        img = new ImageView(context);
    }
    /**
     * Where the picture sits relative to the text inside innerLayout.
     */
    public enum PicPosition {
         left, right, none
    }
    
    /**
     * builds the text and picture views of the option and sets its tags
     * @param basicQuestionInfo
     * @param basicOptionInfo
     * @param activityId
     * @param skinType
     */
    public void init (BasicQuestionInfo basicQuestionInfo, BasicOptionInfo basicOptionInfo, final long activityId, SkinType skinType) {
		// Call once per view: openEdit and textView gain a parent on the first call, and adding
		// them again would fail.
		this.skinType = skinType;
		this.basicOptionInfo = basicOptionInfo;
		// 在外部查询方便些
		this.setTag(R.id.myview_basicoption_tag, basicOptionInfo);
		this.questionType =  basicQuestionInfo.getQuesType();
		this.isOpenFlag = basicOptionInfo.getIsOpenText();
		// The edit box is appended after innerLayout, so it appears below the text in this
		// vertical layout, and is tagged so callers can find it.
		if (isOpenFlag) {
			this.setFocusableInTouchMode(false);
			openEdit.setVisibility(VISIBLE);
			this.addView(openEdit);
			this.setTag(R.id.myview_edittext_tag, openEdit);
		}
		// Group options act as headers: not clickable, own background, 20sp text and no touch
		// listener, so they can never be selected. With padding_h = 20 the horizontal padding
		// becomes 30.
		if(basicOptionInfo.getType().equals(Type.Group)){
			isGroups=true;
		}
		if(isGroups){
			setClickable(false);
			setFocusableInTouchMode(false);
			this.setPadding(padding_h * 3/2, padding_v/4, padding_h * 3/2, padding_v/4);
			this.setBackgroundColor(res.getColor(R.color.survey_option_group_color));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
		} else {
			// 默认没选的情况下
			this.setPadding(padding_h * 3/2, padding_v/2, padding_h * 3/2, padding_v/2);
			this.setBackgroundColor(res.getColor(android.R.color.white));
			this.setOnTouchListener(this);
		}

		// Only the first entry of getOptionTexts is used; if resolveTextForMin returns null the
		// option is emptied and hidden.
		List<TextForMinInfo> textForMinList = basicOptionInfo.getOptionTexts().get(0).getTextForMin();
		textForMinList = BaseQuestionActivity.resolveTextForMin(textForMinList);

		if (textForMinList == null) {
			this.removeAllViews();
			setVisibility(GONE);
		} else {
			int size = textForMinList.size();
			int exc_index = 0;	// to order the addRule
			TextType textType = textForMinList.get(0).getType();
			// 配置文件可能会同时出现图文混合
			PicPosition position = PicPosition.none;
			if(size > 1 && TextType.Text == textType) {
				position = PicPosition.right;
				exc_index = size-1;
			} else if(size > 1 && TextType.Picture == textType) {
				position = PicPosition.left;
			} else if (size == 1 && TextType.Picture == textType) {
				position = PicPosition.none;
			}

			for (int i = 0; i < size; i++) {
				int index = i;
				// With right, items are visited last to first: for size 2, exc_index starts at 1,
				// so i=0 handles index 1 (the picture) and i=1 handles index 0 (the text).
				if (position == PicPosition.right) {
					index = exc_index;
					exc_index--;
				}
				TextForMinInfo textForMinType = textForMinList.get(index);
				switch (textForMinType.getType()) {
					case Text:
						switch(position) {
							case left:
								// Text sits right of the image container, separated by a quarter
								// of padding_h.
								mTextView_param.addRule(RelativeLayout.RIGHT_OF, containerImgLayout.getId());
								mTextView_param.setMargins(padding_h/4, 0, 0, 0);
								break;
							case right:
								mTextView_param.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  innerLayout.getId());
								mTextView_param.addRule(RelativeLayout.LEFT_OF, containerImgLayout.getId());
								mTextView_param.setMargins(0, 0, padding_h/4, 0);
								break;
							default:
								// Text with no picture gets extra vertical padding, except on
								// group headers, which keep their tighter padding.
								if(!isGroups){
									textView.setPadding(0, padding_v/2, 0, padding_v/2);
								}
								break;
						}
						textView.setText(textForMinType.getText());
						innerLayout.addView(textView);
						setTag(R.id.myview_textview_tag, textView);
						break;
					// 图文混合
					case Picture:
						// load the picture only once
						if(img.getDrawable() == null) {
							String resName = textForMinType.getResName();;
							// picture file from the project's resource path
							String picPath = ManageFileManager.getManageFileManager().getProjectByPjid(QuestionManager.pjId).getProjectReourcePath()+ "/" + resName;
							Bitmap bm = BitmapUtil.getInstance().getBitmap(picPath, QuestOptionView.px2dip(context, 300), QuestOptionView.px2dip(context, 250), activityId);
							if(bm != null) {
								// Re-derives the same layout choice as before the loop, from the
								// first item's type and the count.
								if(size > 1 && TextType.Text == textType) {
									position = PicPosition.right;
								} else if(size > 1 && TextType.Picture == textType) {
									position = PicPosition.left;
								} else if (size == 1 && TextType.Picture == textType) {
									position = PicPosition.none;
								}
								containerImgOption(position, bm);
								// The view's context must be an Activity, because the click
								// handler casts it to open the picture full screen.
								img.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// show the picture in full screen
										Activity a = (Activity) context;
										UtilsMethods.addFullScreenPopup(a, picPath, activityId);
									}
	
								});
							} // end if(bm != null)
						} // end if(img.getDrawable() == null)
						break;
					default:
						break;
				} // end switch (textForMinType.getType())
			} // end for
		}
    }
    /**
     * create view to container image and texts.
     * switch case,
     * 1. If position == left, container of Image view will layout on the left side.
     * 2. If position == right, container of Image view will layout on the right side.
     * 3. If position == none, container of Image view will only contain picture.
	 * 完成将图片装进相框操作
	 *
	 * @param position 根据xml配置文件图文进行选择对应的布局
	 * @param bm
	 */
	public void containerImgOption(PicPosition position, Bitmap bm) {
		// Upper bounds for the picture, read from dimension resources.
		int pic_max_w = (int)res.getDimension(R.dimen.size_of_pic_in_option_max_w);
		int pic_max_h = (int)res.getDimension(R.dimen.size_of_pic_in_option_max_h);

		int align_parent_positon;
		switch(position) {
		case left:
			// 图片在左边，代表选项在右边
			align_parent_positon = RelativeLayout.ALIGN_PARENT_LEFT;
			break;
		case right:
			align_parent_positon = RelativeLayout.ALIGN_PARENT_RIGHT;
			break;
		default:// none
			// With no text beside it, the container widens: pic_max_w = 100 gives 150 for Ranking
			// and 200 otherwise, with height pic_max_h, centered in innerLayout; img keeps its
			// default size here.
			int w, h;
			if(questionType == QuestionType.Ranking){
				w = pic_max_w*3/2;
				h = pic_max_h  ; 
			}else{
				w = pic_max_w*2;
				h = pic_max_h;
				
			}
			img.setImageBitmap(bm);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
			param.addRule(RelativeLayout.CENTER_IN_PARENT , M_INNER_LAYOUT_ID);
			containerImgLayout.setLayoutParams(param);
			containerImgLayout.setGravity(Gravity.CENTER);
			containerImgLayout.addView(img);
			innerLayout.addView(containerImgLayout);
			return;
		}

		// For left or right the container is exactly pic_max_w wide, pinned to one side and
		// vertically centered, while img takes the scaled width and height returned by
		// getScaleBitmapSize (indexes 0 and 1) and is drawn CENTER_INSIDE.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(pic_max_w, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(align_parent_positon, innerLayout.getId());
		param.addRule(RelativeLayout.CENTER_VERTICAL , innerLayout.getId());
		int scaleb[] = UtilsMethods.getScaleBitmapSize(bm.getWidth(), bm.getHeight(), pic_max_w, pic_max_h);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			scaleb[0], scaleb[1]);
		img.setImageBitmap(bm);
		img.setLayoutParams(layoutParams);
		img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		containerImgLayout.addView(img);
		containerImgLayout.setLayoutParams(param);
		innerLayout.addView(containerImgLayout);
	}
	
    /**
    * 根据不同的题型，进行逻辑验证，来判断是否需要填写开放题 
    * 
    */
    public void checkedOption() {
		// Ranking options keep their background when selected; all other types switch to the
		// skin's selected color and a new text color.
		if(questionType != QuestionType.Ranking){
			setBackgroundColor(context.getResources().getColor(skinType.getOptionSelectedColorID()));
			textView.setTextColor(-1);				
		}
		this.requestFocus();
		boolean isEnabled = false;
		RegularType regularType = null;
		// Decides whether the open box needs input and which input type it gets; question types
		// not listed leave isEnabled false, so the keyboard is hidden.
		switch(questionType){
		case Single:
		case Multi:
		case Ranking:
			// For plain options the input type comes from whichever option subclass this is, and
			// the box is enabled exactly when the option is open text.
			if (basicOptionInfo instanceof MultiOptionInfo) {
				((MultiOptionInfo)basicOptionInfo).getInputValueRegex();
				regularType = ((MultiOptionInfo)basicOptionInfo).getInputValueType();
			} else if (basicOptionInfo instanceof SingleOptionInfo) {
				((SingleOptionInfo)basicOptionInfo).getInputValueRegex();
				regularType = ((SingleOptionInfo)basicOptionInfo).getInputValueType();
			} else if (basicOptionInfo instanceof RankingOptionInfo) {
				((RankingOptionInfo)basicOptionInfo).getInputValueRegex();
				regularType = ((RankingOptionInfo)basicOptionInfo).getInputValueType();
			}
			isEnabled = isOpenFlag;
			break;
		case MatrixSingle:
		case MatrixMulti:
			// matrixSubInfo is used here without a check, so matrix options must have
			// setMatrixSubInfo called before they can be selected.
			RegularType sub_regularType = matrixSubInfo.getInputValueTypeForAll();
			// 是否开放选项
			RegularType option_regularType;
			boolean isOpenText = false;
			// Any option that is not a MultiMatrixOptionInfo is cast to MatrixOptionInfo, so
			// matrix options must be one of these two classes.
			if (basicOptionInfo instanceof MultiMatrixOptionInfo) {
				MultiMatrixOptionInfo optionInfo = (MultiMatrixOptionInfo)basicOptionInfo;
				option_regularType = optionInfo.getInputValueTypeForAll();
				if(optionInfo != null && (optionInfo.isOpenTextForAll() || optionInfo.getIsOpenText())){
					isOpenText = true;
				}
			} else {
				MatrixOptionInfo optionInfo = (MatrixOptionInfo)basicOptionInfo;
				option_regularType = optionInfo.getInputValueTypeForAll();
				if(optionInfo != null && (optionInfo.isOpenTextForAll() || optionInfo.getIsOpenText())){
					isOpenText = true;
				}
			}	
			
			
			// 选项或子项为开放时才需要填写
			if(!isOpenText && (matrixSubInfo == null || !matrixSubInfo.isOpentextForAll())){
				break;
			}
            // 先取选项的开放题类型，再取子项的
            if(option_regularType != null){
                regularType = option_regularType;
                isEnabled = true;
            } else if (sub_regularType != null) {
                regularType = sub_regularType;
                isEnabled = true;
            }
			break;
		}

		if(isEnabled) {
			// The box must become the shared keyboard target before showSoftKeyboard, which reads
			// that static field.
			touchedOn_IM_EeditText = openEdit;
			// 设置环境属性type
			ViewUtil.setEditableFor(openEdit, true);
			MatrixViewGenerator.setOpenTextInputValueType(regularType, openEdit);
			this.showSoftKeyboard();
		} else {
			this.hideSoftKeyboard();
		}
    }
    /**
     * Returns the row to its unselected look; group headers are left as they are, and open text is
     * erased so a deselected option carries no answer.
     */
    public void unCheckedOption() {
        isTouchProvoked = false;
        isCheckedFlag = false;
		if(!isGroups){
			setBackgroundColor(context.getResources().getColor(android.R.color.white));
			textView.setTextColor(context.getResources().getColor(R.color.deep_color_text));
			// if isOpenFlag is true, clear the content of edit.
			if (isOpenFlag) {
				ViewUtil.setEditableFor(openEdit, true);
				openEdit.setText(new String());
			}
		}
	}
    /**
     * Keeps the box editable; for Ranking it also flips the selection without restyling or
     * notifying the listener.
     */
    public void judgeEditText() {
		ViewUtil.setEditableFor(openEdit, true);
		if(QuestionType.Ranking == questionType){
			isCheckedFlag = isCheckedFlag? false : true;
		}
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
		// On release: if setCheckedFlag reports no change (a single-choice option already
		// selected), nothing happens, so touching it cannot clear it. Otherwise the row is
		// selected or deselected, and the listener gets true in both cases. Returning false lets
		// the row's normal click handling continue.
		if (event.getAction() == MotionEvent.ACTION_UP) {
            isTouchProvoked = true;
			if (!setCheckedFlag()) {
				if (isCheckedFlag) {
					checkedOption();
					onSelectChangeListener.onChange(this, true);
				} else {
					unCheckedOption();
					onSelectChangeListener.onChange(this, true);
					hideSoftKeyboard();
				}
			}
		}
        return false;
    }

	/**
	 * Returns true only when nothing changed. Example: a selected Single option returns true; a
	 * selected Multi option flips to false and returns false.
	 */
	private boolean setCheckedFlag() {
		if(questionType == QuestionType.Single || questionType == QuestionType.MatrixSingle) {
			if (isCheckedFlag)
				return true;
			else
				isCheckedFlag = true;
		} else
			isCheckedFlag = isCheckedFlag? false : true;
		return false;
	}
    public static int px2dip(Context context, float pxValue) {
		// Converts a pixel value through the shared helper.
		return UtilsMethods.px2dip(context, pxValue);
	}
    public interface SelectChangeListener {
        /**
         * Every caller in this class passes true as the second argument, whether the option was
         * selected or cleared.
         */
        public void onChange(QuestOptionView questOptionView, boolean isSelectd);
    }
    // <editor-fold defaultstate="collapsed" desc="getter/setter">
    public SelectChangeListener getOnSelectChangeListener() {
          return onSelectChangeListener;
    }
    public void setOnSelectChangeListener(SelectChangeListener onSelectChangeListener) {
          this.onSelectChangeListener = onSelectChangeListener;
    }
    public BasicOptionInfo getBasicOptionInfo() {
          return basicOptionInfo;
    }
    public void setBasicOptionInfo(BasicOptionInfo basicOptionInfo) {
          this.basicOptionInfo = basicOptionInfo;
    }
    public EditText getOpenEdit() {
          return openEdit;
    }
    public void setOpenEdit(EditText openEdit) {
          this.openEdit = openEdit;
    }
	public MatrixSubInfo getMatrixSubInfo() {
		return matrixSubInfo;
	}
	public void setMatrixSubInfo(MatrixSubInfo matrixSubInfo) {
		this.matrixSubInfo = matrixSubInfo;
	}
	public boolean isOpenFlag() {
		return isOpenFlag;
	}
	
    @Override
    public int compareTo(QuestOptionView another) {
	    	// Sorts by quesOptionid in descending order: ids 3 and 5 make view3.compareTo(view5)
	    	// return 1, so view5 comes first; the same view, or a missing option info, compares
	    	// equal.
	    	if(another == this || another.getBasicOptionInfo() == null || basicOptionInfo == null)
	    		return 0;
	    	return another.getBasicOptionInfo().getQuesOptionid() > basicOptionInfo.getQuesOptionid()? 1 : -1;
    }
	public boolean isCheckedFlag() {
		return isCheckedFlag;
	}
	public void setCheckedFlag(boolean isCheckedFlag) {
		this.isCheckedFlag = isCheckedFlag;
	}

	public LinearLayout getSortNumberLayout() {
		return sortNumberLayout;
	}
	public void setSortNumberLayout(LinearLayout sortNumberLayout) {
		this.sortNumberLayout = sortNumberLayout;
	}
	@Override
	protected void onAttachedToWindow() {
		// Logs with an empty tag, then defers to the framework.
		Log.d("", "onAttachedToWindow");
		super.onAttachedToWindow();
	}
    @Override
    protected void onDetachedFromWindow() {
    	Log.d("", "onDetachedFromWindow");
    	super.onDetachedFromWindow();
    }
    public void hideSoftKeyboard() {
    	// Because the field is static, this hides whichever option's box raised the keyboard, then
    	// clears the field so repeated calls do nothing.
    	if(touchedOn_IM_EeditText != null) {
    		touchedOn_IM_EeditText.clearFocus();
    		imm.hideSoftInputFromWindow(touchedOn_IM_EeditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    		touchedOn_IM_EeditText = null;
    	}
    }
    public void showSoftKeyboard() {
    	// Relies on touchedOn_IM_EeditText having just been assigned, as checkedOption does before
    	// calling this.
    	imm.showSoftInput(touchedOn_IM_EeditText, InputMethodManager.SHOW_IMPLICIT);
    }
    // </editor-fold>
}
