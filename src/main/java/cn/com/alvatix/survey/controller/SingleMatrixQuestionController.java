/*
 * Checks the answers to a single-choice matrix question and turns them into DataInfo records, then
 * persists those records. One of the two check methods must run first. The phone version reads a
 * map from sub-question to QuestOptionView. The pad version reads a map from sub-question to View
 * plus the displayed option list. Either one resets the shared datas list and stores the question
 * and its id, and saveAnswer later reads those fields. Open-text input goes through
 * setOtherDataInfo and checkRegex, which show an alert and stop the check on a mismatch.
 * randomLoopSubs shuffles sub-questions while keeping marked ones at their original index.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BSingleMatrixQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.view.QuestOptionView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 功能：单选矩阵题的控制层
 */
public class SingleMatrixQuestionController extends BasicQuestionController {
    /**
     * Set by checkAnswer or checkAnswerForPad and read by saveAnswer, so saveAnswer depends on a
     * check having run first.
     */
    private MatrixQuestionInfo matrixQuestionInfo;
    /**
     * Records gathered by the latest check; after a failed check it still holds whatever was added
     * before the early return.
     */
    private ArrayList<DataInfo> datas;
    private long questionId;

    /**
     * 功能：验证问题答案，主要是必选题是否填写
     */
    public boolean checkAnswer(final Context context, MatrixQuestionInfo matrixQuestionInfo, HashMap<MatrixSubInfo, QuestOptionView> datamaps, final ScrollView container_option_scroll) {
        // A fresh list on each check keeps records from an earlier attempt out of this one.
        datas = new ArrayList<DataInfo>();
        this.matrixQuestionInfo = matrixQuestionInfo;
        ArrayList<MatrixSubInfo> matrixSubs = matrixQuestionInfo.getMatrixSubs();
        questionId = matrixQuestionInfo.getQuestionId();
        Set<MatrixSubInfo> keySet = datamaps.keySet();
        // 必选题不能为空
        if(matrixQuestionInfo.getNotRequired() == false && datamaps.size() == 0) {
            DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_miss_sub_answer"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
            return false;
        }

        //检查是否缺少子题答案
        if(matrixQuestionInfo.getNotRequired() == false){
            // Subs are walked in matrix order, so the alert names the first required sub that has
            // no entry in the map.
            for(int i = 0; i<matrixSubs.size(); i++){
                MatrixSubInfo matrixSubInfo = matrixSubs.get(i);
                if(!matrixSubInfo.isNotRequired() && datamaps.get(matrixSubInfo) == null){
                    String msg = LanguageContent.getText("Survey_Sub_Answer_Empty");
                    // The localized text uses %@ placeholders; they become %s so String.format can
                    // insert the order id, e.g. "Sub %@" becomes "Sub 3" for order id 3.
                    msg = msg.replaceAll("%@", "%s");
                    DialogUtil.showAlertDialog(false, context, String.format(msg, matrixSubInfo.getOrderId()), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return false;
                }

            }
        }

        // Never reassigned, so true is returned only when every sub passes without an early
        // return.
        boolean requireCheck = true;
        // Keys come from a HashMap, so records are added in hash order, not in matrix order.
        for (MatrixSubInfo matrixSubInfo : keySet) {
            if(datamaps.get(matrixSubInfo) == null){
                return false;
            }

            //子题开放题
            if (matrixSubInfo.isOpenText()) {
                //判断子题开放题是否已经填写
                String subOpenText = matrixSubInfo.getEditText();
                // A sub with its own open text must have that text filled before its option is
                // even looked at.
                if (StringUtil.isEmpty(subOpenText)) {
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("Survey_Msg7"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return false;
                }
                // The sub's open text gets a separate record keyed by sub id, with no option id,
                // and the text is kept in OtherData.
                DataInfo dataInfo = new DataInfo();
                dataInfo.setSubId(matrixSubInfo.getQuesSubId());
                dataInfo.setCode(matrixQuestionInfo.getCode());
                // Returns false after showing the regex alert, which aborts the whole check.
                boolean setResult = setOtherDataInfo(context, dataInfo, matrixSubInfo.getInputValueType(), matrixSubInfo.getInputValueRegex(), subOpenText);
                if(setResult == false){
                    return false;
                }

                //设置dataInfo的allCode = 1.2.3.c.1
                Log.v("matrixQuestionInfo.getCode() = ", matrixQuestionInfo.getCode());
                // The code is built with both flags true and no option code, which keeps it apart
                // from the code of the option record for the same sub.
                dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), matrixSubInfo.getCode(), true, null, true));
                datas.add(dataInfo);
            }
            QuestOptionView qoView = datamaps.get(matrixSubInfo);
            if (qoView==null) {
                return false;
            }
            // The cast assumes every view in the map carries a MatrixOptionInfo.
            MatrixOptionInfo basicOptionInfo = (MatrixOptionInfo) qoView.getBasicOptionInfo();
            if(basicOptionInfo == null){
                ShowToastCenterUtil.showToast(context, LanguageContent.getText("No_Find_Option"));
                return false;
            }
            //判断选项开放题是否已经填写
            String optionOpenText = "";
            // Text is required when the option is open for all, the sub is open for all, or the
            // option itself is open; with no edit view the check is skipped and optionOpenText
            // stays empty.
            if (basicOptionInfo.isOpenTextForAll() || matrixSubInfo.isOpentextForAll() || basicOptionInfo.getIsOpenText()) {
                final EditText openEdit = qoView.getOpenEdit();
                if (openEdit!=null)
                {
                    optionOpenText = openEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(optionOpenText)) {
                        // The confirm button's listener moves focus to the empty field and scrolls
                        // the container to it, so the user lands on what needs filling.
                        View.OnClickListener[] onClickListenerArray = new View.OnClickListener[1];
                        onClickListenerArray[0] = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.assignEditTextFocus(context, openEdit, container_option_scroll);
                            }
                        };
                        DialogUtil.showAlertDialog(false, context, LanguageContent.getText("Survey_Msg7"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, onClickListenerArray);
                        return false;
                    }
                }
            }
            // Each answered sub gives one record: the chosen option id, the option code as the
            // value, and the sub id.
            DataInfo dataInfo = new DataInfo();
            dataInfo.setOptionId(basicOptionInfo.getQuesOptionid());
            dataInfo.setValue(basicOptionInfo.getCode());
            dataInfo.setSubId(matrixSubInfo.getQuesSubId());
            dataInfo.setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), matrixSubInfo.getCode(), false, basicOptionInfo.getCode(), false));
            // Other-data is attached only when text was entered. The sub's for-all type and regex
            // override the option's for-all settings when the sub is open for all.
            if(!TextUtils.isEmpty(optionOpenText)){
                RegularType inputValueType = basicOptionInfo.getInputValueTypeForAll();
                String inputValueRegex = basicOptionInfo.getInputValueRegexForAll();
                if(matrixSubInfo.isOpentextForAll()){
                    inputValueType = matrixSubInfo.getInputValueTypeForAll();
                    inputValueRegex = matrixSubInfo.getInputValueRegexForAll();
                }
                boolean setResult = setOtherDataInfo(context, dataInfo, inputValueType, inputValueRegex, optionOpenText);
                if(setResult == false){
                    return false;
                }
                //设置dataInfo的allCode = 1.2.3.c.1.1
                Log.v("dataCodeID = ", String.valueOf(dataInfo.getDataCodeId()));
                // Unlike the record's own code, this one is built with the open flag set, so the
                // text and the choice keep separate codes.
                dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), matrixSubInfo.getCode(), true, basicOptionInfo.getCode(), false));
            }
            datas.add(dataInfo);
        }

        return requireCheck;
    }


    /**
     * 功能：验证问题答案，主要是必选题是否填写(此方法供PAD中使用)
     */
    public boolean checkAnswerForPad(final Context context, MatrixQuestionInfo matrixQuestionInfo, List randomOptionList, LinkedHashMap<MatrixSubInfo, View> datamaps, final ScrollView container_option_scroll) {
        // Same contract as checkAnswer. Here each view's id is the option code as an integer, and
        // its tag is the option's index in randomOptionList.
        datas = new ArrayList<DataInfo>();
        this.matrixQuestionInfo = matrixQuestionInfo;
        ArrayList<MatrixSubInfo> matrixSubs = matrixQuestionInfo.getMatrixSubs();
        questionId = matrixQuestionInfo.getQuestionId();
        Set<MatrixSubInfo> keySet = datamaps.keySet();
        // 必选题不能为空
        if(matrixQuestionInfo.getNotRequired() == false && datamaps.size() == 0) {
            DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_miss_sub_answer"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
            return false;
        }

        Collection<View> values = datamaps.values();
        //验证选项开放文本是否填写
        for(int i = 0; i< randomOptionList.size(); i++)
        {
            MatrixOptionInfo optionInfo = (MatrixOptionInfo)randomOptionList.get(i);
            // Integer.valueOf throws NumberFormatException when an option code is not numeric.
            int vid = Integer.valueOf(optionInfo.getCode());
            //判断选项开放题是否已经填写
            boolean hasOpenText = false;
            if(optionInfo.getIsOpenText()){
                // The option counts as chosen when any selected view's id equals its code, in any
                // sub.
                for (View v : values) {
                    if (v.getId()==vid){
                        hasOpenText = true;
                        break;
                    }
                }

                String openText = optionInfo.getEditText();
                // Three cases: chosen with empty text shows Survey_Msg7; text typed but the option
                // not chosen shows Survey_Msg8; chosen with text gives a record keyed by option
                // id.
                if(hasOpenText && StringUtil.isEmpty(openText)){
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("Survey_Msg7"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return false;
                }
                if(!hasOpenText && !StringUtil.isEmpty(openText)){
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("Survey_Msg8"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return false;
                }
                if(!StringUtil.isEmpty(openText) && hasOpenText){
                    DataInfo dataInfo = new DataInfo();
                    dataInfo.setOptionId(optionInfo.getQuesOptionid());
                    dataInfo.setCode(matrixQuestionInfo.getCode());
                    boolean setResult = setOtherDataInfo(context, dataInfo, optionInfo.getInputValueType(), optionInfo.getInputValueRegex(), openText);
                    if(setResult == false){
                        return false;
                    }
                    //设置dataInfo的allCode = 1.2.3.c.1
                    Log.v("matrixQuestionInfo.getCode() = ", matrixQuestionInfo.getCode());
                    // The two-argument getDataCode builds the code from the option code alone,
                    // with no sub code.
                    dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), optionInfo.getCode()));
                    datas.add(dataInfo);
                }
            }

        }


        //检查是否缺少子题答案
        if(matrixQuestionInfo.getNotRequired() == false){
            for(int i = 0; i<matrixSubs.size(); i++){
                MatrixSubInfo matrixSubInfo = matrixSubs.get(i);
                if(!matrixSubInfo.isNotRequired() && datamaps.get(matrixSubInfo) == null){
                    String msg = LanguageContent.getText("Survey_Sub_Answer_Empty");
                    msg = msg.replaceAll("%@", "%s");
                    DialogUtil.showAlertDialog(false, context, String.format(msg, matrixSubInfo.getOrderId()), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return false;
                }

            }
        }

        boolean requireCheck = true;
        // datamaps is a LinkedHashMap, so records follow the map's insertion order.
        for (MatrixSubInfo matrixSubInfo : keySet) {
            if(datamaps.get(matrixSubInfo) == null){
                return false;
            }

            //子题开放题
            if (matrixSubInfo.isOpenText()) {
                //判断子题开放题是否已经填写
                String subOpenText = matrixSubInfo.getEditText();
                if (StringUtil.isEmpty(subOpenText)) {
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("Survey_Msg7"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return false;
                }
                // Keyed by sub id and not option id, so this text record stays separate from the
                // option text records made in the first pass.
                DataInfo dataInfo = new DataInfo();  //子题开放文本和子题选项的文本相区分
                dataInfo.setSubId(matrixSubInfo.getQuesSubId());
                dataInfo.setCode(matrixQuestionInfo.getCode());
                boolean setResult = setOtherDataInfo(context, dataInfo, matrixSubInfo.getInputValueType(), matrixSubInfo.getInputValueRegex(), subOpenText);
                if(setResult == false){
                    return false;
                }

                //设置dataInfo的allCode = 1.2.3.c.1
                Log.v("matrixQuestionInfo.getCode() = ", matrixQuestionInfo.getCode());
                dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), matrixSubInfo.getCode(), true, null, true));
                datas.add(dataInfo);
            }
            View answerView = datamaps.get(matrixSubInfo);
            if (!matrixSubInfo.isNotRequired() && answerView==null) {
                ShowToastCenterUtil.showToast(context, LanguageContent.getText("No_Find_Option"));
                return false;
            }
            // The tag must be an Integer index into randomOptionList, which maps the view back to
            // its option info.
            MatrixOptionInfo basicOptionInfo = (MatrixOptionInfo) randomOptionList.get(((Integer) answerView.getTag()).intValue());
            DataInfo dataInfo = new DataInfo();
            dataInfo.setOptionId(basicOptionInfo.getQuesOptionid());
            // The value is the view id, which holds the option code.
            dataInfo.setValue(String.valueOf(answerView.getId())); // 取Code
            dataInfo.setSubId(matrixSubInfo.getQuesSubId());
            dataInfo.setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), matrixSubInfo.getCode(), false, basicOptionInfo.getCode(), false));
            // Only an EditText answer with non-empty text adds other-data, using the same
            // sub-over-option rule for type and regex.
            if(answerView instanceof EditText && !StringUtil.isEmpty(((EditText)answerView).getText().toString())){
                RegularType inputValueType = basicOptionInfo.getInputValueTypeForAll();
                String inputValueRegex = basicOptionInfo.getInputValueRegexForAll();
                if(matrixSubInfo.isOpentextForAll()){
                    inputValueType = matrixSubInfo.getInputValueTypeForAll();
                    inputValueRegex = matrixSubInfo.getInputValueRegexForAll();
                }
                boolean setResult = setOtherDataInfo(context, dataInfo, inputValueType, inputValueRegex, ((EditText)answerView).getText().toString());
                if(setResult == false){
                    return false;
                }
                //设置dataInfo的allCode = 1.2.3.c.1.1
                Log.v("dataCodeID = ", String.valueOf(dataInfo.getDataCodeId()));
                // Here the option part of the code comes from the view id, not from
                // basicOptionInfo.getCode().
                dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(), matrixSubInfo.getCode(), true, String.valueOf(answerView.getId()), false));
            }
            datas.add(dataInfo);
        }

        return requireCheck;
    }


    /**
     * 功能：保存问题和子题答案（PAD和非PAD公用）
     * @return true or false
     */
    public boolean saveAnswer(){
        //先清除当前节点的xml code属性
        Log.v("SurveyActivity.getAllCode ＝", matrixQuestionInfo.getAllCode() );
        // Existing XML codes under the question's all-code are cleared first; a failed delete is
        // only skipped in the log and saving still goes ahead.
        if(XmlHelper.delXmlCode(QuestionManager.respId, matrixQuestionInfo.getAllCode())){
            Log.d("Single", "del xml code succ");
        }

        Log.v("SurveyActivity.respId = ", String.valueOf(QuestionManager.respId));
        Log.v("SurveyActivity.respId = ", String.valueOf(questionId));
        boolean result = false;
        //保存数据
        if (BSingleMatrixQuestion.getInstance().saveData(QuestionManager.respId, questionId, datas, matrixQuestionInfo)) {
            result = true;
            Log.d("", "save succ");
        } else {
            result = false;
            Log.d("", "save fail");
        }
        return result;
    }

    /** 判断开放题正则 */
    private boolean setOtherDataInfo(Context context, DataInfo dataInfo, RegularType inputValueType, String inputValueRegex, String subOpenText){
        // On success the record gets both a value type and an OtherDataInfo; on a regex failure it
        // is left without other-data and false is returned.
        OtherDataInfo other_dataInfo = new OtherDataInfo();

        // With no type, or a regex exactly equal to "", the text is stored as plain text with no
        // check. A null regex with a non-null type still goes through checkRegex.
        if(inputValueType == null || "".equals(inputValueRegex)){//开放题没有正则
                dataInfo.setValueType(OtherDataValueType.Text);
                other_dataInfo.setTextValue(subOpenText);
                dataInfo.setOtherData(other_dataInfo);
        } else{
            OtherDataValueType type = checkRegex(context, inputValueType, inputValueRegex, subOpenText);
            if(type == null){
                return false;
            }
            // A Real value keeps both the parsed double and the raw text, because the else branch
            // below also sets the text.
            if (type == OtherDataValueType.Real) {
                other_dataInfo.setNumericValue(Double.parseDouble(subOpenText));
            }
            if(type == OtherDataValueType.DateTime){
                // For dates the stored text is the string returned by isVerifyDateSucc, not the
                // raw input.
                other_dataInfo.setTextValue(StringUtil.isVerifyDateSucc(inputValueRegex, subOpenText));
            }else{
                other_dataInfo.setTextValue(subOpenText);
            }
            dataInfo.setValueType(type);
            dataInfo.setOtherData(other_dataInfo);
        }
        return true;
    }

    /**
     * Maps a RegularType to the stored value type and returns null after showing survey_Msg28 when
     * the text fails its check. A null inputValueType would throw in the switch, which
     * setOtherDataInfo avoids by checking for null first.
     */
    public OtherDataValueType checkRegex(Context context, RegularType inputValueType, String inputValueRegex, String subOpenText){
        OtherDataValueType type = null;
        switch (inputValueType) {
            case Date:
                // An empty result from isVerifyDateSucc means the date did not match.
                String dataValueStr = StringUtil.isVerifyDateSucc(inputValueRegex, subOpenText);
                if (!"".equals(dataValueStr)) {
                    type = OtherDataValueType.DateTime;
                } else {
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return null;
                }
                break;
            case Numeric:
                boolean numResult = StringUtil.isVerifySucc(inputValueRegex, subOpenText);
                if (numResult) {
                    type = OtherDataValueType.Real;
                } else {
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return null;
                }
                break;
            // Every other RegularType is checked with the regex and stored as text.
            default:
                boolean defaultResult = StringUtil.isVerifySucc(inputValueRegex, subOpenText);
                if (defaultResult) {
                    type = OtherDataValueType.Text;
                } else {
                    DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return null;
                }
                break;
        }
        return type;
    }

    /**
     * 功能: 循环随机子题（若有‘标记’某一固定位置的子题,则会固定该子题的顺序）
     * @param subs
     * @return subsList
     */
    public ArrayList<MatrixSubInfo> randomLoopSubs(List<MatrixSubInfo> subs) {
        int allSize = subs.size();
        int skipKeepPosition = 0;
        ArrayList<MatrixSubInfo> MatrixSubInfoList = new ArrayList<MatrixSubInfo>(subs);
        ArrayList<MatrixSubInfo> randomedList = new ArrayList<MatrixSubInfo>();
        HashMap<Integer, MatrixSubInfo> keepPositionMatrixSubInfo = new HashMap<Integer, MatrixSubInfo>();
        // i advances only past subs that are not kept. A kept sub is removed, and i plus the
        // number removed so far gives back its original index. Example [A,B*,C,D*]: B is stored at
        // 1, D at 2+1=3, and [A,C] are left to shuffle.
        for (int i = 0; i < MatrixSubInfoList.size(); ) {
            // 遍历,找出标记了保持位置的选项,及排除掉这些选项再随机剩下的选项.

            MatrixSubInfo MatrixSubInfo1 = MatrixSubInfoList.get(i);
            try {
                // The field is read by reflection, so the sub class must declare keepPosition as a
                // boolean for getBoolean to succeed.
                Field FColor = MatrixSubInfoList.get(i).getClass().getDeclaredField("keepPosition");
                FColor.setAccessible(true);
                boolean keepPosition = FColor.getBoolean(MatrixSubInfo1);
                if (keepPosition) {
                    keepPositionMatrixSubInfo.put(i + skipKeepPosition, MatrixSubInfo1);
                    skipKeepPosition++;
                    MatrixSubInfoList.remove(MatrixSubInfo1);
                } else {
                    i++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each slot is filled in turn; the number already placed is the index checked for a kept
        // sub.
        while (randomedList.size() < allSize) {
            // 优先在指定位置放需要放在固定位置的选项.没有指定的再排随机选项.
            MatrixSubInfo keepPositionSub = keepPositionMatrixSubInfo
                    .get(randomedList.size());// 已排好的选项个数为指定固定位置的开始位置
            // With the example above, slots 1 and 3 get B and D, and slots 0 and 2 take A and C in
            // random order.
            if (keepPositionSub != null) {
                randomedList.add(keepPositionSub);
            } else {
                // Random选取一个随机的数
                Random random = new Random();
                // The bound is the number of subs left, so each one is picked once and then
                // removed.
                int intRandom = random.nextInt(MatrixSubInfoList.size());
                MatrixSubInfo randomOptionInfo = MatrixSubInfoList.get(intRandom);
                randomedList.add(randomOptionInfo);
                MatrixSubInfoList.remove(randomOptionInfo);
            }
        }

        return randomedList;
    }

    /**
     * Returns the records from the latest check; it is null before either check method has run.
     */
    public ArrayList<DataInfo> getDataInfoList(){
        return datas;
    }

}
