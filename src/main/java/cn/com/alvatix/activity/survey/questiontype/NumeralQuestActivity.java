/*
 * Shows one numeric-entry question: initial() reads the question object from the launching intent,
 * draws its stem and instruction, then builds one row per option with a number box and, for
 * open-text options, an extra text box. Before any row is built, the options pass through the
 * first masking logic and, if the question asks for it, random ordering. Every number box is
 * stored in numEditMap and every extra box in openEditMap, and checkAnswer hands both maps to the
 * controller. editList keeps the boxes in row order so the keyboard's Next action can walk focus
 * through them, and doRefreshView clears the maps and rebuilds the whole screen.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.NumberingOptionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.controller.NumeralQuestionController;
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

/**
 * 一共数字题信息
 */

public class NumeralQuestActivity extends BaseQuestionActivity implements android.widget.TextView.OnEditorActionListener{
	private LinearLayout numberQueslablelayout;
	private TextView questInstructionText;// 题干
	private LinearLayout containerOptionRG;// 设置xml对应的实体类对象
	private ScrollView containerScroll;
	/**
	 * Holds the last bitmap decoded in the option loop; the picture-only layout reads its width
	 * and height, so it refers to the image of the row being built.
	 */
	private Bitmap bmp;
	private NumberingQuestionInfo numberQuesInfo;
	private LinearLayout.LayoutParams layoutParams_widthFill = new LinearLayout.LayoutParams(
			 ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams layoutParams_widthWrap = new LinearLayout.LayoutParams(
			 ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	/**
	 * Size picked for an oversized picture-only image; overwritten by each row that needs scaling
	 * and left as is otherwise.
	 */
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	/**
	 * Edit boxes in focus order; for an open-text option the extra box is added before its number
	 * box.
	 */
	private ArrayList<EditText> editList; 
	private EditText editText;
	/**
	 * Keys are arrays, which hash by identity, so every option gets its own entry even if two
	 * options compare equal. numEditMap keys hold only the option; openEditMap keys hold the
	 * option and its number box.
	 */
	private LinkedHashMap<Object[], EditText> numEditMap;
	private LinkedHashMap<Object[], EditText> openEditMap;
	/**
	 * Stays null unless the question has a Masking logic.
	 */
	private String[] maskedArray;
	private NumeralQuestionController numeralQuestionController=null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numeral_quest_layout);
        // Both maps must exist before initial() fills them.
        numEditMap = new LinkedHashMap<Object[], EditText>();
        openEditMap = new LinkedHashMap<Object[], EditText>();
        numeralQuestionController = new NumeralQuestionController();
        initial();
        // 把问题放入问题栈
 		QuestionManager.addQuestionStack(this);
    }

