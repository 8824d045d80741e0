/*
 * Shows a single-choice matrix question, where each sub-item (row) takes one option (column), and
 * hands the answer to SingleMatrixQuestionController for checking and saving. initial reads the
 * MatrixQuestionInfo from the intent, applies the masking prelogic to options and subs, and
 * applies optional random order to each. It then builds either a stacked phone layout
 * (genMatrixSubLayout, one QuestOptionView per option per sub) or a pad grid
 * (createMatrixSubLayoutForPad, then drawSubs, one MyRadioGroup row per sub). On phone, onChange
 * keeps datamaps to one chosen view per sub. On pad, checkAnswerForPad reads the grid into
 * twoDAnswerList, and checkAnswer picks the path by isPad.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.device.Device;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.QuesOptionTextInfo;
import cn.com.alvatix.model.pro.QuesSubTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.SingleMatrixQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.MatrixViewGenerator;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewTouchUtil;
import cn.com.alvatix.view.MyRadioGroup;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 单选多行 ( SingleChoice Matrix )
 *
 */
public class SingleMatrixActivity extends BaseQuestionActivity implements View.OnClickListener,
        MyRadioGroup.OnCheckedChangeListener,
        QuestOptionView.SelectChangeListener {

    private TextView                     questInstructionText;
    /**
     * Also stored in Q_info; initial replaces its matrixSubs with the filtered and ordered list
     * that is actually shown.
     */
    public MatrixQuestionInfo            matrixQuestionInfo;
    public LinearLayout                  matrix_option_container_linear;
    private LinearLayout                 matrixquestion_lablelinear;
    /**
     * Phone layout only: the currently chosen QuestOptionView for each sub, kept by onChange and
     * passed to the controller's checkAnswer; cleared in doRefreshView.
     */
    private HashMap<MatrixSubInfo, QuestOptionView> datamaps           = new HashMap<MatrixSubInfo, QuestOptionView>();
    /**
     * Every option view built for each sub by genMatrixSubLayout; onChange uses its keys as the
     * set of subs to check for exclusivity.
     */
    private HashMap<MatrixSubInfo, ArrayList<QuestOptionView>> questViewMap = new HashMap<MatrixSubInfo, ArrayList<QuestOptionView>>();
    /**
     * Set whenever a MaskSub logic exists, even if it yields no subs; matrixSubs is then not
     * replaced by the full list, so it keeps its prior value (the empty list on first creation).
     */
    private boolean                      hasMaskSublogic     = false;                                   // 是否配置子项屏蔽逻辑

    private SingleMatrixQuestionController singleMatrixQuestionController = null;
    private ScrollView                   container_option_scroll;
    /**
     * Result of the controller's mask for the first Masking logic; passed to getMaskedList to
     * filter the options.
     */
    private String[]                     maskedOptionArray;
    /**
     * Entries are sub codes, optionally followed by "_od_" and a suffix; only the part before
     * "_od_" is compared with a sub's code.
     */
    private String[]                     maskedSubArray;

    /**
     * Options after masking and optional shuffling; this is the column order used by both layouts,
     * by drawSubs and by the pad answer check.
     */
    private List                         randomOptionList    = null;
    /**
     * When true, an option chosen in one sub is cleared from any other sub, so each option is held
     * by at most one sub.
     */
    private boolean                      isSubGroupExclusive = false;                                   // 子项是否整体互斥

    /**
     * Subs actually shown, after MaskSub filtering and optional random order; drawSubs gives each
     * pad row an id equal to its index here.
     */
    private ArrayList<MatrixSubInfo>     matrixSubs          = new ArrayList<MatrixSubInfo>();

    // 以下是Pad相关
    private LinearLayout option_ll, sub_ll, all_sub_ll;
    /**
     * Empty top-left corner cell of the pad grid, also used by setFocus as a place to park focus;
     * it exists only after createMatrixSubLayoutForPad runs with at least one option.
     */
    private TextView     focusTv;
    /**
     * Reassigned for each row in drawSubs, so afterwards it refers only to the last row's group.
     */
    private MyRadioGroup mrg;
    /**
     * Width of one option column: screen[0] / (optionSize + 2), with the sub label taking two
     * cells; for a 1200 px screen and 4 options each column is 200 px and the label 400 px.
     */
    private int          cellWidth   = 0;
    private int          optionSize  = 0;
    private int          subSize     = 0;
    /**
     * Pad answers rebuilt by checkAnswerForPad: each answered sub mapped to its chosen cell view,
     * in row order.
     */
    private LinkedHashMap<MatrixSubInfo, View> twoDAnswerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_quest_layout);

        // The controller must exist before initial, which calls its mask, maskSub and
        // randomLoopSubs.
        this.singleMatrixQuestionController = new SingleMatrixQuestionController();
        initial();

        QuestionManager.addQuestionStack(this);// 加入到任务堆栈
    }

    @SuppressWarnings("unchecked")
    private void initial() {
        this.questInstructionText = (TextView) this.findViewById(R.id.question_instruction_text);
        // The question arrives as a serializable intent extra; when it is missing, no view beyond
        // the instruction text is looked up or built.
        this.matrixQuestionInfo = (MatrixQuestionInfo) this.getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
        // Q_info is the base class's reference to the current question.
        this.Q_info = this.matrixQuestionInfo;

        if (this.matrixQuestionInfo != null) {
            this.container_option_scroll = (ScrollView) this.findViewById(R.id.container_option_scroll);
            this.matrixquestion_lablelinear = (LinearLayout) this.findViewById(R.id.question_lablelinear);
            this.matrix_option_container_linear = (LinearLayout) this.findViewById(R.id.matrix_option_container_linear);

            ArrayList<MatrixOptionInfo> options = this.matrixQuestionInfo.getOptions();
            this.isSubGroupExclusive = this.matrixQuestionInfo.isExclusiveForSub();
            OptionOrder _orderType = this.matrixQuestionInfo.getOptionOrder();
            ArrayList<Logic> prelogics = this.matrixQuestionInfo.getPrelogic();

            // 对选项屏蔽
            if (prelogics != null) {
                // Only the first Masking logic is used; the loop stops at it.
                for (Logic logic : prelogics) {
                    if (logic.getLogicType() == LogicType.Masking) {
                        this.maskedOptionArray = this.singleMatrixQuestionController.mask(logic.getLogicExp(), QuestionManager.respId);
                        break;
                    }
                }
            }
            // getMaskedList runs even when no Masking logic was found, in which case
            // maskedOptionArray is null.
            this.randomOptionList = this.getMaskedList(this.maskedOptionArray, options);

            // InOrder keeps the masked order as is; Random shuffles it through the base class's
            // randomOptionList.
            if (_orderType == OptionOrder.InOrder) {

            } else if (_orderType == OptionOrder.Random) {
                this.randomOptionList = this.randomOptionList(this.randomOptionList);
            }

            // Only the first question text supplies the label and instruction; with none, the
            // label area is hidden.
            if (this.matrixQuestionInfo.getQuestionTexts() != null && this.matrixQuestionInfo.getQuestionTexts().size() > 0 && this.matrixQuestionInfo.getQuestionTexts().get(0) != null) {
                this.addQuestionLabel(this,this.matrixquestion_lablelinear, this.matrixQuestionInfo.getQuestionTexts().get(0).getTextForMin());

                String instructionInfo = this.matrixQuestionInfo.getQuestionTexts().get(0).getInstruction();
                if (!"".equals(instructionInfo)) {
                    this.setTextAttr(this.questInstructionText, instructionInfo);
                }
            } else {
                this.matrixquestion_lablelinear.setVisibility(View.GONE);
            }

            ArrayList<MatrixSubInfo> matrixSubsSrc = this.matrixQuestionInfo.getMatrixSubs();
            // 获得要屏蔽的子项
            if (prelogics != null) {
                for (Logic logic : prelogics) {
                    if (logic.getLogicType() == LogicType.MaskSub) {
                        this.hasMaskSublogic = true;
                        this.maskedSubArray = this.singleMatrixQuestionController.maskSub(logic.getLogicExp(), QuestionManager.respId);
                        break;
                    }
                }
            }
            // Keeps each source sub whose code matches a masked entry, in source order rather than
            // entry order; an entry "S2_od_3" matches a sub with code "S2".
            if (this.maskedSubArray != null && this.maskedSubArray.length > 0) {
                this.matrixSubs = new ArrayList<MatrixSubInfo>();
                for (MatrixSubInfo matrixSubInfo : matrixSubsSrc) {
                    for (int i = 0; i < this.maskedSubArray.length; i++) {
                        String maskedSub = this.maskedSubArray[i];
                        String code = "";
                        if (maskedSub.contains("_od_")) {
                            code = maskedSub.split("_od_")[0];
                        } else {
                            code = maskedSub;
                        }

                        if (matrixSubInfo.getCode().equals(code)) {
                            this.matrixSubs.add(matrixSubInfo);
                            break;
                        }
                    }
                }
            } else if (!this.hasMaskSublogic) {
                this.matrixSubs = matrixSubsSrc;
            }
            // 生成子项顺序
            if (this.matrixQuestionInfo.getSubOrder() == OptionOrder.Random) {
                this.matrixSubs = this.singleMatrixQuestionController.randomLoopSubs(this.matrixSubs);
            }
            // Writes the shown subs back into the question info, so anything reading it later sees
            // the same subs in the same order as the screen.
            this.matrixQuestionInfo.setMatrixSubs(this.matrixSubs);

            if (!isPad) {
                int len = this.matrixSubs.size();
                for (int i = 0; i < len; i++) {
                    MatrixSubInfo matrixSubInfo = this.matrixSubs.get(i);
                    LinearLayout subLinearLayout = this.genMatrixSubLayout(matrixSubInfo, this.randomOptionList);
                    // A null layout means the sub had no text in the Chinese language code and is
                    // left out.
                    if (subLinearLayout != null) {
                        this.matrix_option_container_linear.addView(subLinearLayout);
                    }
                }
            } else {
                this.createMatrixSubLayoutForPad(this.randomOptionList);
            }
        }
    }

    /**
     * Builds one vertical block for a sub: a title from its text whose language code equals
     * LANGUAGE_CODE_CN (the last match wins), then one QuestOptionView per option, registered in
     * questViewMap. With no matching text it returns null, and the sub gets no views and no
     * questViewMap entry.
     */
    private LinearLayout genMatrixSubLayout(MatrixSubInfo subInfo, List<? extends BasicOptionInfo> optionList) {
        List<QuesSubTextInfo> subTexts = subInfo.getSubTexts();
        QuesSubTextInfo currentSubInfo = null;
        for (QuesSubTextInfo quesSubTextInfo : subTexts) {
            if (quesSubTextInfo.getLanguageCode() == SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN) {
                currentSubInfo = quesSubTextInfo;
            }
        }
        if (currentSubInfo != null) {
            LinearLayout sub_layout = new LinearLayout(this);
            sub_layout.setOrientation(LinearLayout.VERTICAL);
            sub_layout.setGravity(Gravity.CENTER_HORIZONTAL);

            // resolveTextForMin (base class) turns the raw text pieces into the list rendered
            // below; null or empty means no title row.
            List<TextForMinInfo> textForMin = this.resolveTextForMin(currentSubInfo.getTextForMin());
            if (textForMin != null && textForMin.size() > 0) {
                LinearLayout sub_title_ll = new LinearLayout(context);

                LinearLayout sub_title_detail_ll = MatrixViewGenerator.generateSubLayout(this,sub_layout, sub_title_ll, skinFolderName, subInfo.isOpenText());

                // Each piece becomes a text, picture or video view, indexed by k; pictures get an
                // enlarged touch area through createTouchDelegate, and a video sets hasVideo.
                for (int k = 0; k < textForMin.size(); k++) {
                    TextForMinInfo textForMinInfo = textForMin.get(k);
                    if (textForMinInfo.getType() == TextType.Text) {
                        sub_title_detail_ll.addView(MatrixViewGenerator.generateTextView(context,textForMinInfo, k, Device.phone));
                    } else if (textForMinInfo.getType() == TextType.Picture) {
                        ImageView iv = MatrixViewGenerator.generateImageViewForPic(this,textForMinInfo, activityId, k, Device.phone);
                        sub_title_detail_ll.addView(iv);
						ViewTouchUtil.createTouchDelegate(iv, UtilsMethods.px2dip(this, 20));
                    } else if (textForMinInfo.getType() == TextType.Video) {
                        hasVideo = true;
                        sub_title_detail_ll.addView(MatrixViewGenerator.generateImageViewForVideo(this,textForMinInfo, 0, k));
                    }
                }
                // The open-text input is attached to the title row, not to the option views.
                if (subInfo.isOpenText()) {
                    MatrixViewGenerator.setOpenText(this,subInfo, sub_title_ll);
                }

            }

            ArrayList<QuestOptionView> questViewList = new ArrayList<QuestOptionView>();
            for (int i=0; i < optionList.size(); i++) {
                // The cast requires every element of the option list to be a MatrixOptionInfo.
                MatrixOptionInfo matrixOptionInfo = (MatrixOptionInfo) optionList.get(i);
                QuestOptionView optionView = new QuestOptionView(this);
                questViewList.add(optionView);
                optionView.init(this.matrixQuestionInfo, matrixOptionInfo,activityId, this.skinType);
                optionView.setMatrixSubInfo(subInfo);
                sub_layout.addView(optionView);
                // Each view reports to onChange, which reads back the sub set just above.
                optionView.setOnSelectChangeListener(this);
            }
            // Keyed by the sub object, so onChange's identity comparison of subs works against
            // these keys.
            this.questViewMap.put(subInfo, questViewList);

            return sub_layout;
        }
        return null;
    }

    /**
     * Keeps one choice per sub: the view previously recorded for the touched view's sub is
     * unchecked and replaced by the touched one; isSelect is not read. With group exclusivity, any
     * other sub whose recorded view has the same option object is unchecked and removed, e.g. sub
     * A holds option 1, then sub B picks option 1, so A is cleared and drops out of datamaps.
     */
    @Override
    public void onChange(QuestOptionView touchedOptionView, boolean isSelect) {
        MatrixSubInfo _subInfo = touchedOptionView.getMatrixSubInfo();

        QuestOptionView questOptionView = this.datamaps.get(_subInfo);
        if(questOptionView != null){
            questOptionView.unCheckedOption();
        }
        this.datamaps.put(_subInfo, touchedOptionView);

        if (this.isSubGroupExclusive) {
            for (MatrixSubInfo sub : this.questViewMap.keySet()) {
                if (sub != _subInfo) {
                    QuestOptionView otherOptionView = this.datamaps.get(sub);
                    // Reference equality works because every sub's views were initialised from the
                    // same option objects in randomOptionList.
                    if(otherOptionView != null && touchedOptionView.getBasicOptionInfo() == otherOptionView.getBasicOptionInfo()){
                        otherOptionView.unCheckedOption();
                        this.datamaps.remove(sub);
                    }
                }
            }
        }
    }

    /**
     * 创建 Pad 布局
     */
    private void createMatrixSubLayoutForPad(List<? extends BasicOptionInfo> optionList) {
        LinearLayout option_desc_ll;
        QuesOptionTextInfo quesOptionTextInfo;
        List<QuesOptionTextInfo> quesOptionTextInfoList;
        List<TextForMinInfo> textForMinInfoList;

        MatrixOptionInfo matrixOptionInfo;
        TextForMinInfo textForMinInfo;
        int len = optionList.size();
        if (len > 0) {
            this.optionSize = optionList.size();
            this.cellWidth = this.screen[0] / (this.optionSize + 2);
            this.subSize = this.matrixSubs.size();

            this.option_ll = (LinearLayout) this.findViewById(R.id.option); // 选项
            this.option_ll.setVisibility(View.VISIBLE);

            // 左上角空文本
            this.focusTv = new TextView(this);
            this.focusTv.setLayoutParams(new LinearLayout.LayoutParams(this.cellWidth * 2, LinearLayout.LayoutParams.FILL_PARENT));
            this.focusTv.setText(" ");
            this.focusTv.setBackgroundResource(R.drawable.cell_1);
            this.option_ll.addView(this.focusTv);

            // Focus is moved to the empty corner as soon as it is in the layout.
            this.setFocus();

            for (int i = 0; i < this.optionSize; i++) {
                option_desc_ll = new LinearLayout(this);
                option_desc_ll.setLayoutParams(new LinearLayout.LayoutParams(this.cellWidth, LinearLayout.LayoutParams.FILL_PARENT));
                if (i == this.optionSize - 1) {
                    option_desc_ll.setBackgroundResource(R.drawable.cell_2);
                } else {
                    option_desc_ll.setBackgroundResource(R.drawable.cell_1);
                }
                option_desc_ll.setOrientation(LinearLayout.VERTICAL);
                option_desc_ll.setGravity(Gravity.CENTER);

                matrixOptionInfo = (MatrixOptionInfo) optionList.get(i);
                if (matrixOptionInfo == null) {
                    return;
                }
                quesOptionTextInfoList = matrixOptionInfo.getOptionTexts();
                if (quesOptionTextInfoList.size() <= 0) {
                    return;
                }
                // Option headers use only the first text entry, while sub labels choose theirs by
                // language code.
                quesOptionTextInfo = quesOptionTextInfoList.get(0);
                if (quesOptionTextInfo == null) {
                    return;
                }

                textForMinInfoList = quesOptionTextInfo.getTextForMin();
                // An empty text list gets a placeholder text view; resolveTextForMin still runs on
                // it afterwards.
                if (textForMinInfoList.size() <= 0) {
                    // 选项文字为空
                    option_desc_ll.addView(MatrixViewGenerator.generateTextView(context,null, 0, Device.pad));
                }
                textForMinInfoList = this.resolveTextForMin(textForMinInfoList);
                if (textForMinInfoList != null && textForMinInfoList.size() > 0) {
                    for (int k = 0; k < textForMinInfoList.size(); k++) {
                        textForMinInfo = textForMinInfoList.get(k);
                        if (textForMinInfo.getType() == TextType.Text) {
                            option_desc_ll.addView(MatrixViewGenerator.generateTextView(context,textForMinInfo, k, Device.pad));
                        } else if (textForMinInfo.getType() == TextType.Picture) {
                            ImageView iv = MatrixViewGenerator.generateImageViewForPic(this,textForMinInfo, activityId, k, Device.pad);
                            option_desc_ll.addView(iv);
							ViewTouchUtil.createTouchDelegate(iv, UtilsMethods.px2dip(this, 20));
                        } else if (textForMinInfo.getType() == TextType.Video) {
                            hasVideo = true;
                            option_desc_ll.addView(MatrixViewGenerator.generateImageViewForVideo(this,textForMinInfo, 0, k));
                        }
                    }
                }

                // An option configured for open text gets its input inside its header cell.
                if (matrixOptionInfo.getIsOpenText()) {
                    MatrixViewGenerator.setOpenText(this,matrixOptionInfo, option_desc_ll);
                }
                this.option_ll.addView(option_desc_ll);
            }

            this.drawSubs(this.cellWidth);

        }
    }

    /**
     * Adds one horizontal row per sub to the sub container: a label cell two columns wide, then a
     * MyRadioGroup with one cell per option, the last cell with cell_4. A row is added only when
     * its sub is non-null, has texts and has a Chinese-language text, so rows can be skipped; each
     * row's id is its matrixSubs index j, which checkAnswerForPad uses to map a row back to its
     * sub.
     */
    public void drawSubs(int cellWidth) {
        this.all_sub_ll = (LinearLayout) this.findViewById(R.id.sub);
        this.all_sub_ll.setVisibility(View.VISIBLE);
        for (int j = 0; j < this.subSize; j++) {
            this.sub_ll = new LinearLayout(this);
            this.sub_ll.setId(j);
            this.sub_ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout sub_desc_ll = new LinearLayout(this);
            sub_desc_ll.setLayoutParams(new LinearLayout.LayoutParams(cellWidth * 2, LinearLayout.LayoutParams.FILL_PARENT));
            sub_desc_ll.setBackgroundResource(R.drawable.cell_3);
            sub_desc_ll.setOrientation(LinearLayout.VERTICAL);
            // subSize was taken from matrixSubs in createMatrixSubLayoutForPad, so j always
            // indexes within this list.
            MatrixSubInfo matriSubInfo = this.matrixSubs.get(j);
            if (matriSubInfo != null) {
                List<QuesSubTextInfo> subTextList = matriSubInfo.getSubTexts();
                if (subTextList.size() > 0) {
                    List<TextForMinInfo> textForMinInfoList;
                    TextForMinInfo textForMinInfo;
                    QuesSubTextInfo currentSubInfo = null;
                    for (QuesSubTextInfo quesSubTextInfo : subTextList) {
                        if (quesSubTextInfo.getLanguageCode() == SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN) {
                            currentSubInfo = quesSubTextInfo;
                        }
                    }
                    if (currentSubInfo != null) {
                        textForMinInfoList = currentSubInfo.getTextForMin();
                        if (textForMinInfoList.size() <= 0) {
                            // 子项文字为空
                            sub_desc_ll.addView(MatrixViewGenerator.generateTextView(context,null, 0, Device.pad));
                        }
                        textForMinInfoList = this.resolveTextForMin(textForMinInfoList);
                        if (textForMinInfoList != null && textForMinInfoList.size() > 0) {
                            for (int k = 0; k < textForMinInfoList.size(); k++) {
                                textForMinInfo = textForMinInfoList.get(k);
                                if (textForMinInfo.getType() == TextType.Text) {
                                    sub_desc_ll.addView(MatrixViewGenerator.generateTextView(context,textForMinInfo, k, Device.pad));
                                } else if (textForMinInfo.getType() == TextType.Picture) {
                                    ImageView iv = MatrixViewGenerator.generateImageViewForPic(this,textForMinInfo, activityId, k, Device.pad);
                                    sub_desc_ll.addView(iv);
									ViewTouchUtil.createTouchDelegate(iv, UtilsMethods.px2dip(this, 20));
                                } else if (textForMinInfo.getType() == TextType.Video) {
                                    hasVideo = true;
                                    sub_desc_ll.addView(MatrixViewGenerator.generateImageViewForVideo(this,textForMinInfo, 0, k));
                                }
                            }
                        }
                        // Open text for the sub goes inside its label cell.
                        if (matriSubInfo.isOpenText()) {
                            MatrixViewGenerator.setOpenText(this,matriSubInfo, sub_desc_ll);
                        }

                        this.sub_ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        sub_desc_ll.setGravity(Gravity.CENTER);
                        this.sub_ll.addView(sub_desc_ll);

                        this.mrg = new MyRadioGroup(this);
                        this.mrg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        this.mrg.setOrientation(LinearLayout.HORIZONTAL);
                        this.mrg.setOnCheckedChangeListener(this);
                        for (int i = 0; i < this.optionSize; i++) {
                            LinearLayout cell_ll = new LinearLayout(this);
                            cell_ll.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.FILL_PARENT));
                            if (i == this.optionSize - 1) {
                                cell_ll.setBackgroundResource(R.drawable.cell_4);
                            } else {
                                cell_ll.setBackgroundResource(R.drawable.cell_3);
                            }
                            cell_ll.setGravity(Gravity.CENTER);

                            boolean hasOpenText = false;
                            RegularType inputType = null;
                            // Columns follow randomOptionList, the same list and order as the
                            // header, so cell i lines up under header i.
                            MatrixOptionInfo matrixOptionInfo = (MatrixOptionInfo) randomOptionList.get(i);
                            // The cell's view id is the option code parsed as an integer, so the
                            // same column shares an id across rows; a non-numeric code throws
                            // NumberFormatException here.
                            int viewID = Integer.valueOf(matrixOptionInfo.getCode());

                            // The sub's open-text-for-all setting takes precedence over the
                            // option's, including its input type; either one turns the cell into a
                            // text field instead of a radio button.
                            if (matriSubInfo.isOpentextForAll()) {
                                inputType = matriSubInfo.getInputValueTypeForAll();
                                hasOpenText = true;
                            } else if (matrixOptionInfo.isOpenTextForAll()) {
                                inputType = matrixOptionInfo.getInputValueTypeForAll();
                                hasOpenText = true;
                            }
                            if (hasOpenText) {
                                EditText et = MatrixViewGenerator.generateCellEditText(this,true);
                                if (inputType != null) {
                                    MatrixViewGenerator.setOpenTextInputValueType(inputType, et);
                                }

                                if (this.isSubGroupExclusive) {
                                    // Returning false lets the field handle the touch as usual; on
                                    // release setExclusiveFor2DView gets the touched view and the
                                    // whole grid.
                                    et.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent event) {
                                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                                MatrixViewGenerator.setExclusiveFor2DView(view, all_sub_ll);
                                            }
                                            return false;
                                        }
                                    });
                                }

                                et.setId(viewID);
                                // The tag holds the column index i.
                                et.setTag(i);
                                cell_ll.addView(et);
                                this.mrg.addView(cell_ll);
                            } else {
                                RadioButton rb = new RadioButton(this);
                                // Unlike the text field, this listener checks isSubGroupExclusive
                                // at touch time rather than when the cell is built.
                                rb.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View view, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            if (SingleMatrixActivity.this.isSubGroupExclusive) {
                                                MatrixViewGenerator.setExclusiveFor2DView(view, all_sub_ll);
                                            }
                                        }
                                        return false;
                                    }
                                });
                                rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                rb.setId(viewID);
                                rb.setTag(i);
                                rb.setGravity(Gravity.CENTER);
                                cell_ll.addView(rb);
                                this.mrg.addView(cell_ll);
                            }
                        }
                        // The label cell was added before the group, which checkAnswerForPad
                        // relies on by reading child index 1.
                        this.sub_ll.addView(this.mrg);
                        this.all_sub_ll.addView(this.sub_ll);

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int ItemId = v.getId();
        switch (ItemId) {
        // Moves QuestionManager.questionPointer back one before closing this question; all other
        // clicks are ignored.
        case R.id.iv_back_head:
            --QuestionManager.questionPointer;
            this.finish();
            break;

        default:
            break;
        }
    }

    /**
     * Rebuilds twoDAnswerList from the pad grid: for each row, the first cell that holds a checked
     * radio button or a non-empty text field is recorded against that row's sub. Rows with no such
     * cell get no entry.
     */
    private void checkAnswerForPad() {
        MyRadioGroup mrg;
        LinearLayout linear;
        View view = null;
        this.twoDAnswerList = new LinkedHashMap<MatrixSubInfo, View>();
        // When the pad grid was never drawn, the container is null and the map stays empty.
        int subCount = this.all_sub_ll == null ? 0 : this.all_sub_ll.getChildCount();

        for (int i = 0; i < subCount; i++) {
            // Each row holds the label cell at index 0 and its MyRadioGroup at index 1, the order
            // drawSubs adds them in. Each row is recorded against the sub at its id, which is the
            // matrixSubs index drawSubs gives it.
            mrg = (MyRadioGroup) ((LinearLayout) this.all_sub_ll.getChildAt(i)).getChildAt(1);
            int childCount = mrg.getChildCount();
            for (int j = 0; j < childCount; j++) {
                view = null;
                linear = (LinearLayout) mrg.getChildAt(j);
                view = linear.getChildAt(0);
                if (view instanceof RadioButton) {
                    RadioButton radioBtn = (RadioButton) view;
                    if (radioBtn.isChecked()) {
                        break;
                    }
                } else if (view instanceof EditText) {
                    EditText text = (EditText) view;
                    if (!StringUtil.isEmpty(text.getText().toString())) {
                        break;
                    }
                }
                // 当前单元格未作答
                view = null;
            }

            // view is null here unless the inner loop broke on an answered cell, since it is reset
            // after every unanswered cell.
            if (view != null) {
                this.twoDAnswerList.put(this.matrixSubs.get(this.all_sub_ll.getChildAt(i).getId()), view);
            }
        }
    }

    @Override
    protected boolean checkAnswer() {
        if (!SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
            return false;
        }

        if(!isPad)
        {
            return this.singleMatrixQuestionController.checkAnswer(this, this.matrixQuestionInfo, this.datamaps, this.container_option_scroll);
        }else
        {
        	checkAnswerForPad();
        	return this.singleMatrixQuestionController.checkAnswerForPad(this, this.matrixQuestionInfo, this.randomOptionList, this.twoDAnswerList, this.container_option_scroll);
        }
    }

    @Override
    protected boolean saveAnswer() {
        // Saving also requires the work-directory check to pass; otherwise it returns false
        // without calling the controller.
        return SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this) ? this.singleMatrixQuestionController.saveAnswer() : false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void doRefreshView() {
        // Selections in datamaps refer to views of the old layout, so they are dropped before
        // initial builds new ones.
        datamaps.clear();
        setContentView(R.layout.matrix_quest_layout);
        initial();
    }

    @Override
    protected boolean parseAndExecuteJson() {
        // Nothing is parsed here; it always reports success.
        return true;
    }

	@Override
	public void onCheckedChanged(MyRadioGroup group, int checkedId) {
		
		int count = group.getChildCount();
		for(int i = 0; i < count; i++)
		{
			LinearLayout linear = (LinearLayout)group.getChildAt(i);
			View view = linear.getChildAt(0);
			if(view instanceof EditText){
				EditText editText = (EditText)view;
				editText.setText("");
				break;
			}
		}
		
		this.setFocus();
	}
	
	/**
	 * Requests focus on the corner cell in both touch and non-touch modes; focusTv must already
	 * exist, which holds only once the pad header has been built.
	 */
	private void setFocus(){
		this.focusTv.setFocusable(true);
		this.focusTv.setFocusableInTouchMode(true);
		this.focusTv.requestFocus();
		this.focusTv.requestFocusFromTouch();
	}
}
