/*
 * Checks the single text box of an open-text question and builds one DataInfo from it. The answer
 * is held in an OtherDataInfo as text, a date or a number, chosen by the question's pattern and
 * input type. checkAnswer fills the fields, and saveAnswer and getDataInfoList then read them, so
 * checkAnswer must run first. saveAnswer clears the respondent's stored XML for the question
 * before saving.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BOpentextQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;

import java.util.LinkedList;

/**
 * 开放式的控制器
 */
public class OpenTextQuestionController extends BasicQuestionController {


    /* 开放式问题实体 */
    private OpentextQuestionInfo openTextQ = null;

    /* 数据实体 */
    private DataInfo dataInfo;

    /**
     * Holds the typed answer value that checkAnswer attaches to dataInfo.
     */
    private OtherDataInfo other_dataInfo;

    /* 问题ID */
    private long questionId;

    /**
     * 开放式的Asked判断逻辑
     */
    @Override
    public boolean askedConditionLogic(BasicQuestionInfo question, long respId) {
        // The cast result is not used, and the method returns true for every question and
        // respondent.
        OpentextQuestionInfo openTextQ = (OpentextQuestionInfo) question;

        return true;
    }

    /**
     * mask方法，开放式问题不需要实现
     */
    public String[] mask(OpentextQuestionInfo question, long respId) {
        // Returns null for any question and respondent.
        return null;
    }

    /**
     * 验证文本框中输入的内容，通过即保存，不通过则给出提示
     */
    public boolean checkAnswer(Context context, OpentextQuestionInfo openTextQ, EditText showAnswer_text) {
        // New objects are made on every call, so the previous answer is dropped even when this
        // check fails.
        dataInfo = new DataInfo();
        other_dataInfo = new OtherDataInfo();

        boolean isTrue = false;
        // A null question fails before the question and questionId fields are updated.
        if (openTextQ == null) {
            return isTrue;
        }

        this.openTextQ = openTextQ;

        //设置题目编号
        dataInfo.setCode(openTextQ.getCode());
        dataInfo.setAllCode(openTextQ.getAllCode());
        questionId = openTextQ.getQuestionId();

        //获取答案文本框的内容
        String str = UtilsMethods.trimStr(showAnswer_text.getText().toString());

        //字符串判定
        if (StringUtil.isEmpty(str)) {
            // A blank answer fails with survey_Msg7 when the question is required. An optional
            // question passes with a record that has only its codes, and no value type or other
            // data.
            if (!openTextQ.getNotRequired()) {
                DialogUtil.showAlertDialog(false, context, LanguageContent.getText("Survey_Msg7"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                return isTrue;
            } else {
                isTrue = true;
            }
        } else {
            //字符长度
            if (openTextQ.getMaxCharLength() > 0) {
                // Length is checked before the pattern, and only when the maximum is positive. For
                // example, with a maximum of 10, an 11-character answer fails with survey_Msg27.
                if (str.length() > openTextQ.getMaxCharLength()) {
                    DialogUtil.showAlertDialog(false, context, LanguageContent.format(LanguageContent.getText("survey_Msg27"), openTextQ.getMaxCharLength() + ""), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                    return isTrue;
                }
            }

            //验证正则表达式---支持数字、日期等格式验证
            if (openTextQ.getInputValueRegex() == null || "".equals(openTextQ.getInputValueRegex())) {
                // With no pattern configured, the trimmed text is stored as Text and no type check
                // is made.
                isTrue = true;
                dataInfo.setValueType(OtherDataValueType.Text);
                other_dataInfo.setTextValue(str);
                dataInfo.setOtherData(other_dataInfo);
            } else {
                switch (openTextQ.getInputValueType()) {
                    case Date://日期
                        // The date helper returns the matched date, or an empty string when
                        // nothing matches, and that value replaces the answer.
                        str = StringUtil.isVerifyDateSucc(openTextQ.getInputValueRegex(), str);
                        //需要根据正则表达式过滤日期，符合的返回其中的日期值,不符合的返回空字符串
                        if ("".equals(str)) {
                            DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                            return isTrue;
                        } else {
                            isTrue = true;
                            dataInfo.setValueType(OtherDataValueType.DateTime);
                        }
                        other_dataInfo.setTextValue(str);
                        dataInfo.setOtherData(other_dataInfo);
                        break;
                    case Numeric://数字
                        //需要验证是否正则表达式合法
                        if (StringUtil.isVerifySucc(openTextQ.getInputValueRegex(), str)) {
                            isTrue = true;
                            dataInfo.setValueType(OtherDataValueType.Real);
                            // The text is parsed only after it has matched the pattern, and it is
                            // stored as a Real.
                            double numValue = Double.parseDouble(str);
                            other_dataInfo.setNumericValue(numValue);
                            dataInfo.setOtherData(other_dataInfo);
                        } else {
                            DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                            return isTrue;
                        }
                        break;
                    default://字符串
                        // Every input type other than Date and Numeric is checked against the
                        // pattern and stored as Text.
                        if (StringUtil.isVerifySucc(openTextQ.getInputValueRegex(), str)) {
                            isTrue = true;
                            dataInfo.setValueType(OtherDataValueType.Text);
                            other_dataInfo.setTextValue(str);
                            dataInfo.setOtherData(other_dataInfo);
                        } else {
                            DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg28"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                            return isTrue;
                        }
                        break;
                }
            }
        }
        return isTrue;
    }

    /**
     * 保存选项答案
     */
    @Override
    public boolean saveAnswer() {
        boolean bRet = false;
        //respId和问题ID有效时才保存
        if (QuestionManager.respId > 0 && questionId > 0) {
            //删除该respid下该题的xml数据
            if (XmlHelper.delXmlCode(QuestionManager.respId, openTextQ.getAllCode())) {
                Log.d("Single", "del xml code succ");
            }
            // The question and respondent ids go onto the record at save time, not during
            // checkAnswer.
            dataInfo.setQuestionId(questionId);
            dataInfo.setRespId(QuestionManager.respId);
            bRet = BOpentextQuestion.getInstance().SaveData(QuestionManager.respId, questionId, dataInfo, openTextQ);
        }

        return bRet;
    }

    /**
     * 获取答案数据
     */
    @Override
    public LinkedList<DataInfo> getDataInfoList() {
        // Wraps the single answer record in a new one-element list on each call.
        LinkedList<DataInfo> datasInfo = new LinkedList<DataInfo>();

        //封装到list集合
        datasInfo.add(dataInfo);

        return datasInfo;
    }

}