	private void initial() {
		editList = new ArrayList<EditText>();
		questInstructionText=(TextView)findViewById(R.id.question_instruction_text);
		containerOptionRG = (LinearLayout) findViewById(R.id.container_option_radio_group);//选项的集合
		containerScroll=(ScrollView)findViewById(R.id.container_option_scroll);
		numberQueslablelayout=(LinearLayout)findViewById(R.id.question_lablelinear);
		//从上一个界面获取实体类
		numberQuesInfo =  (NumberingQuestionInfo) this.getIntent().getSerializableExtra("Intent_BasicQuest_NAME");		
		// Shared with the base class as the current question.
		Q_info=numberQuesInfo;
		if(numberQuesInfo!=null){
			List<QuestionTextInfo> questionTextInfoList = numberQuesInfo.getQuestionTexts();
			// The stem and instruction come only from the first text entry; without one the stem
			// area is hidden.
			if(questionTextInfoList!=null && questionTextInfoList.size()>0 && questionTextInfoList.get(0)!=null){
					//拼接题干
					addQuestionLabel(this, numberQueslablelayout, numberQuesInfo.getQuestionTexts()
						 .get(0).getTextForMin());
					String instructionInfo = numberQuesInfo.getQuestionTexts().get(0).getInstruction();
					//拼接说明
					if (!StringUtil.isEmpty(instructionInfo)) {
						setTextAttr(questInstructionText,instructionInfo);
					}
			}else{
				numberQueslablelayout.setVisibility(View.GONE);//不显示题干
			}
						
			List<NumberingOptionInfo> options = numberQuesInfo.getOptions(); 
			// 取第一个屏蔽逻辑的结果
			ArrayList<Logic> prelogics = numberQuesInfo.getPrelogic();
			if(prelogics!=null){
				// Only the first Masking logic is evaluated; the labelled break stops the scan
				// once it has produced maskedArray.
				minextract:
				for (Logic logic : prelogics) {
					if (logic.getLogicType() == LogicType.Masking) {
						maskedArray = numeralQuestionController.mask(logic.getLogicExp(), QuestionManager.respId);
						break minextract;
					}
				}
			}
			List<? extends BasicOptionInfo> randomOptionList;
			// maskedArray may still be null here when no Masking logic was found.
			randomOptionList = getMaskedList(maskedArray, options);
			
			OptionOrder orderType = numberQuesInfo.getOptionOrder(); 
			
			if(orderType == OptionOrder.Random){
				 randomOptionList = randomOptionList(randomOptionList);

			}
			
			 int optionSize;
			 // A null or empty list hides the whole option container instead of building rows.
			 if(randomOptionList!=null && randomOptionList.size()!=0){
				 optionSize = randomOptionList.size();
				 for (int i = 0; i < optionSize; i++) {// 选项the option
					
					LayoutInflater inflater = LayoutInflater.from(this);  

					// Each option gets its own inflated row with a fixed padding of 40 px.
					View view = inflater.inflate(R.layout.numeral_quest_item, null);
					view.setPadding(40, 40, 40, 40);
					LinearLayout option_container_box = (LinearLayout) view
										.findViewById(R.id.option_container_box);

				    NumberingOptionInfo numberOptionInfo = (NumberingOptionInfo) randomOptionList.get(i);
					boolean isOpenText = numberOptionInfo.getIsOpenText();
					
					// 显示数字控件
					final EditText numEdit = (EditText)view.findViewById(R.id.num_edit); 
					ViewUtil.setEditTextCommonAttr(numEdit,this,"survey_inputboxclick.9.png",
							R.drawable.survey_inputbox,LanguageContent.getText("Survey_Msg7"));
					
					// 显示补充编辑控件
					final EditText openEdit = (EditText)view.findViewById(R.id.open_text_edit); 
					ViewUtil.setEditTextCommonAttr(openEdit, this,"survey_inputboxclick.9.png",
							R.drawable.survey_inputbox,LanguageContent.getText("Survey_Msg7"));

					// 数字框的key
					Object[] numKey = {numberOptionInfo};
					// 备选答案的key
					Object[] key = {numberOptionInfo,numEdit};
					if(isOpenText){
					
						editList.add(openEdit);
						// A freshly inflated box has no focus, so the number box starts hidden and
						// appears once the extra box gains focus; losing focus later does not hide
						// it again.
						if(!openEdit.hasFocus()){
							numEdit.setVisibility(View.GONE);
						}
						openEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus){
									numEdit.setVisibility(View.VISIBLE);
								}
							}
						});
						openEdit.setOnEditorActionListener(this);
						
						openEditMap.put(key, openEdit);
						// 设置补充补充备选
						if(numberOptionInfo.getInputValueRegex() != null && !"".equals(numberOptionInfo.getInputValueRegex())){
							MatrixViewGenerator.setOpenTextInputValueType(numberOptionInfo.getInputValueType(), openEdit);
						}
					}else{
						 //如果不存在，则不显示当前的 标记位和占位布局,并移除对应父的hashmap
						 openEditMap.remove(key);
						 openEdit.setVisibility(View.GONE);
					}
					
					numEdit.setOnEditorActionListener(this);
					editList.add(numEdit);
					// The number box is registered for every option, whether or not it has an
					// extra box.
					numEditMap.put(numKey, numEdit);
					
					/**
					 * 根据说明最小化的具体类型定义对相应控件赋值
					 */
					List<TextForMinInfo> textForMin = resolveTextForMin(numberOptionInfo.getOptionTexts().get(0).getTextForMin());

					// An option with no displayable text gets no row, and its boxes are taken back
					// out of editList and both maps, so neither focus order nor checkAnswer sees
					// them.
					if(textForMin == null){
						view.setVisibility(View.GONE);
						containerOptionRG.removeView(view);
						editList.remove(openEdit);
						editList.remove(numEdit);
						numEditMap.remove(numKey);
						openEditMap.remove(key);
						continue;
					}
					
					// TextView
					TextView optionTv = new TextView(this);
					// ImageView
					final ImageView optionImg = new ImageView(this);		
					// The image has no size yet, so the measured width and height passed to
					// safeDecodeStream below come from this unconstrained measure.
					optionImg.measure(0, 0);
					optionImg.setVisibility(View.VISIBLE);
					optionImg.measure(0, 0);
					optionImg.setBackgroundResource(R.drawable.ic_magnifier);
					
