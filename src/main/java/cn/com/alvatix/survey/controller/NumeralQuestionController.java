/*
 * Checks the answers to a numeric question and turns them into answer records. Each option has a
 * numeric text box, and some options also have an open-text box. checkAnswer reads the numeric
 * boxes, then the open-text boxes, and then the total of the numeric values. Each accepted entry
 * becomes a DataInfo in the inherited datas list. The first rule that fails shows an alert and
 * returns false, and the alert's button moves focus back to the box at fault. saveAnswer and
 * getDataInfoList use the question, questionId and datas stored by checkAnswer, so checkAnswer
 * must run first.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.bll.biz.BNumberalQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.NumberingOptionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.XmlHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map.Entry;

/**
 * 数字题的controller
 */
public class NumeralQuestionController extends BasicQuestionController {

    /* 数字题问题实体 */
    private NumberingQuestionInfo numberQuesInfo = null;

    /* 数字题问题ID实体 */
    private long questionId;


    /**
     * 数字题的Asked逻辑判断
     */
    @Override
    public boolean askedConditionLogic(BasicQuestionInfo question, long respId) {
        // The cast result is not used, and the method returns true for every question and
        // respondent.
        NumberingQuestionInfo numberQuesInfo = (NumberingQuestionInfo) question;


        return true;
    }

    /**
     * 数字题的mask方法
     */
    public String[] mask(NumberingQuestionInfo question, long respId) {

        // Returns null for any question and respondent.
        return null;
    }

