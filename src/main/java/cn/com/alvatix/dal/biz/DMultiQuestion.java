/*
 * Parses a multiple-choice question node into a MultiQuestionInfo and saves a respondent's chosen
 * options into the respondent data XML, then acts on any termination or jump those options carry.
 * Parsing pulls mandatory and optional children by XPath, with DQuestionHelper filling the
 * attributes shared by all question and option types. Saving appends one Question element under
 * the data file's first Questions element and writes the document back. Termination and jump are
 * gathered from the DataInfo entries while the Data elements are built, and handed to
 * QuestionManager only after the save attempt.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.ApplicationContextManager;
import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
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

public class DMultiQuestion extends QuestionSaver {
    /**
     * Value of the QuestionType attribute on each saved Question element; hidden by the
     * QuestionType parameter inside the parse method.
     */
    private String quesType = "Multi";

    /**
     * Any exception inside the try, including getTextContent on a missing mandatory child, makes
     * the method return null instead of a partial model; setQuestionPublicAttr runs before the try
     * and its failures propagate.
     */
    public MultiQuestionInfo getMultiQuesiton(Node node, long questionId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp) {
        MultiQuestionInfo model = new MultiQuestionInfo();

        DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);

        try {
            model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
            NodeList options = XmlHelper.getNodeListByXpath(node, "Options/Option");
            if (options.getLength() > 0) {
                List<MultiOptionInfo> listMultiOptions = new ArrayList<MultiOptionInfo>();
                for (int o = 0; o < options.getLength(); o++) {
                    MultiOptionInfo multiOptionInfo = new MultiOptionInfo();
                    DQuestionHelper.setOptionPublicAttr(options.item(o), multiOptionInfo, questionId);

                    // KeepPosition, InputValueType, Exclusive and Terminated are not null-checked
                    // here, so one option lacking any of them makes the whole question parse to
                    // null.
                    multiOptionInfo.setKeepPosition(XmlHelper.getNodeByXpath(options.item(o), "KeepPosition").getTextContent().equals("true"));
                    // The text must equal a RegularType constant name exactly, otherwise valueOf
                    // throws.
                    multiOptionInfo.setInputValueType(RegularType.valueOf(RegularType.class, XmlHelper.getNodeByXpath(options.item(o), "InputValueType").getTextContent()));
                    Node inputValueRegexNode = XmlHelper.getNodeByXpath(options.item(o), "InputValueRegex");
                    if (inputValueRegexNode != null) {
                        multiOptionInfo.setInputValueRegex(inputValueRegexNode.getTextContent());
                    }

                    Node jumpNode = XmlHelper.getNodeByXpath(options.item(o), "Jump");
                    if (jumpNode != null) {
                        multiOptionInfo.setJump(jumpNode.getTextContent());
                    }
                    multiOptionInfo.setExclusive(XmlHelper.getNodeByXpath(options.item(o), "Exclusive").getTextContent().equals("true"));
                    multiOptionInfo.setTerminated(XmlHelper.getNodeByXpath(options.item(o), "Terminated").getTextContent().equals("true"));

                    // ReportText, StatisticalValue and ExportingValue are optional; when absent
                    // the option keeps its defaults.
                    Node reportTextNode = XmlHelper.getNodeByXpath(options.item(o), "ReportText");
                    if (reportTextNode != null) {
                        multiOptionInfo.setReportText(reportTextNode.getTextContent());
                    }
                    Node statisticalValueNode = XmlHelper.getNodeByXpath(options.item(o), "StatisticalValue");
                    if (statisticalValueNode != null) {
                        multiOptionInfo.setStatisticValue(statisticalValueNode.getTextContent());
                    }
                    Node exportingValueNode = XmlHelper.getNodeByXpath(options.item(o), "ExportingValue");
                    if (exportingValueNode != null) {
                        multiOptionInfo.setExportionValue(exportingValueNode.getTextContent());
                    }

                    listMultiOptions.add(multiOptionInfo);
                }
                model.setOptions(listMultiOptions);
            }
            model.setOptionGroupOrder(OptionOrder.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionGroupOrder").getTextContent()));
            model.setOptionOrder(OptionOrder.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionOrder").getTextContent()));
            // ReadOnly is mandatory; the answer-count bounds below are optional but must parse as
            // int when present, e.g. "3" works while "3.0" throws.
            model.setReadOnly(XmlHelper.getNodeByXpath(node, "ReadOnly").getTextContent().equals("true"));
            Node maxAnswerCountNode = XmlHelper.getNodeByXpath(node, "MaxAnswerCount");
            if (maxAnswerCountNode != null) {
                model.setMaxAnswerCount(Integer.parseInt(maxAnswerCountNode.getTextContent()));
            }
            Node minAnswerCountNode = XmlHelper.getNodeByXpath(node, "MinAnswerCount");
            if (minAnswerCountNode != null) {
                model.setMinAnswerCount(Integer.parseInt(minAnswerCountNode.getTextContent()));
            }
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

    /**
     * Returns the save result, or the NotRequired flag when datas is null or empty, no Questions
     * element exists, or saving throws; termination and jump are acted on whether or not the save
     * succeeded.
     */
    public boolean setMultiQuestionData(long respId, long questionId, List<DataInfo> datas, MultiQuestionInfo questionInfo) {
        boolean ret = questionInfo.getNotRequired();

        String jumpCode = null;
        boolean isTerminate = false;
        if (datas != null && datas.size() > 0) {
            String code = datas.get(0).getCode();
            String allCode = datas.get(0).getAllCode();

            // The data file comes from static QuestionManager fields and
            // SurveyActivity.getRespOrderId(); with no respondent xmlPath stays an empty string.
            MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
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
                    // Each call appends a new Question element; existing entries with the same
                    // QuestionId are left in place.
                    questions.appendChild(_question);

                    // 增加Parents结构
                    insertParentsElement(document, _question, questionInfo);

                    Element _datas = document.createElement("Datas");
                    _question.appendChild(_datas);
                    for (DataInfo data : datas) {
                        // Once any entry reports termination the flag stays true for the rest of
                        // the loop, so one terminating option is enough.
                        if (!isTerminate) {
                            isTerminate = data.isTerminate();
                        }
                        // The first non-empty jump code wins, e.g. codes null, "Q5", "Q9" leave
                        // jumpCode as "Q5".
                        if (StringUtil.isEmpty(jumpCode)) {
                            jumpCode = data.getJumpCode();
                        }
                        Element _data = document.createElement("Data");
                        _data.setAttribute("OptionId", new StringBuilder().append(data.getOptionId()).toString());
                        // A Data gets either a Value attribute or the other-data child element; if
                        // getOtherDataElement returns null it keeps only OptionId.
                        if (data.getOtherData() == null) {
                            _data.setAttribute("Value", data.getValue());
                            _datas.appendChild(_data);
                        } else {
                            Element _openValue = DQuestionHelper.getOtherDataElement(document, data.getValueType(), data.getOtherData());
                            if (_openValue != null) {
                                _data.appendChild(_openValue);
                            }
                            _datas.appendChild(_data);
                        }
                    }
                    // The document is written once, after all Data elements are in place.
                    ret = XmlHelper.saveDocument(xmlPath, document);
                }
            } catch (Exception e) {
                // The failure is only printed; ret keeps its default and the steps below still run
                // with whatever terminate flag and jump code were gathered before the exception.
                e.printStackTrace();
            }
        }
        // Termination is triggered before the jump, and both run when both were found.
        if (isTerminate) {
            QuestionManager.terminated(ApplicationContextManager.appContext);
        }
        if (!StringUtil.isEmpty(jumpCode)) {
            QuestionManager.jump(questionInfo, jumpCode);
        }

        return ret;
    }

}
