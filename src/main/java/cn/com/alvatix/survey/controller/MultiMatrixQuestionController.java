/*
 * Validates the answers to a matrix question that allows several choices per row, turns each
 * chosen option and each fill-in text into DataInfo records, and saves them. checkAnswer serves
 * the phone layout, keyed by QuestOptionView. checkAnswerForPad serves the tablet layout, keyed by
 * plain views plus a shuffled option list. Both rebuild the shared datas list, store the question
 * and its id, and stop at the first failure after showing a dialog or toast. saveAnswer then
 * passes datas, questionId and the stored question to BMultiMatrixQuestion, so it relies on a
 * check call having returned true first. setOtherDataInfo is the shared validator for fill-in
 * text, and randomLoopSubs shuffles the matrix rows while pinned rows keep their places.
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
import cn.com.alvatix.bll.biz.BMultiMatrixQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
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
 * Every check call overwrites datas, questionId and matrixQuestionInfo, so one controller holds
 * the answers of only the question checked last.
 */
public class MultiMatrixQuestionController extends BasicQuestionController {

    /**
     * 检查答案
     *
     * @param datamaps             答案Map
     */
    public boolean checkAnswer(final Context context, MultiMatrixQuestionInfo matrixQuestionInfo,
                               HashMap<MatrixSubInfo, ArrayList<QuestOptionView>> datamaps, ScrollView container_option_scroll) {
        // A new list is assigned rather than the old one cleared, so a list obtained earlier from
        // getDataInfoList keeps its old records.
        datas = new ArrayList<DataInfo>();//清空集合
        this.matrixQuestionInfo = matrixQuestionInfo;
        // isWriter is never set to true in this method; it is only passed through to the dialog
        // helper.
        Boolean isWriter = false;

        ArrayList<MatrixSubInfo> subList = matrixQuestionInfo.getMatrixSubs();
        //前台是否为必填，是则向后台必填项
        for (int i = 0; i < subList.size(); i++) {
            MatrixSubInfo subInfo = subList.get(i);

            //前台是否为必填，是则向后台必填项 是:NotRequired=false;
            ArrayList<QuestOptionView> optionList = datamaps.get(subInfo);
            // A row fails only when the row and the whole question are both required and the row
            // has no chosen options. For example, an empty third row (i = 2) produces the message
            // with 3 inserted.
            if (!subInfo.isNotRequired() //子项是否必填判断
                    && !matrixQuestionInfo.getNotRequired() //所有问题是否必填判断
                    && (optionList == null || optionList.size() == 0)) {
                String msg = LanguageContent.getText("Survey_Sub_Answer_Empty");
                // The localized text uses %@ placeholders, and turning them into %s lets
                // String.format insert the 1-based row number.
                msg = msg.replaceAll("%@", "%s");
                DialogUtil.showAlertDialog(isWriter,
                        context,
                        String.format(msg, (i + 1)),
                        new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                        null);
                return false;
            }
        }

        //如果验证读正确，则将data保存--判断是否为必填，不必填，直接安全，必填，则向下执行
        boolean isSuc = true;
        questionId = matrixQuestionInfo.getQuestionId();
        // A HashMap gives no defined key order, so the records in datas do not follow the row
        // order.
        Set<MatrixSubInfo> allKey = datamaps.keySet();

        for (MatrixSubInfo key : allKey) {
            String subOpenText = "";

            //如果有子选项填空获取填空值
            if (key.isOpenText()) {
                // A row with its own text box is rejected when its option list is non-null and its
                // text is empty.
                subOpenText = key.getEditText();
                if (datamaps.get(key) != null && StringUtil.isEmpty(subOpenText)) {
                    DialogUtil.showAlertDialog(isWriter,
                            context,
                            LanguageContent.getText("Survey_Msg7"),
                            new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                            null);
                    return false;
                }
            }

            //对子选项填空做处理
            if (!TextUtils.isEmpty(subOpenText)) {
                // The row's text becomes a separate record carrying the sub id, the question code
                // and the other-data, with no option id or value.
                DataInfo dataInfo = new DataInfo();
                dataInfo.setSubId(key.getQuesSubId());
                //题目Code添加
                dataInfo.setCode(matrixQuestionInfo.getCode());
                // On success the helper attaches an OtherDataInfo, and the next step sets that
                // object's path. The path is built with the text flag and the row-level flag set
                // and no option code.
                isSuc = setOtherDataInfo(context, dataInfo, key.getInputValueType(), key.getInputValueRegex(), subOpenText);
                if (!isSuc)
                    return false;

                //题目答案+填空值添加存取路径
                dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                        key.getCode(), true, null, true));
                //如果有子选项填空数据源中添加子选项填空数据
                datas.add(dataInfo);
            }