    /**
     * 检查数字题答案是否正确
     */
    public boolean checkAnswer(final Context context, NumberingQuestionInfo numberQuesInfo, LinkedHashMap<Object[], EditText> numEditMap, LinkedHashMap<Object[], EditText> openEditMap, final ScrollView containerScroll) {
        //清空datas
        datas = new LinkedList<DataInfo>();

        //是否有输入值
        boolean checkedFlag = false;

        // A null question fails here, but datas has already been replaced by an empty list, so any
        // earlier answer records are gone.
        if (numberQuesInfo == null) {
            return false;
        }
        this.numberQuesInfo = numberQuesInfo;

        //清空Data数据
        clearData(datas);

        //问题ID
        final long questionId = numberQuesInfo.getQuestionId();
        this.questionId = questionId;

        //存放合计值集合
        ArrayList<Double> totalViewList = new ArrayList<Double>();

        //存放勾选的option集合
        ArrayList<NumberingOptionInfo> checkedOptionList = new ArrayList<NumberingOptionInfo>();

        /*** 1、遍历保存数字文本框数据  ***/
        if (numEditMap != null && numEditMap.size() > 0) {

            //遍历答案文本框的数据
            Iterator<Entry<Object[], EditText>> iterator = numEditMap.entrySet().iterator();
            // This first pass only finds out whether any numeric box holds non-blank text. It
            // collects those options so the open-text pass can tell which of its options already
            // have a number.
            while (iterator.hasNext()) {
                Entry<Object[], EditText> next = iterator.next();

                //取出option赋给对象
                NumberingOptionInfo numberingOptionInfo = (NumberingOptionInfo) next.getKey()[0];

                //私有数字文本框
                EditText editText = next.getValue();

                //取出Text内容
                String str = UtilsMethods.trimStr(editText.getText().toString());

                //判断是否选中了子项
                if (!"".equals(str)) {
                    checkedFlag = true;
                    checkedOptionList.add(numberingOptionInfo);
                }
            }
        }

        /***2、验证数字文本框是否有输入值，点击提交时   ***/
        if (!checkedFlag) {
            // When every numeric box is blank, an optional question passes with datas empty, so
            // saving writes no answer rows. A required one shows the survey_Msg35 alert, which has
            // no focus callback.
            if (numberQuesInfo.getNotRequired()) {
                return true;
            } else {
                DialogUtil.showAlertDialog(false, context, LanguageContent.getText("survey_Msg35"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                return false;
            }
        } else {
            //保存数据
            if (numEditMap != null && numEditMap.size() > 0) {
                //遍历答案文本框的数据
                Iterator<Entry<Object[], EditText>> iterator = numEditMap.entrySet().iterator();
                // The second pass checks the non-blank boxes in the map's insertion order. A
                // failure returns at once, so datas may keep the records built before the failing
                // box.
                while (iterator.hasNext()) {
                    Entry<Object[], EditText> next = iterator.next();

                    //取出option
                    final NumberingOptionInfo numberingOptionInfo = (NumberingOptionInfo) next.getKey()[0];

                    //私有数字文本框
                    final EditText editText = next.getValue();

                    //取出数字文本框Text内容，去空格
                    final String str = UtilsMethods.trimStr(editText.getText().toString());

                    //设置对话框回调方法
                    OnClickListener[] clicks = new OnClickListener[]{new OnClickListener() {

                        // The dialog runs this callback when its single button is pressed. It
                        // focuses this option's numeric box and scrolls the container to it.
                        @Override
                        public void onClick(View v) {
                            DialogUtil.assignEditTextFocus(context, editText, containerScroll);
                        }
                    }};

                    //非必须时，文本框不输入值时，不做验证，直接跳过
                    if (StringUtil.isEmpty(str)) {
                        continue;
                    }

                    //验证是否为数字类型的正则表达式
                    if (!StringUtil.isNumMatchRule(str)) {
                        String msg = LanguageContent.getText("survey_Msg28");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicks);
                        return false;
                    }

                    //数字文本框输入值
                    Double editTextInt;

                    // The text is parsed only after the pattern check above has accepted it.
                    editTextInt = Double.parseDouble(str);

                    //验证选项的最小值 与 文本框的值  做比较，文本框的值不能低于最小值
                    if (numberingOptionInfo.getMinValue() > 0 && editTextInt < numberingOptionInfo.getMinValue()) {
                        String msg = LanguageContent.format(LanguageContent.getText("survey_Msg36"), numberingOptionInfo.getCode() + "", numberingOptionInfo.getMinValue() + "");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicks);
                        return false;
                    }

                    //验证选项的最大值 与 文本框的值  做比较，文本框的值不能高于最大值
                    if (numberingOptionInfo.getMaxValue() > 0 && editTextInt > numberingOptionInfo.getMaxValue()) {
                        String msg = LanguageContent.format(LanguageContent.getText("survey_Msg37"), numberingOptionInfo.getCode() + "", numberingOptionInfo.getMaxValue() + "");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicks);
                        return false;
                    }

                    //合计值集合
                    totalViewList.add(editTextInt);

                    /*** 3、没有错误，说明选择了合适题目选项参数，则组合回答结果  ***/
                    //dataInfo赋值
                    DataInfo dataInfo = new DataInfo();
                    // Each accepted numeric box becomes one record. Its value is the trimmed text
                    // rather than the parsed number, so "05" is stored as "05".
                    dataInfo.setQuestionId(questionId);//设置问题id
                    dataInfo.setRespId(QuestionManager.respId);//设置答案id
                    dataInfo.setOptionId(numberingOptionInfo.getQuesOptionid());//设置 选项id
                    dataInfo.setValue(str);//设置 数字文本框中的值
                    dataInfo.setCode(numberQuesInfo.getCode());//设置 题目编号
                    dataInfo.setAllCode(numberQuesInfo.getAllCode());//设置 题目编号(带组)
                    dataInfo.setTerminate(numberingOptionInfo.getTerminated());//设置 终止号
                    dataInfo.setJumpCode(numberingOptionInfo.getJump());//设置 跳转号
                    // The option code is converted to a long to serve as the data code id.
                    dataInfo.setDataCodeId(Long.valueOf(numberingOptionInfo.getCode()));
                    datas.add(dataInfo);
                }
            }

            /*** 4、保存私有开放式数据  ***/
            if (openEditMap != null && openEditMap.size() > 0) {

                //遍历答案文本框的数据
                Iterator<Entry<Object[], EditText>> iterator = openEditMap.entrySet().iterator();
                // Each key here holds the option at index 0 and that option's numeric EditText at
                // index 1. The pass checks the number first and the open text second.
                while (iterator.hasNext()) {
                    Entry<Object[], EditText> next = iterator.next();

                    //取出option
                    final NumberingOptionInfo numOptionInfo = (NumberingOptionInfo) next.getKey()[0];

                    //判断是否选中了子项
                    if (!checkedOptionList.contains(numOptionInfo) && StringUtil.isEmpty(UtilsMethods.trimStr(next.getValue().getText().toString()))) {
                        // An open-text field is skipped only when both its text and its option's
                        // numeric field are blank. checkedOptionList.contains compares
                        // options with equals.
                        continue;
                    }

                    //私有开放式文本框
                    final EditText openEditText = next.getValue();

                    //私有数字文本框
                    final EditText numEditText = (EditText) next.getKey()[1];

                    //取出开放式文本框Text内容，去空格
                    String openStr = UtilsMethods.trimStr(openEditText.getText().toString());

                    //取出数字文本框Text内容，去空格
                    String numStr = UtilsMethods.trimStr(numEditText.getText().toString());

                    //设置对话框回调方法
                    OnClickListener[] clicksopen = new OnClickListener[]{new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtil.assignEditTextFocus(context, openEditText, containerScroll);
                        }
                    }};

                    //设置对话框回调方法
                    OnClickListener[] clicksnum = new OnClickListener[]{new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtil.assignEditTextFocus(context, numEditText, containerScroll);
                        }
                    }};


                    /*** 5.a、非空验证 ***/
                    //a) 开放式文本框有值，则其数字文本框不能够为空
                    if (openStr != null && !"".equals(openStr)) {
                        // Open text with no number fails with survey_Msg35, and the dialog focuses
                        // the numeric box.
                        if ("".equals(numStr)) {
                            String msg = LanguageContent.getText("survey_Msg35");
                            DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksnum);
                            return false;
                        }
                    }

                    //b) 数字文本框的值低于最小数验证
                    if (StringUtil.isEmpty(numStr)) {
                        // A blank number counts as below a positive minimum and fails with
                        // survey_Msg36.
                        if (numOptionInfo.getMinValue() > 0) {
                            String msg = LanguageContent.format(LanguageContent.getText("survey_Msg36"), numOptionInfo.getCode(), numOptionInfo.getMinValue() + "");
                            DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksnum);
                            return false;
                        }
                    }

                    /*** 5.b、非空情况下，对数字文本框进行验证  ***/
                    //a) 验证是否为数字类型的正则表达式
                    if (!StringUtil.isNumMatchRule(numStr)) {
                        // The numeric box must pass the same pattern check as in the numeric pass
                        // before it is parsed.
                        String msg = LanguageContent.getText("survey_Msg28");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksnum);
                        return false;
                    }

                    // This number is only checked against the option's bounds. It is not added to
                    // totalViewList, so it does not count toward the totals below.
                    Double editTextInt = Double.parseDouble(numStr);

                    //b) 验证选项的最小值 与 文本框的值  做比较，文本框的值不能低于最小值
                    if (numOptionInfo.getMinValue() > 0 && editTextInt < numOptionInfo.getMinValue()) {
                        String msg = LanguageContent.format(LanguageContent.getText("survey_Msg36"), numOptionInfo.getCode() + "", numOptionInfo.getMinValue() + "");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksnum);
                        return false;
                    }

                    //c) 验证选项的最大值 与 文本框的值  做比较，文本框的值不能高于最大值
                    if (numOptionInfo.getMaxValue() > 0 && editTextInt > numOptionInfo.getMaxValue()) {
                        String msg = LanguageContent.format(LanguageContent.getText("survey_Msg37"), numOptionInfo.getCode() + "", numOptionInfo.getMaxValue() + "");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksnum);
                        return false;
                    }

                    /*** 5.c、对开放式文本框进行验证  ***/
                    //a) 如果为空，则提示输入开放式文本框的值
                    if (StringUtil.isEmpty(openStr)) {
                        // An option reaches this point with a number entered. It then needs open
                        // text too, and if the text is blank the survey_Msg7 alert focuses the
                        // open-text box.
                        String msg = LanguageContent.getText("Survey_Msg7");
                        DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksopen);
                        return false;
                    }

                    //组合回答结果
                    DataInfo dataInfo = new DataInfo();
                    // The open-text answer is carried in OtherDataInfo, whose text or numeric slot
                    // is chosen by the option's input type.
                    OtherDataInfo other_dataInfo = new OtherDataInfo();

                    //没有错误，说明选择了合适题目选项参数，则组合回答结果
                    dataInfo.setQuestionId(questionId);//设置问题id
                    dataInfo.setRespId(QuestionManager.respId);//设置答案id
                    dataInfo.setOptionId(numOptionInfo.getQuesOptionid());//设置 选项id
                    dataInfo.setCode(numberQuesInfo.getCode());//设置 题目编号
                    dataInfo.setAllCode(numberQuesInfo.getAllCode());//设置 题目编号(带组)
                    dataInfo.setTerminate(numOptionInfo.getTerminated());//设置 终止号
                    dataInfo.setJumpCode(numOptionInfo.getJump());//设置 跳转号
                    dataInfo.setDataCodeId(Long.valueOf(numOptionInfo.getCode()));

                    //如果正则表达式为空，则直接赋String类型
                    if (StringUtil.isEmpty(numOptionInfo.getInputValueRegex())) {
                        dataInfo.setValueType(OtherDataValueType.Text);
                        other_dataInfo.setTextValue(openStr);
                        dataInfo.setOtherData(other_dataInfo);
                    } else {
                        // With a pattern configured, the option's input type chooses how the text
                        // is checked and stored.
                        switch (numOptionInfo.getInputValueType()) {
                            case Date://日期
                                // The date helper returns the matched date, or an empty string
                                // when nothing matches. The returned value replaces the open text
                                // that gets stored.
                                openStr = StringUtil.isVerifyDateSucc(numOptionInfo.getInputValueRegex(), openStr);
                                //需要根据正则表达式过滤日期，符合的返回其中的日期值,不符合的返回空字符串
                                if ("".equals(openStr)) {
                                    String msg = LanguageContent.getText("survey_Msg28");
                                    DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksopen);
                                    return false;
                                } else {
                                    dataInfo.setValueType(OtherDataValueType.DateTime);
                                }
                                other_dataInfo.setTextValue(openStr);
                                dataInfo.setOtherData(other_dataInfo);
                                break;
                            case Numeric://数字
                                //需要验证是否正则表达式合法
                                if (StringUtil.isVerifySucc(numOptionInfo.getInputValueRegex(), openStr)) {
                                    dataInfo.setValueType(OtherDataValueType.Real);
                                    // The text is parsed only after it has matched the option's
                                    // pattern, and it is stored as a Real.
                                    double numValue = Double.parseDouble(openStr);
                                    other_dataInfo.setNumericValue(numValue);
                                    dataInfo.setOtherData(other_dataInfo);
                                } else {
                                    String msg = LanguageContent.getText("survey_Msg28");
                                    DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksopen);
                                    return false;
                                }
                                break;
                            // Every other input type is checked against the pattern and stored as
                            // Text.
                            default://字符串
                                if (StringUtil.isVerifySucc(numOptionInfo.getInputValueRegex(), openStr)) {
                                    dataInfo.setValueType(OtherDataValueType.Text);
                                    other_dataInfo.setTextValue(openStr);
                                    dataInfo.setOtherData(other_dataInfo);
                                } else {
                                    String msg = LanguageContent.getText("survey_Msg28");
                                    DialogUtil.showAlertDialog(false, context, msg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, clicksopen);
                                    return false;
                                }
                                break;
                        }
                    }

                    //其他回答内容
                    datas.add(dataInfo);
                }
            }

            /*** 6、 验证总的合计值  ***/
            double sum = 0;

            // Only values accepted in the numeric pass are summed. Blank boxes add nothing.
            if (totalViewList != null && totalViewList.size() > 0) {
                for (int i = 0; i < totalViewList.size(); i++) {
                    double d = totalViewList.get(i);
                    // Each addition goes through BigDecimal from the values' decimal string forms,
                    // so binary rounding does not build up across many entries.
                    sum = BigDecimal.valueOf(sum).add(BigDecimal.valueOf(d)).doubleValue();
                }
            }


            boolean isErrorAnswer = false;
            String errorMsg = null;

            // A fixed total takes precedence, and when it is set the max and min totals are
            // ignored. The sum is accumulated in decimal, so entries 0.7, 0.2 and 0.1 sum to
            // 1 and match a total of 1.
            if (numberQuesInfo.getTotalValue() > 0) {
                //a) 合计固定值验证
                if (sum != numberQuesInfo.getTotalValue()) {
                    // The sum must equal the fixed total exactly, so a sum of 99.5 against a total
                    // of 100 fails with survey_Msg38.
                    isErrorAnswer = true;
                    errorMsg = LanguageContent.format(LanguageContent.getText("survey_Msg38"), numberQuesInfo.getTotalValue() + "");
                }
            } else if (numberQuesInfo.getMaxTotalValue() > 0 && sum > numberQuesInfo.getMaxTotalValue()) {
                //b) 合计最大值验证
                isErrorAnswer = true;
                // With a maximum total of 100, entries of 60 and 50 sum to 110 and fail with
                // survey_Msg40.
                errorMsg = LanguageContent.format(LanguageContent.getText("survey_Msg40"), numberQuesInfo.getMaxTotalValue() + "");

            } else if (numberQuesInfo.getMinTotalValue() > 0 && sum < numberQuesInfo.getMinTotalValue()) {
                //c) 合计最小值验证
                isErrorAnswer = true;
                // With a minimum total of 10, entries of 3 and 4 sum to 7 and fail with
                // survey_Msg39.
                errorMsg = LanguageContent.format(LanguageContent.getText("survey_Msg39"), numberQuesInfo.getMinTotalValue() + "");

            }

            // The if/else chain above lets at most one total rule report. Its alert has no focus
            // callback, because no single box is at fault.
            if (isErrorAnswer) {
                DialogUtil.showAlertDialog(false, context, errorMsg, new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                return false;
            }

        }

        // On success datas holds the numeric-box records first, in map order, and then the
        // open-text records.
        return true;
    }

    /**
     * 保存选项答案
     */
    @Override
    public boolean saveAnswer() {
        //删除该respid下该题的xml数据
        boolean bRet = XmlHelper.delXmlCode(QuestionManager.respId, this.numberQuesInfo.getAllCode());

        // The stored XML for this respondent and question is deleted before saving, and its result
        // is only logged. Saving goes ahead either way, and it uses the question and datas left by
        // the last checkAnswer call.
        if (bRet) {
            Log.d("NumberalQuestActivity", "del xml code succ");
        }

        //保存 答案信息 和 题目信息
        return BNumberalQuestion.getInstance().SaveData(QuestionManager.respId, questionId, datas, numberQuesInfo);
    }

    /**
     * 获取答案数据
     */
    @Override
    public LinkedList<DataInfo> getDataInfoList() {
        // Returns the controller's own list, not a copy, so changes made by a caller show up in
        // what saveAnswer writes.
        return datas;
    }


}
