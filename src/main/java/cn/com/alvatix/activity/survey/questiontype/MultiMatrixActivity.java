/*
 * Renders a multi-select matrix survey question, where each sub-question row may take several of
 * the shared options, and gathers its answers. onCreate reads the question from the intent.
 * initial then applies masking prelogic to options and sub-questions, applies random ordering, and
 * builds one of two layouts: on phones, a group of QuestOptionView per sub; on pads, a grid with
 * options as columns and subs as rows. On phones, onChange records answers into datamaps as
 * options are toggled. On pads, checkAnswer reads the grid's check boxes and edit texts at check
 * time. Both paths hand the collected views to MultiMatrixQuestionController, which also performs
 * saveAnswer.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.device.Device;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.QuesOptionTextInfo;
import cn.com.alvatix.model.pro.QuesSubTextInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.MultiMatrixQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.MatrixViewGenerator;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewTouchUtil;
import cn.com.alvatix.view.QuestOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 多选矩阵题型Activity
 *
 */
@SuppressLint("NewApi")
public class MultiMatrixActivity extends BaseQuestionActivity implements
        View.OnClickListener, QuestOptionView.SelectChangeListener {

    /**
     * Option codes kept by the first Masking prelogic; getMaskedList filters the question's
     * options with it.
     */
    private String[] maskedOptionArray;
    /**
     * Sub-question codes kept by the first MaskSub prelogic; an entry may carry an "_od_" suffix
     * that is cut off before matching.
     */
    private String[] maskedSubArray;
    /**
     * Phone-layout answers: for each sub, the QuestOptionViews currently checked under it, kept up
     * to date by onChange.
     */
    private HashMap<MatrixSubInfo, ArrayList<QuestOptionView>> datamaps = new HashMap<MatrixSubInfo, ArrayList<QuestOptionView>>();
    public MultiMatrixQuestionInfo matrixQuestionInfo;
    private LinearLayout matrixquestion_lablelinear;
    private ScrollView container_option_scroll;
    public LinearLayout matrix_option_container_linear;
    /**
     * Set once a MaskSub prelogic exists, even if it keeps no subs, so an empty mask yields no
     * rows instead of all rows.
     */
    private boolean hasMaskSublogic = false;
    private MultiMatrixQuestionController multiMatrixQuestionController = null;
    private TextView questInstructionText;
    private ArrayList<MatrixSubInfo> matrixSubs;

    /**
     * Options after masking and optional shuffling; column i of the pad grid and the i-th view of
     * each phone sub both come from index i here.
     */
    private List randomOptionList = null;
    /**
     * Column count of the pad grid, set in createMatrixSubLayoutForPad and read by drawSubs.
     */
    private int optionSize = 0;
    /**
     * Row count of the pad grid, taken from matrixSubs before drawSubs runs.
     */
    private int subSize = 0;

    private LinearLayout option_ll;
    private LinearLayout all_sub_ll;
    private LinearLayout sub_ll;
    /**
     * Column indices of options flagged open-text-for-all; drawSubs puts an edit text instead of a
     * check box in those columns.
     */
    private ArrayList<Integer> optionOpenForAll = new ArrayList<Integer>();
    /**
     * Becomes true once any option is exclusive and is never reset here; when true, every pad cell
     * gets the exclusive touch handler.
     */
    private boolean isOptionExclusive = false;

    /**
     * Pad-layout answers, rebuilt on each check: each drawn row's sub mapped to its checked boxes
     * and non-empty edit texts, in row order.
     */
    private LinkedHashMap<MatrixSubInfo, ArrayList<View>> threeDAnswerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_quest_layout);
        multiMatrixQuestionController = new MultiMatrixQuestionController();
        new ArrayList<Boolean>();
        // The question is built before the activity is pushed onto QuestionManager's stack.
        initial();
        QuestionManager.addQuestionStack(this); //压入activity栈
    }

    //initial matrix question activity
    private void initial() {

        questInstructionText = (TextView) findViewById(R.id.question_instruction_text);

        // The intent extra must hold a MultiMatrixQuestionInfo; the cast fails for any other
        // serialized type.
        matrixQuestionInfo = (MultiMatrixQuestionInfo) getIntent().getSerializableExtra("Intent_BasicQuest_NAME");
        // Shares the question with the base class field.
        Q_info = matrixQuestionInfo;//加载父activity中的对象
        container_option_scroll = (ScrollView) findViewById(R.id.container_option_scroll);
        matrixquestion_lablelinear = (LinearLayout) findViewById(R.id.question_lablelinear);
        matrix_option_container_linear = (LinearLayout) findViewById(R.id.matrix_option_container_linear);

        ArrayList<MultiMatrixOptionInfo> options = matrixQuestionInfo.getOptions();
        OptionOrder orderType = matrixQuestionInfo.getOptionOrder();
        ArrayList<Logic> prelogics = matrixQuestionInfo.getPrelogic();
        // Only the first Masking prelogic counts; the break stops at it.
        if (prelogics != null) {
            for (Logic logic : prelogics) {
                if (logic.getLogicType() == LogicType.Masking) {
                    maskedOptionArray = multiMatrixQuestionController.mask(logic.getLogicExp(), QuestionManager.respId);
                    break;
                }
            }
        }
        // Masking is applied before ordering, so a shuffle only reorders the options that survive
        // the mask.
        randomOptionList = getMaskedList(maskedOptionArray, options);

        // Only Random order reshuffles; any other order keeps the masked list as is.
        if (orderType != OptionOrder.InOrder && orderType == OptionOrder.Random) {
            randomOptionList = randomOptionList(randomOptionList);
        }
        if (matrixQuestionInfo != null) {
            // The label and instruction come from the first question text only; with none, the
            // label row is hidden.
            if(matrixQuestionInfo.getQuestionTexts() !=null && matrixQuestionInfo.getQuestionTexts().size()>0 && matrixQuestionInfo.getQuestionTexts().get(0) != null){
                addQuestionLabel(this, matrixquestion_lablelinear, matrixQuestionInfo.getQuestionTexts().get(0).getTextForMin());
                String instructionInfo = matrixQuestionInfo.getQuestionTexts().get(0).getInstruction();
                // An empty instruction leaves the instruction view as laid out.
                if (!"".equals(instructionInfo)) {
                    setTextAttr(questInstructionText,instructionInfo);
                }
            }else{
                matrixquestion_lablelinear.setVisibility(View.GONE);
            }

            //遍历前逻辑，看有没有题开逻辑
            final ArrayList<MatrixSubInfo> matrixSubsSrc = matrixQuestionInfo.getMatrixSubs();
            if (prelogics != null) {
                for (Logic logic : prelogics) {
                    if (logic.getLogicType() == LogicType.MaskSub) {
                        hasMaskSublogic = true;
                        maskedSubArray = multiMatrixQuestionController.maskSub(logic.getLogicExp(), QuestionManager.respId);
                        break;
                    }
                }
            }

            matrixSubs = new ArrayList<MatrixSubInfo>();
            //判断子题答案list是否存在
            if (maskedSubArray != null && maskedSubArray.length > 0) {
                for (MatrixSubInfo matrixSubInfo : matrixSubsSrc) {
                    for (int i = 0; i < maskedSubArray.length; i++) {
                        String string = maskedSubArray[i];
                        String code = string;
                        if (string.contains("_od_")) {
                            code = string.split("_od_")[0];
                        }
                        if (matrixSubInfo.getCode().equals(code)) {
                            matrixSubs.add(matrixSubInfo);
                            break;
                        }
                    }
                }
                //如果不存在子题答案,但又存在开子题逻辑，则答案直接为空
            } else if (!hasMaskSublogic) {
                matrixSubs = matrixSubsSrc;
            }

            //判断子题的排序方式,并遍历
            if (matrixQuestionInfo.getSubOrder() == OptionOrder.Random) {
                // The shuffle runs on the already filtered list.
                matrixSubs = multiMatrixQuestionController
                        .randomLoopSubs(matrixSubs);
            }
            // Stores the filtered and ordered subs back on the question object, which checkAnswer
            // later passes to the controller.
            matrixQuestionInfo.setMatrixSubs(matrixSubs);

            //判断是否为平板设备
            if (!isPad) {
                for (int i = 0; i < matrixSubs.size(); i++) {
                    MatrixSubInfo matrixSubInfo = matrixSubs.get(i);
                    LinearLayout subLinearLayout = genMatrixSubLayout(
                            matrixSubInfo, randomOptionList);
                    // A sub with no text for the current language gives null and is left out of
                    // the layout.
                    if (subLinearLayout != null)
                        matrix_option_container_linear.addView(subLinearLayout);
                }
            }else {
                createMatrixSubLayoutForPad(randomOptionList);
            }
        }
    }

    /**
     * 生成平板版多选Matrix题型
     * @param optionInfoList
     */
    private void createMatrixSubLayoutForPad(List<? extends BasicOptionInfo> optionInfoList){
        // With no options, nothing is drawn: no header, no rows.
        if (optionInfoList.size() > 0) {
            optionSize = optionInfoList.size();
            // The subtitle column takes two cell widths, so the screen is split into optionSize +
            // 2 parts. For example, a width of 1200 with 4 options gives cells of 200 and a
            // subtitle column of 400, filling 1200.
            int cellWidth = screen[0] / (optionSize + 2);
            subSize = matrixSubs.size();
            //第一行
            option_ll = (LinearLayout) findViewById(R.id.option);
            option_ll.setVisibility(View.VISIBLE);
            TextView tv = new TextView(this);
            // Blank corner cell above the subtitle column, as wide as the subtitle cells below it.
            tv.setLayoutParams(new LinearLayout.LayoutParams(cellWidth * 2, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText(" ");
            tv.setBackgroundResource(R.drawable.cell_1);
            option_ll.addView(tv);

            for (int i = 0; i < optionSize; i++) {
                LinearLayout option_desc_ll = new LinearLayout(this);
                option_desc_ll.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                // The last column uses a different background from the others, here and in the
                // data rows.
                if (i == optionSize - 1) {
                    option_desc_ll.setBackgroundResource(R.drawable.cell_2);
                } else {
                    option_desc_ll.setBackgroundResource(R.drawable.cell_1);
                }
                option_desc_ll.setOrientation(LinearLayout.VERTICAL);
                option_desc_ll.setGravity(Gravity.CENTER);

                //option
                MultiMatrixOptionInfo matrixOptionInfo = (MultiMatrixOptionInfo) optionInfoList.get(i);
                // A null option, an option with no texts, or a null first text ends the whole
                // method, so drawSubs is not reached and no rows appear.
                if (matrixOptionInfo == null) return;
                // Sticky flag: one exclusive option anywhere switches every cell to the exclusive
                // touch handling.
                if (!isOptionExclusive){
                    isOptionExclusive = matrixOptionInfo.isExclusive();
                }
                List<QuesOptionTextInfo> quesOptionTextInfoList = matrixOptionInfo.getOptionTexts();
                if (quesOptionTextInfoList.size() <= 0) return;
                QuesOptionTextInfo quesOptionTextInfo = quesOptionTextInfoList.get(0);
                if (quesOptionTextInfo == null) return;
                List<TextForMinInfo> textForMinInfoList = quesOptionTextInfo.getTextForMin();
                // An empty text list gets a blank text view so the header cell is not empty.
                if (textForMinInfoList.size() <= 0){
                    option_desc_ll.addView(MatrixViewGenerator.generateTextView(context, null, 0,Device.pad));
                }
                //解析textForMin标签
                textForMinInfoList = resolveTextForMin(textForMinInfoList);
                if ((textForMinInfoList != null) && (textForMinInfoList.size()>0)){
                    for (int k=0; k<textForMinInfoList.size(); k++){
                        TextForMinInfo textForMinInfo = textForMinInfoList.get(k);
                        if (textForMinInfo.getType() == TextType.Text){
                            option_desc_ll.addView(MatrixViewGenerator.generateTextView(context, textForMinInfo, k,Device.pad));
                        }else if (textForMinInfo.getType() == TextType.Picture){
                            ImageView iv = MatrixViewGenerator.generateImageViewForPic(this, textForMinInfo, activityId, k, Device.pad);
                            option_desc_ll.addView(iv);
                            // Widens the picture's touch area by 20 converted to dip.
                            ViewTouchUtil.createTouchDelegate(iv, UtilsMethods.px2dip(this, 20.0F));
                        }else if (textForMinInfo.getType() == TextType.Video){
                            // Sets the base-class flag that the question contains video.
                            hasVideo = true;
                            option_desc_ll.addView(MatrixViewGenerator.generateImageViewForVideo(this, textForMinInfo, 0, k));
                        }
                    }
                }
                //开放题
                if (matrixOptionInfo.getIsOpenText()) {
                    MatrixViewGenerator.setOpenText(this, matrixOptionInfo, option_desc_ll);
                }
                //子题Open for All的标志
                if (matrixOptionInfo.isOpenTextForAll()){
                    // Records the column index i, not the option id, because drawSubs tests cells
                    // by column index.
                    optionOpenForAll.add(i);
                }

                option_ll.addView(option_desc_ll);
            }

            //---------------------------drawsubs--------------------------------//
            drawSubs(cellWidth);
        }
    }

    /**
     * 给每一个subtitle创建布局
     *
     * @param cellWidth
     */
    public void drawSubs(int cellWidth) {
        // Builds one horizontal row per sub under R.id.sub. Child 0 of each row is the subtitle
        // cell and child 1 holds one cell per option, and checkAnswerForPad relies on that order.
        QuesSubTextInfo currentSubInfo;
        LinearLayout sub_desc_ll;
        all_sub_ll = (LinearLayout) findViewById(R.id.sub);
        all_sub_ll.setVisibility(View.VISIBLE);
        for (int j = 0; j < subSize; j++) {
            sub_ll = new LinearLayout(this);
            sub_ll.setOrientation(LinearLayout.HORIZONTAL);

            //subtitile
            sub_desc_ll = new LinearLayout(this);
            sub_desc_ll.setLayoutParams(new LinearLayout.LayoutParams(
                    cellWidth * 2, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            sub_desc_ll.setBackgroundResource(R.drawable.cell_3);
            sub_desc_ll.setOrientation(LinearLayout.VERTICAL);
            MatrixSubInfo matriSubInfo = matrixSubs.get(j);
            // A skipped sub adds no row, so row indices can differ from matrixSubs indices; the
            // row tag set at the end keeps the pairing.
            if (matriSubInfo == null) continue;
            List<QuesSubTextInfo> subTextList = matriSubInfo.getSubTexts();
            if (subTextList.size() <= 0) continue;
            currentSubInfo = null;
            // No break here, so the last text with the current language code wins.
            for (QuesSubTextInfo quesSubTextInfo:subTextList){
                if (quesSubTextInfo.getLanguageCode() == SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN){
                    currentSubInfo = quesSubTextInfo;
                }
            }
            if (currentSubInfo == null) continue;
            List<TextForMinInfo> textForMinInfoList = currentSubInfo.getTextForMin();
            // A blank text view keeps the subtitle cell from being empty when the sub has no
            // texts.
            if (textForMinInfoList.size() <= 0){
                sub_desc_ll.addView(MatrixViewGenerator.generateTextView(context, null, 0,Device.pad));
            }
            //解析textForMin标签
            textForMinInfoList = resolveTextForMin(textForMinInfoList);
            if ((textForMinInfoList != null) && (textForMinInfoList.size()>0)){
                for (int k=0; k<textForMinInfoList.size(); k++){
                    TextForMinInfo textForMinInfo = textForMinInfoList.get(k);
                    if (textForMinInfo.getType() == TextType.Text){
                        sub_desc_ll.addView(MatrixViewGenerator.generateTextView(context, textForMinInfo, k,Device.pad));
                    }else if (textForMinInfo.getType() == TextType.Picture){
                        ImageView iv = MatrixViewGenerator.generateImageViewForPic(this, textForMinInfo, activityId, k, Device.pad);
                        sub_desc_ll.addView(iv);
                        ViewTouchUtil.createTouchDelegate(iv, UtilsMethods.px2dip(this, 20.0F));
                    }else if (textForMinInfo.getType() == TextType.Video){
                        hasVideo = true;
                        sub_desc_ll.addView(MatrixViewGenerator.generateImageViewForVideo(this, textForMinInfo, 0, k));
                    }
                }
            }
            //开放题
            if (matriSubInfo.isOpenText()) {
                MatrixViewGenerator.setOpenText(this, matriSubInfo, sub_desc_ll);
            }

            sub_ll.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));

            sub_desc_ll.setGravity(Gravity.CENTER);
            sub_ll.addView(sub_desc_ll);

            //checkbox
            LinearLayout checkbox_ll = new LinearLayout(this);
            checkbox_ll.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            checkbox_ll.setOrientation(LinearLayout.HORIZONTAL);

            // Cells follow randomOptionList order, matching the header columns drawn before.
            for (int i = 0; i < optionSize; i++) {
                LinearLayout cell_ll = new LinearLayout(this);
                cell_ll.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                if (i == optionSize - 1) {
                    cell_ll.setBackgroundResource(R.drawable.cell_4);
                } else {
                    cell_ll.setBackgroundResource(R.drawable.cell_3);
                }
                cell_ll.setGravity(Gravity.CENTER);

                MultiMatrixOptionInfo multiMatrixOptionInfo = (MultiMatrixOptionInfo)randomOptionList.get(i);
                // The view id is the option's orderId, so the controller can tell which option a
                // cell holds whatever the column order; the tag holds the column index.
                int viewID = Integer.valueOf(multiMatrixOptionInfo.getOrderId());
                boolean hasOpenText = false;
                //判断该subititle对应的列是否有openText
                RegularType inputType = null;
                // A sub's open-for-all setting takes precedence over the column's; with either,
                // the cell becomes an edit text using that side's input type.
                if (matriSubInfo.isOpentextForAll()){
                    inputType = matriSubInfo.getInputValueTypeForAll();
                    hasOpenText = true;
                }else if (optionOpenForAll.contains(i)){
                    inputType = multiMatrixOptionInfo.getInputValueTypeForAll();
                    hasOpenText = true;
                }

                if(hasOpenText){
                    //生成
                    EditText et = MatrixViewGenerator.generateCellEditText(this,false);
                    if (inputType != null){
                        MatrixViewGenerator.setOpenTextInputValueType(inputType, et);
                    }
                    if (isOptionExclusive){
                        // Returns false so the edit text still handles the touch itself; the
                        // exclusive handling runs on finger up, alongside it.
                        et.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                                    MatrixViewGenerator.setExclusiveFor3DView(view, randomOptionList);
                                }
                                return false;
                            }
                        });
                    }
                    et.setId(viewID);
                    et.setTag(i);
                    cell_ll.addView(et);
                    checkbox_ll.addView(cell_ll);
                }else{
                    CheckBox cb = new CheckBox(this);
                    if (isOptionExclusive){
                        // Same as for edit texts: the check box still toggles normally, and the
                        // exclusive handling runs on finger up.
                        cb.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                                    MatrixViewGenerator.setExclusiveFor3DView(view, randomOptionList);
                                }
                                return false;
                            }
                        });
                    }
                    cb.setLayoutParams(new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                    cb.setId(viewID);
                    cb.setTag(i);
                    cb.setGravity(Gravity.CENTER);
                    cell_ll.addView(cb);
                    checkbox_ll.addView(cell_ll);
                }
            }
            sub_ll.addView(checkbox_ll);
            // The row's tag is the sub that checkAnswerForPad reads back when pairing answers with
            // subs.
            sub_ll.setTag(matriSubInfo);
            all_sub_ll.addView(sub_ll);
        }
    }

    /**
     * Builds one phone block for a sub: its subtitle and open text on top, then one
     * QuestOptionView per option below. Returns null when the sub has no text for the current
     * language.
     */
    private LinearLayout genMatrixSubLayout(MatrixSubInfo subInfo,
            List<? extends BasicOptionInfo> optionInfoList) {
        QuesSubTextInfo currentSubInfo = null;
        List<QuesSubTextInfo> subTextList = subInfo.getSubTexts();
        // As in drawSubs, the last matching language text is used.
        for (QuesSubTextInfo quesSubTextInfo : subTextList) {
            if (quesSubTextInfo.getLanguageCode() == SharedPreferencesUtilSurvey.LANGUAGE_CODE_CN) {
                currentSubInfo = quesSubTextInfo;
            }
        }
        if (currentSubInfo == null)
            return null;
        LinearLayout sub_layout = new LinearLayout(this);
        sub_layout.setOrientation(LinearLayout.VERTICAL);
        sub_layout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 生成subtitle
        List<TextForMinInfo> textForMin = currentSubInfo.getTextForMin();
        //解析textForMin
        textForMin = resolveTextForMin(textForMin);
        // With no resolved text, the whole subtitle area, including any open text, is left out and
        // only the options are shown.
        if (textForMin != null && textForMin.size() > 0) {
            LinearLayout sub_title_ll = new LinearLayout(context);
            LinearLayout sub_title_detail_ll = MatrixViewGenerator.generateSubLayout(this, sub_layout, sub_title_ll, skinFolderName,
                    subInfo.isOpenText());
            for (int k = 0; k < textForMin.size(); k++) {
                TextForMinInfo textForMinInfo = textForMin.get(k);
                if (textForMinInfo.getType() == TextType.Text) {
                    sub_title_detail_ll.addView(MatrixViewGenerator.generateTextView(this, textForMinInfo, k, Device.phone));
                } else if (textForMinInfo.getType() == TextType.Picture) {
                    //设置为pad的大小
                    ImageView iv = MatrixViewGenerator.generateImageViewForPic(this, textForMinInfo, activityId, k, Device.pad);
                    sub_title_detail_ll.addView(iv);
                    ViewTouchUtil.createTouchDelegate(iv, UtilsMethods.px2dip(this, 20.0F));
                } else if (textForMinInfo.getType() == TextType.Video) {
                    hasVideo = true;
                    sub_title_detail_ll.addView(MatrixViewGenerator.generateImageViewForVideo(this, textForMinInfo, 0, k));
                }
            }
            // 生成开放题
            if (subInfo.isOpenText()) {
                MatrixViewGenerator.setOpenText(this, subInfo, sub_title_ll);
            }
        }

        // Each option view is tied to both its option and this sub, so onChange can file it under
        // the right sub.
        ArrayList<QuestOptionView> questViewList = new ArrayList<QuestOptionView>();
        for (int i = 0; i < optionInfoList.size(); i++) {
            MultiMatrixOptionInfo matrixOptionInfo = (MultiMatrixOptionInfo) optionInfoList
                    .get(i);
            QuestOptionView optionView = new QuestOptionView(this);
            questViewList.add(optionView);
            optionView.init(matrixQuestionInfo, matrixOptionInfo, activityId,
                    skinType);
            optionView.setMatrixSubInfo(subInfo);
            sub_layout.addView(optionView);
            // The activity is the only listener, and every toggle flows through onChange into
            // datamaps.
            optionView.setOnSelectChangeListener(this);
        }

        return sub_layout;
    }

    @Override
    public void onChange(QuestOptionView touchedOptionView, boolean isSelect) {

        MatrixSubInfo _subInfo = touchedOptionView.getMatrixSubInfo();
        //从map中拿到返回值——list
        ArrayList<QuestOptionView> answerList = datamaps.get(_subInfo);
        // A sub's list is created on its first toggle, so subs never touched have no entry in
        // datamaps.
        if (answerList == null) {
            answerList = new ArrayList<QuestOptionView>();
            datamaps.put(_subInfo, answerList);
        }

        if (touchedOptionView.isCheckedFlag() == false) {
            answerList.remove(touchedOptionView);
        } else {
            // Removals are collected first and applied after the loop, since removing from
            // answerList while iterating it would throw.
            ArrayList<QuestOptionView> tempRemoveList = new ArrayList<QuestOptionView>();
            MultiMatrixOptionInfo curMultiMatrixOptionInfo = (MultiMatrixOptionInfo) touchedOptionView
                    .getBasicOptionInfo();
            // 排他选项：取消该子题下其他已选选项
            for (QuestOptionView view : answerList) {
                if (curMultiMatrixOptionInfo.isExclusive()
                        || ((MultiMatrixOptionInfo) view.getBasicOptionInfo()).isExclusive()) {
                    view.unCheckedOption();
                    tempRemoveList.add(view);
                }
            }

            for (QuestOptionView removeOptionView : tempRemoveList) {
                answerList.remove(removeOptionView);
            }
            answerList.add(touchedOptionView);
        }

    }

    @Override
    public void onClick(View v) {
        final int ItemId = v.getId();
        if (ItemId == R.id.iv_back_head) {
            // Going back steps the shared question pointer down before closing this screen.
            QuestionManager.questionPointer--;
            finish();
        }
    }

    @Override
    protected boolean checkAnswer() {
        // Both checkAnswer and saveAnswer stop with false when the work directory check fails.
        if (!SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
            return false;
        }
        //对于平板进行特殊处理
        if (!isPad){
            return multiMatrixQuestionController.checkAnswer(this, matrixQuestionInfo, datamaps,container_option_scroll);
        }else{
            // Rebuilds threeDAnswerList from the grid first, because the pad check reads that map
            // rather than datamaps.
            checkAnswerForPad();
            return multiMatrixQuestionController.checkAnswerForPad(context, matrixQuestionInfo,randomOptionList,threeDAnswerList,container_option_scroll);
        }
    }

    /**
     * 对于平板checkbox多选题单独处理
     */
    private void checkAnswerForPad(){
        threeDAnswerList = new LinkedHashMap<MatrixSubInfo, ArrayList<View>>();
        // Before the grid is drawn, all_sub_ll is null and the map stays empty.
        int subCount = all_sub_ll == null ? 0 : all_sub_ll.getChildCount();
        for (int i=0; i<subCount; i++){
            // Child 1 of each row is the cell strip built in drawSubs, and child 0 of each cell is
            // its check box or edit text.
            LinearLayout mrg = (LinearLayout) ((LinearLayout)all_sub_ll.getChildAt(i)).getChildAt(1);
            ArrayList<View> answerViewList = new ArrayList<View>();
            int childCount = mrg.getChildCount();
            for (int j=0; j<childCount; j++){
                View view = ((LinearLayout)mrg.getChildAt(j)).getChildAt(0);
                if (view instanceof CheckBox && ((CheckBox) view).isChecked()){
                    answerViewList.add(view);
                }
                // An edit text counts as answered only when its text is not empty.
                if ((view instanceof EditText) && (!StringUtil.isEmpty(((EditText) view).getText().toString()))){
                    answerViewList.add(view);
                }
            }
            // Pairs each row with the sub stored in its tag by drawSubs.
            threeDAnswerList.put((MatrixSubInfo) all_sub_ll.getChildAt(i).getTag(), answerViewList);
        }
    }

    @Override
    protected boolean saveAnswer() {
        if (!SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
            return false;
        }
        return multiMatrixQuestionController.saveAnswer();
    }

    /**
     * Reloads the layout and rebuilds the question from scratch. datamaps is cleared first so no
     * answers from the old views carry over.
     */
    @Override
    protected void doRefreshView() {
        datamaps.clear();
        setContentView(R.layout.matrix_quest_layout);
        initial();
    }

    @Override
    protected boolean parseAndExecuteJson() {
        // Nothing to parse for this question type, so it always reports success.
        return true;
    }
}