					//标记当前的 图片和文字的显示 的状态
					int display = 0;
					
					for(TextForMinInfo textForMinType:textForMin){ //TextForMinInfo最小化单位的实体
						switch (textForMinType.getType()) {
							case Text:
								optionTv.setText(textForMinType.getText());
								optionTv.setTextSize(UtilsMethods.px2sp(this, 14));
								optionTv.setTextColor(getResources().getColor(R.color.deep_color_text));	
								optionTv.setGravity(Gravity.CENTER_VERTICAL);
								break;
							case Picture:	
								String resName = textForMinType.getResName();
								//创建图片路径全名
								final String picPath = ManageFileManager.getManageFileManager().getProjectByPjid
												(QuestionManager.pjId).getProjectReourcePath()+"/"+resName;
								
								bmp = UtilsMethods.safeDecodeStream(picPath, optionImg.getMeasuredWidth(), 
										optionImg.getMeasuredHeight(),activityId);
								optionImg.setImageBitmap(bmp);
								
								 // Decided by the part count and the type of the first part, not
								 // by where this picture sits. Example: [Text, Picture] gives 1,
								 // [Picture, Text] gives 2, [Picture] gives 3.
								 if((textForMin.size()>1) && (TextType.Text==textForMin.get(0).getType())){
									 display = 1;
								 }else if((textForMin.size()>1)&&(TextType.Picture==textForMin.get(0).getType())){
									 display = 2;
								 }else if ((textForMin.size()==1)&&(TextType.Picture==textForMin.get(0).getType())){
									 display = 3;
								 }	
								 // The popup opens on finger lift. Returning true consumes the
								 // touch event so the lift is delivered.
								 optionImg.setOnTouchListener(new View.OnTouchListener() {						
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											if (event.getAction()==MotionEvent.ACTION_UP) {
												UtilsMethods.addFullScreenPopup(NumeralQuestActivity.this, picPath,activityId);
											}
											return true;
										}
									});	
								break;	
							default:
								break;
						}
					}
					if (display==1) {
						//设置文字在前，图片在后的显示样式
						optionTv.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 290), ViewGroup.LayoutParams.WRAP_CONTENT));
						optionImg.setPadding(px2dip(this, 5), px2dip(this, 20), px2dip(this, 10), px2dip(this, 10));
						optionImg.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 120),px2dip(this, 120)));
						option_container_box.addView(optionTv);
						option_container_box.addView(optionImg);				
					}
					else if (display==2) {
						optionImg.setPadding(px2dip(this, 5), px2dip(this, 20), px2dip(this, 10), px2dip(this, 10));
						optionImg.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 120),px2dip(this, 120)));
						optionTv.setLayoutParams(new LinearLayout.LayoutParams(px2dip(this, 290), ViewGroup.LayoutParams.WRAP_CONTENT));
						option_container_box.addView(optionImg);
						option_container_box.addView(optionTv);
						//设置图片在前，文字在后的显示样式
					}
					else if (display==3) {
						int img_width = bmp.getWidth();
						int img_height = bmp.getHeight();

						// An image within px2dip(250) wide and px2dip(270) high keeps its own
						// size.
						if(img_width<=px2dip(this, 250)&&img_height<=px2dip(this, 270)){
							optionImg.setLayoutParams(layoutParams_widthWrap);
							optionImg.setPadding(px2dip(this, 10), px2dip(this, 20), px2dip(this, 15), px2dip(this, 10));
						}else{
							float gapWidthSize = 0;
							float gapHeightSize = 0;
							float fixedHeightSize = px2dip(this, 270);
							float fixedWidthSize = px2dip(this, 250);
							// Each gap is how far that side exceeds its limit, or 0 when it does
							// not; the larger gap picks the side to pin. Example with limits of
							// 250 and 270: a 400 by 600 image gives gaps 150 and 330, so the
							// height branch runs.
							if (img_height >= fixedHeightSize)
								gapHeightSize = img_height - fixedHeightSize;
							if (img_width >= fixedWidthSize)
								gapWidthSize = img_width - fixedWidthSize;
	
							// The pinned side is set to its limit; the other side is taken from
							// scale when that is positive, or from 80% of its own length
							// otherwise.
							if (gapHeightSize >= gapWidthSize) {
								float scale = px2dip(this, 270) / img_height;
								if (scale > 0){									 							
									scaleHeight = px2dip(this, 270);
									scaleWidth = (int) (img_width * scale);
								}
								else
								 {
									scaleHeight = px2dip(this, 270);
									scaleWidth = (int) (img_width * 0.8F);
								}
								
							} else {
								float scale = px2dip(this, 250)/ img_width;
								if (scale > 0)
								{
									scaleHeight = (int) (img_height * scale);
									scaleWidth = px2dip(this, 250);
								}
								else{
									scaleHeight = (int) (img_height * 0.8F);
									scaleWidth = px2dip(this, 250);
								}
								 
							}
							optionImg.setLayoutParams(new LinearLayout.LayoutParams((int) scaleWidth,(int) scaleHeight));
							// CENTER_INSIDE keeps the whole image visible inside the computed box.
							optionImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
							  
							optionImg.setPadding(px2dip(this, 10), px2dip(this, 20), px2dip(this, 15), px2dip(this, 10));
						}
						option_container_box.addView(optionImg);
						option_container_box.setGravity(Gravity.CENTER);
					}
					else { //当只有文字时，设置默认显示样式
						optionTv.setLayoutParams(layoutParams_widthFill);
						option_container_box.addView(optionTv);
					}
					containerOptionRG.setGravity(Gravity.CENTER_HORIZONTAL);//设置容器的居中显示		
					containerOptionRG.addView(view);//设置在全局容器中添加当前窗口
					
					// A 3 px separator follows each row except the option at the last list index.
					if(i!=optionSize-1)
					{
						View bottomLine = new View(this);
						bottomLine.setBackgroundColor(getResources().getColor(R.color.survey_page_bg_color));
						LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 3); 
			   
						param.bottomMargin = 0;
						bottomLine.setLayoutParams(param);
						containerOptionRG.addView(bottomLine);
				
					}
					
				}
			 }else{
				 containerOptionRG.setVisibility(View.GONE);
			 }			
		}	
	}
	
	@Override
	protected void onDestroy() {
		numberQuesInfo =null;
		super.onDestroy();
	}

	/**
	 * On Next, or on a key release that reports IME_NULL, focus moves to the following box in
	 * editList, clamped to the last entry. Example with four boxes: from index 1 focus goes to 2,
	 * from 2 to 3, and from 3 it stays on 3. With Next the || short-circuits, so event is read
	 * only in the IME_NULL case. Returns true in every case, so the action is always consumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		/*
		 * editList 包含当前可隐藏或显示的控件
		 * editText 顺序移动焦点控件
		 */
		// 软键盘出现的Next 的按键|| 标记的键盘向下的按键
		if(actionId == EditorInfo.IME_ACTION_NEXT ||
				(actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) ){
				// 获得顺序定点控件
				int next = editList.indexOf(v) + 1 >= editList.size()-1 ? editList.size()-1 : editList
						.indexOf(v) + 1;
				// 保存. 当前控件
				editText = editList.get(next);
				// 让指定的editText获得焦点
				editText.setFocusable(true);
				// Also needed in touch mode, since requestFocus does not move focus there to a box
				// that is not focusable in touch mode.
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
			}
		
		return true;
	}
	
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.numeral_quest_layout);
		// initial() adds to these maps without clearing them, so they are emptied first; editList
		// is recreated inside initial() itself.
		numEditMap.clear();
		openEditMap.clear();
		initial();		
	}

	@Override
	protected boolean checkAnswer() {
		//检查SD卡
		boolean checkResult = SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this);
		// The controller validates the boxes only when the work directory check passes.
		if (checkResult){
			checkResult = numeralQuestionController.checkAnswer(this, numberQuesInfo, numEditMap,openEditMap,containerScroll);
		}
		return checkResult;
	}
	
	@Override
	protected boolean saveAnswer() {
		// Saving goes through the controller instance created in onCreate.
		return numeralQuestionController.saveAnswer();
	}
	
	@Override
	protected boolean parseAndExecuteJson() {
		// An empty jsonStr counts as success and nothing is executed.
		boolean result = StringUtil.isEmpty(jsonStr);
		if (!result) {
			// The static fields on the utility class are set just before parsing so that they
			// describe this question at the time of the call.
			LabelJsonExecutionUtils.context = this;
			LabelJsonExecutionUtils.currentQuestionInfo = numberQuesInfo;
			LabelJsonExecutionUtils.datasInfo = numeralQuestionController.getDataInfoList();
			result = LabelJsonExecutionUtils.parseAndExecuteJson(jsonStr);
		}
		return result;
	}
}