            //对子选项填空做处理 结束---------------------------------------------------------------------------------------------------------

            ArrayList<QuestOptionView> answerViewList = datamaps.get(key);
            //subList可能为空
            for (QuestOptionView myView : answerViewList) {
                DataInfo dataInfo = new DataInfo();

                // Each view carries its option model, and a view without one aborts the whole
                // check with a toast.
                MultiMatrixOptionInfo basicOptionInfo = (MultiMatrixOptionInfo) myView.getBasicOptionInfo();

                if (basicOptionInfo == null) {
                    ShowToastCenterUtil.showToast(context, LanguageContent.getText("No_Find_Option"));
                    return false;
                }

                String text = "";
                // Text is required when the option asks for it itself, when its column asks for it
                // on every row, or when the row asks for it on every option. An empty trimmed
                // entry shows a dialog whose confirm button moves focus to that field inside the
                // scroll view.
                if (basicOptionInfo.isOpenTextForAll() || key.isOpentextForAll() || basicOptionInfo.getIsOpenText()) {
                    final EditText openEdit = myView.getOpenEdit();
                    if (openEdit != null) {
                        text = openEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(text)) {
                            // 点击确定弹框
                            DialogUtil
                                    .showAlertDialog(isWriter, context,
                                            LanguageContent.getText("Survey_Msg7"),
                                            new String[]{LanguageContent
                                                    .getText("Survey_ButtonConfirm")},
                                            new View.OnClickListener[]{new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtil.assignEditTextFocus(
                                                            context, openEdit,
                                                            container_option_scroll);
                                                }
                                            }});
                            return false;
                        }
                    }

                }

                // The option code is stored as the value, and the answer path is built with both
                // text flags off.
                dataInfo.setOptionId(basicOptionInfo.getQuesOptionid());
                dataInfo.setValue(basicOptionInfo.getCode());
                dataInfo.setSubId(key.getQuesSubId());
                dataInfo.setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                        key.getCode(), false, basicOptionInfo.getCode(), false));

                if (!"".equals(text)) {
                    // When the row asks for text on every option, the row's type and regex replace
                    // the option's column-wide settings.
                    RegularType inputValueType = basicOptionInfo.getInputValueTypeForAll();
                    String inputValueRegex = basicOptionInfo.getInputValueRegexForAll();
                    if (key.isOpentextForAll()) {
                        inputValueType = key.getInputValueTypeForAll();
                        inputValueRegex = key.getInputValueRegexForAll();
                    }
                    //根据寻医类型设置对应的ValueType
                    isSuc = setOtherDataInfo(context, dataInfo, inputValueType, inputValueRegex, text);
                    if (!isSuc)
                        return false;

                    //题目答案+填空值添加存取路径
                    dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                            key.getCode(), true, basicOptionInfo.getCode(), false));
                }
                // The option record is added in every case, and other-data is attached only when
                // text was entered.
                datas.add(dataInfo);
            }
        }

        // 删除题目XML文件中相应的 code
        if (XmlHelper.delXmlCode(QuestionManager.respId, matrixQuestionInfo.getAllCode())) {
            // This runs only when the XML helper reports that it removed this question's code from
            // the response file; the outcome does not change the result.
            Log.d("Single", "del xml code succ");
        }
        // Reaching this point means datas holds the full answer set for saveAnswer.
        return true;
    }

    /**
     * Tablet variant. Views are grouped per row in insertion order. A view's id is an option code,
     * and its tag is the index of that option in randomOptionList.
     */
    public boolean checkAnswerForPad(Context context, MultiMatrixQuestionInfo matrixQuestionInfo, List randomOptionList,
                                     LinkedHashMap<MatrixSubInfo, ArrayList<View>> datamaps, ScrollView container_option_scroll) {
        datas = new ArrayList<DataInfo>();//清空集合
        this.matrixQuestionInfo = matrixQuestionInfo;
        Boolean isWriter = false;
        ArrayList<MatrixSubInfo> subList = matrixQuestionInfo.getMatrixSubs();
        //如果验证读正确，则将data保存--判断是否为必填，不必填，直接安全，必填，则向下执行
        boolean isSuc = true;
        questionId = matrixQuestionInfo.getQuestionId();
        Set<MatrixSubInfo> allKey = datamaps.keySet();

        //matrixQuestionInfo标题必填标志
        if (!matrixQuestionInfo.getNotRequired() && datamaps.size() == 0) {
            DialogUtil.showAlertDialog(isWriter,
                    context,
                    LanguageContent.getText("survey_miss_sub_answer"),
                    new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                    null);
            return false;
        }

        //下面的循环是检测期中位子上理应有答案（有几个填空项就会有几个答案）却没答案的，允许null选项，所以需要检测
        //如果认为必填事件则检测该选项是否为必检
        Collection<ArrayList<View>> viewss = datamaps.values();
        // All rows' views are merged into one list, so the fill-in check below can find a chosen
        // option in any row.
        ArrayList<View> views = new ArrayList<>();
        for (ArrayList<View> allViews : viewss) {
            views.addAll(allViews);
        }
        for (int d = 0; d < randomOptionList.size(); d++) {
            MultiMatrixOptionInfo optionInfo = (MultiMatrixOptionInfo) randomOptionList.get(d);
            //选项Code对应答案View的ID
            int viewID = Integer.valueOf(optionInfo.getCode());
            //有填空项却有答案
            if (optionInfo.getIsOpenText()) {
                boolean isHave = false;
                for (View v : views) {
                    if (v.getId() == viewID) {
                        isHave = true;
                        break;
                    }
                }
                //true 该选项下找到有答案，false该选项下没有找到答案
                String openText = optionInfo.getEditText();
                // Text typed without the option chosen fails with Survey_Msg8, and a chosen option
                // with empty text fails with Survey_Msg7. Only when both are present is a record
                // keyed by option id created.
                if (!isHave && !StringUtil.isEmpty(openText)) {
                    DialogUtil.showAlertDialog(isWriter,
                            context,
                            LanguageContent.getText("Survey_Msg8"),
                            new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                            null
                    );
                    return false;
                }
                if (isHave && StringUtil.isEmpty(openText)) {
                    DialogUtil.showAlertDialog(isWriter,
                            context,
                            LanguageContent.getText("Survey_Msg7"),
                            new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                            null
                    );
                    return false;
                }
                if (!StringUtil.isEmpty(openText) && isHave) {
                    DataInfo dataInfo = new DataInfo();
                    dataInfo.setOptionId(optionInfo.getQuesOptionid());
                    //题目Code添加
                    dataInfo.setCode(matrixQuestionInfo.getCode());
                    isSuc = setOtherDataInfo(context, dataInfo, optionInfo.getInputValueType(), optionInfo.getInputValueRegex(), openText);
                    if (!isSuc)
                        return false;

                    Log.v("matrixQuestionInfo.getCode() = ", matrixQuestionInfo.getCode());

                    //题目答案+填空值添加存取路径
                    dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                            optionInfo.getCode()));

                    datas.add(dataInfo);
                }
            }
        }

        //如果matrixQuestionInfo必填标志， 下面再检测子选项是否必填
        if (!matrixQuestionInfo.getNotRequired()) {
            for (int i = 0; i < subList.size(); i++) {
                MatrixSubInfo matrixSubInfo = subList.get(i);
                if (!matrixSubInfo.isNotRequired()) {
                    ArrayList<View> optionShouldBe = datamaps.get(matrixSubInfo);
                    if (optionShouldBe == null) {
                        String msg = LanguageContent.getText("Survey_Sub_Answer_Empty");
                        msg = msg.replaceAll("%@", "%s");
                        DialogUtil.showAlertDialog(isWriter,
                                context,
                                String.format(msg, (matrixSubInfo.getOrderId())),
                                new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                                null);
                        return false;
                    }
                }
            }
        }

        for (MatrixSubInfo key : allKey) {
            ArrayList<View> answerViewList = null;
            MatrixSubInfo subInfo = key;

            // A row key mapped to null ends the check with false and no message.
            if (datamaps.get(key) == null) {
                return false;
            }
            // Here the row's own text is mandatory whenever the row has a text box, whatever its
            // option list holds.
            if (key.isOpenText()) {
                String subOpenText = key.getEditText();
                //如果认为必填事件则检测该选项是否为必检
                if (StringUtil.isEmpty(subOpenText)) {
                    DialogUtil.showAlertDialog(isWriter,
                            context,
                            LanguageContent.getText("Survey_Msg7"),
                            new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                            null);
                    return false;
                }
                DataInfo dataInfo = new DataInfo();
                dataInfo.setSubId(subInfo.getQuesSubId());
                //题目Code添加
                dataInfo.setCode(matrixQuestionInfo.getCode());
                // The row text is validated with the row's own type and regex, not the row-wide
                // ones used for option text.
                isSuc = setOtherDataInfo(context, dataInfo, subInfo.getInputValueType(), subInfo.getInputValueRegex(), subOpenText);
                if (!isSuc)
                    return false;

                Log.v("matrixQuestionInfo.getCode() = ", matrixQuestionInfo.getCode());
                //题目答案+填空值添加存取路径
                dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                        subInfo.getCode(), true, null, true));
                //如果有子选项填空数据源中添加子选项填空数据
                datas.add(dataInfo);
            }

            //对子选项填空做处理 结束---------------------------------------------------------------------------------------------------------

            answerViewList = datamaps.get(subInfo);

            //subList可能为空
            if (!subInfo.isNotRequired() && answerViewList.size() <= 0) {
                // A required row that is present but has an empty list aborts with a toast.
                ShowToastCenterUtil.showToast(context, LanguageContent.getText("No_Find_Option"));
                return false;
            }

            for (int m = 0; m < answerViewList.size(); m++) {
                DataInfo dataInfo = new DataInfo();
                View answerView = answerViewList.get(m);
                // The tag indexes randomOptionList, so the caller must pass the same shuffled list
                // that was used to tag the views. The stored value is the view id, which equals
                // the option code.
                MultiMatrixOptionInfo basicOptionInfo = (MultiMatrixOptionInfo) randomOptionList.get((Integer) answerView.getTag());

                dataInfo.setOptionId(basicOptionInfo.getQuesOptionid());
                dataInfo.setValue(String.valueOf(answerView.getId()));
                dataInfo.setSubId(subInfo.getQuesSubId());
                dataInfo.setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                        subInfo.getCode(), false, basicOptionInfo.getCode(), false));

                // Only EditText views with non-empty text get other-data. Any other view is saved
                // as a plain choice, and the text path uses the view id as the option code.
                if (answerView instanceof EditText && !StringUtil.isEmpty(((EditText) answerView).getText().toString())) {
                    RegularType inputValueType = basicOptionInfo.getInputValueTypeForAll();
                    String inputValueRegex = basicOptionInfo.getInputValueRegexForAll();
                    if (subInfo.isOpentextForAll()) {
                        inputValueType = subInfo.getInputValueTypeForAll();
                        inputValueRegex = subInfo.getInputValueRegexForAll();
                    }
                    //根据寻医类型设置对应的ValueType
                    isSuc = setOtherDataInfo(context, dataInfo, inputValueType, inputValueRegex, ((EditText) answerView).getText().toString());
                    if (!isSuc)
                        return false;
                    Log.v("dataCodeID = ", String.valueOf(dataInfo.getDataCodeId()));
                    //题目答案+填空值添加存取路径
                    dataInfo.getOtherData().setAllCode(QuestionManager.getDataCode(matrixQuestionInfo.getAllCode(),
                            subInfo.getCode(), true, String.valueOf(answerView.getId()), false));
                }
                datas.add(dataInfo);
            }
        }

        // Unlike checkAnswer, this path does not remove the question's code from the response XML.
        return true;

    }

    /**
     * 保存数据
     */
    public boolean saveAnswer() {
        boolean isSuc = false;
        if (BMultiMatrixQuestion.getInstance()
                                .saveData(QuestionManager.respId, questionId, datas,
                                        matrixQuestionInfo)) {
            //若保存成功
            Log.d("", "save succ");
            isSuc = true;
        } else {
            Log.d("", "save fail");
        }
        return isSuc;
    }

    /**
     * @return 校验通过并已设置填空值返回true，否则false
     */
    private boolean setOtherDataInfo(Context context, DataInfo dataInfo, RegularType valueType,
                                     String regex, String valueStr) {
        //根据寻医类型设置对应的ValueType
        OtherDataInfo otherDataInfo = new OtherDataInfo();
        // With no type, or an empty regex, the raw text is stored as Text without validation. A
        // null regex with a type set goes on to the switch instead.
        if (valueType == null || "".equals(regex)) {
            dataInfo.setValueType(OtherDataValueType.Text);
            otherDataInfo.setTextValue(valueStr);
            dataInfo.setOtherData(otherDataInfo);
        } else {
            switch (valueType) {
                // Numeric input must match the regex and is then parsed as a double. For example,
                // "12.5" is stored as 12.5 with type Real.
                case Numeric:
                    boolean isRight = StringUtil.isVerifySucc(regex, valueStr);
                    if (!isRight) {
                        DialogUtil.showAlertDialog(false,
                                context,
                                LanguageContent.getText("survey_Msg28"),
                                new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                                null);
                        return false;
                    } else {
                        dataInfo.setValueType(OtherDataValueType.Real);
                        double numValue = Double.parseDouble(valueStr);
                        otherDataInfo.setNumericValue(numValue);
                        dataInfo.setOtherData(otherDataInfo);
                    }
                    break;
                case Date:
                    // The date helper returns the accepted date string or an empty string on
                    // failure, and that returned string is what gets stored.
                    String dataValueStr = StringUtil.isVerifyDateSucc(regex, valueStr);
                    if ("".equals(dataValueStr)) {
                        DialogUtil.showAlertDialog(false,
                                context,
                                LanguageContent.getText("survey_Msg28"),
                                new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                                null);
                        return false;
                    } else {
                        dataInfo.setValueType(OtherDataValueType.DateTime);
                        otherDataInfo.setTextValue(dataValueStr);
                        dataInfo.setOtherData(otherDataInfo);
                    }
                    break;
                default:
                    // Any other type only needs to match the regex and is kept as plain text.
                    boolean isRight2 = StringUtil.isVerifySucc(regex, valueStr);
                    if (!isRight2) {
                        DialogUtil.showAlertDialog(false,
                                context,
                                LanguageContent.getText("survey_Msg28"),
                                new String[]{LanguageContent.getText("Survey_ButtonConfirm")},
                                null);
                        return false;
                    } else {
                        dataInfo.setValueType(OtherDataValueType.Text);
                        otherDataInfo.setTextValue(valueStr);
                        dataInfo.setOtherData(otherDataInfo);
                    }
                    break;
            }
        }
        // True means dataInfo now carries a value type and an OtherDataInfo whose path the caller
        // still sets.
        return true;
    }

    /**
     * 答案数据集合
     */
    private ArrayList<DataInfo> datas;

    //问题ID
    private long questionId;

    /**
     * This is set by each check method and passed to saveData together with datas and questionId.
     */
    private MultiMatrixQuestionInfo matrixQuestionInfo;

    /**
     * 返回答案数据集合
     */
    public ArrayList<DataInfo> getDataInfoList() {
        // Returns the live list, not a copy. It is null until a check method has run.
        return datas;
    }

    /**
     * Returns the rows in random order, except that rows whose private keepPosition field is true
     * stay at their original index. The input list is not changed.
     */
    public ArrayList<MatrixSubInfo> randomLoopSubs(List<MatrixSubInfo> subs) {
        int allSize = subs.size();
        int skipKeepPosition = 0;
        ArrayList<MatrixSubInfo> subInfoList = new ArrayList<>(subs);
        //当前最新list
        ArrayList<MatrixSubInfo> randomedList = new ArrayList<>();
        HashMap<Integer, MatrixSubInfo> keepPositionSubs = new HashMap<>();
        // The index advances only when a row is kept in the pool, because removing a pinned row
        // shifts the following rows left into the current slot.
        for (int i = 0; i < subInfoList.size(); ) {
            MatrixSubInfo subInfo = subInfoList.get(i);
            try {
                Class subInfoClass = subInfoList.get(i).getClass();
                // The field is read by reflection on the runtime class of each row, so it must be
                // declared on that exact class.
                Field field = subInfoClass.getDeclaredField("keepPosition");
                field.setAccessible(true);
                if (field.getBoolean(subInfo)) {
                    // Adding skipKeepPosition turns the shifted index back into the original one.
                    // For [A, B*, C*, D], B is removed at i=1 and stored under 1, then C slides to
                    // i=1 and is stored under 1+1=2. That leaves A and D in the pool.
                    keepPositionSubs.put((i + skipKeepPosition), subInfo);
                    skipKeepPosition++;
                    subInfoList.remove(subInfo);
                } else
                    i++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result list starts empty, so filling begins at position 0.
        int randomedListSize = randomedList.size();
        while (randomedListSize < allSize) {
            // Each position takes the pinned row stored for that index if there is one. Otherwise
            // it takes a random row from the pool and removes it, so every row appears exactly
            // once. In the example, positions 0 and 3 get A and D in random order, and 1 and 2 get
            // B and C.
            MatrixSubInfo keepPositionSub = keepPositionSubs.get(randomedListSize);
            if (keepPositionSub != null) {
                randomedList.add(keepPositionSub);

            } else {
                // A new Random is created for each draw, and the bound is the number of rows still
                // in the pool.
                int randomPosition = new Random().nextInt(subInfoList.size());
                MatrixSubInfo randomSub = subInfoList.get(randomPosition);
                randomedList.add(randomSub);
                subInfoList.remove(randomSub);
            }
            randomedListSize = randomedList.size();
        }
        return randomedList;
    }

}
