/*
 * Parses a numbering question node into a NumberingQuestionInfo and saves a respondent's numbered
 * answers into the respondent data XML, then triggers termination or a jump when an answer calls
 * for it. Parsing reads the question-level settings first and then each Option element. Saving
 * appends one Question element whose Data children carry OptionId, OptionCode and the value,
 * writes the document, and only then calls QuestionManager. Unlike the multiple-choice parser,
 * this one reads no ReadOnly, Exclusive or answer-count elements.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.NumberingOptionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DNumberingQuestion extends QuestionSaver {
    /**
     * Value of the QuestionType attribute on saved Question elements; the parse method's
     * QuestionType parameter hides it there.
     */
    private String quesType = "Numbering";

    /**
     * Returns null when anything in the try throws; NotRequired, OptionGroupOrder and OptionOrder
     * are read before the options, so a missing one fails before any option is parsed.
     */
    public NumberingQuestionInfo getNumberingQuestion(Node node, long questionId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp) {
        NumberingQuestionInfo model = new NumberingQuestionInfo();

        DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);

        try {
            model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
            model.setOptionGroupOrder(OptionOrder.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionGroupOrder").getTextContent()));
            model.setOptionOrder(OptionOrder.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionOrder").getTextContent()));
            NodeList options = XmlHelper.getNodeListByXpath(node, "Options/Option");
            if (options.getLength() > 0) {
                List<NumberingOptionInfo> listNumberingOptions = new ArrayList<NumberingOptionInfo>();
                for (int o = 0; o < options.getLength(); o++) {
                    NumberingOptionInfo numberingOptionInfo = new NumberingOptionInfo();
                    DQuestionHelper.setOptionPublicAttr(options.item(o), numberingOptionInfo, questionId);

                    // KeepPosition, InputValueType and Terminated are mandatory per option; the
                    // flag matches only the exact text "true".
                    numberingOptionInfo.setKeepPosition(XmlHelper.getNodeByXpath(options.item(o), "KeepPosition").getTextContent().equals("true"));
                    numberingOptionInfo.setInputValueType(RegularType.valueOf(RegularType.class, XmlHelper.getNodeByXpath(options.item(o), "InputValueType").getTextContent()));
                    Node inputValueRegexNode = XmlHelper.getNodeByXpath(options.item(o), "InputValueRegex");
                    if (inputValueRegexNode != null) {
                        numberingOptionInfo.setInputValueRegex(inputValueRegexNode.getTextContent());
                    }
                    Node jumpNode = XmlHelper.getNodeByXpath(options.item(o), "Jump");
                    if (jumpNode != null) {
                        numberingOptionInfo.setJump(jumpNode.getTextContent());
                    }

                    numberingOptionInfo.setTerminated(XmlHelper.getNodeByXpath(options.item(o), "Terminated").getTextContent().equals("true"));
                    // MaxValue is optional but must parse as an int, e.g. "10" gives 10 while
                    // "10.5" throws and nulls the whole question.
                    Node maxValueNode = XmlHelper.getNodeByXpath(options.item(o), "MaxValue");
                    if (maxValueNode != null) {
                        numberingOptionInfo.setMaxValue(Integer.parseInt(maxValueNode.getTextContent()));
                    }
                    listNumberingOptions.add(numberingOptionInfo);
                }
                model.setOptions(listNumberingOptions);
            }
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

    /**
     * Returns the save result, or the NotRequired flag when datas is empty, no Questions element
     * exists, or an exception is swallowed.
     */
    public boolean setNumberingQuestionData(long respId, long questionId, List<DataInfo> datas, NumberingQuestionInfo questionInfo) {
        boolean ret = questionInfo.getNotRequired();

        boolean isTerminate = false;
        String jumpCode = null;
        if (datas != null && datas.size() > 0) {

            // The respondent file is found from static QuestionManager fields and
            // SurveyActivity.getRespOrderId(); with no respondent xmlPath stays empty.
            MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
            // Code and AllCode are taken from the first entry, so all entries must belong to the
            // same question.
            String code = datas.get(0).getCode();
            String allCode = datas.get(0).getAllCode();

            String xmlPath = "";
            if (manageFile != null)
                xmlPath = manageFile.getRespDataPath();
            try {
                org.w3c.dom.Document document = XmlHelper.getDocument(xmlPath);
                NodeList nodeList = XmlHelper.getNodeListByXpath(document, "//Questions");
                if (nodeList.getLength() > 0) {
                    Element questions = (Element) nodeList.item(0);
                    Element _question = document.createElement("Question");
                    _question.setAttribute("QuestionType", this.quesType);
                    _question.setAttribute("QuestionId", new StringBuilder().append(questionId).toString());
                    _question.setAttribute("Code", code);
                    _question.setAttribute("AllCode", allCode);
                    // A new Question element is appended on every call; earlier entries for the
                    // same question are not replaced.
                    questions.appendChild(_question);

                    // 增加Parents结构
                    insertParentsElement(document, _question, questionInfo);

                    Element _datas = document.createElement("Datas");
                    _question.appendChild(_datas);
                    for (DataInfo data : datas) {
                        // Sticky across entries: one terminating answer keeps the flag true.
                        if (!isTerminate) {
                            isTerminate = data.isTerminate();
                        }
                        // Only the first non-empty jump code is kept, e.g. codes null, "A3", "B1"
                        // give "A3".
                        if (StringUtil.isEmpty(jumpCode)) {
                            jumpCode = data.getJumpCode();
                        }
                        Element _data = document.createElement("Data");
                        _data.setAttribute("OptionId", new StringBuilder().append(data.getOptionId()).toString());
                        // OptionCode is written in addition to OptionId, which the multi-choice
                        // savers do not do.
                        _data.setAttribute("OptionCode", new StringBuilder().append(data.getDataCodeId()).toString()); // 这个OptionCode实际是读取的CodeId
                        if (data.getOtherData() == null) {
                            _data.setAttribute("Value", data.getValue());
                        } else {
                            Element _openValue = DQuestionHelper.getOtherDataElement(document, data.getValueType(), data.getOtherData());
                            if (_openValue != null) {
                                _data.appendChild(_openValue);
                            }
                        }
                        _datas.appendChild(_data);
                    }
                    // The file is written only here, so an exception earlier leaves it untouched
                    // and ret at its default.
                    ret = XmlHelper.saveDocument(xmlPath, document);
                }
            } catch (Exception e) {
            }
        }
        // Runs even when the save threw, because exceptions above are swallowed without logging.
        if (isTerminate) {
            QuestionManager.terminated(ApplicationContextManager.appContext);
        }
        // The jump follows termination when both were found.
        if (!StringUtil.isEmpty(jumpCode)) {
            QuestionManager.jump(questionInfo, jumpCode);
        }
        return ret;
    }
}
