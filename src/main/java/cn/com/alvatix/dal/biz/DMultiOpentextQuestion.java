/*
 * Turns a multi open-text question node from the survey definition XML into a
 * MultiOpentextQuestionInfo, and writes a respondent's answers to that question into the
 * respondent's data XML file. The parse side reads child elements by XPath and lets
 * DQuestionHelper fill the attributes shared by every question and option type. The save side
 * finds the data file through ManageFileManager and static ids on QuestionManager and
 * SurveyActivity, appends one Question element and saves the whole document. The parsed info is
 * what the save call receives, for its NotRequired flag and for the inherited
 * insertParentsElement.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DMultiOpentextQuestion extends QuestionSaver {
    /**
     * Written as the QuestionType attribute of each saved Question element; inside the parse
     * method the QuestionType parameter of the same name hides it.
     */
    private String quesType = "MultiOpentext";

    /**
     * Returns null rather than a partial model when anything in the try fails: a missing mandatory
     * child makes getTextContent run on null, and an unknown enum name or non-numeric count
     * throws. Only setQuestionPublicAttr runs before the try, so its exceptions reach the caller.
     */
    public MultiOpentextQuestionInfo getMultiOpentextQuestionInfo(Node node, long questionId, QuestionType quesType, String code,
            HashMap<String, ResourceInfo> hp) {
        MultiOpentextQuestionInfo model = new MultiOpentextQuestionInfo();

        DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);

        try {
            // Flags compare the text with "true" exactly, so "True" or " true" count as false.
            model.setNotRequired(XmlHelper.getNodeByXpath(node, "NotRequired").getTextContent().equals("true"));
            NodeList options = XmlHelper.getNodeListByXpath(node, "Options/Option");
            // With no Option children setOptions is never called and the model keeps whatever
            // options it was constructed with.
            if (options.getLength() > 0) {
                List<MultiOpentextOptionInfo> listMultiOptions = new ArrayList<MultiOpentextOptionInfo>();
                for (int o = 0; o < options.getLength(); o++) {
                    MultiOpentextOptionInfo multiOpentextOptionInfo = new MultiOpentextOptionInfo();
                    DQuestionHelper.setOptionPublicAttr(options.item(o), multiOpentextOptionInfo, questionId);
                    // Every per-option child in this parser is optional: a null node leaves that
                    // option's default untouched.
                    Node keepPositionNode = XmlHelper.getNodeByXpath(options.item(o), "KeepPosition");
                    if (keepPositionNode != null) {
                        multiOpentextOptionInfo.setKeepPosition(keepPositionNode.getTextContent().equals("true"));
                    }
                    Node inputValueTypeNode = XmlHelper.getNodeByXpath(options.item(o), "InputValueType");
                    if (inputValueTypeNode != null) {
                        // The text must be a RegularType constant name exactly; anything else
                        // makes valueOf throw and the whole question parse to null.
                        multiOpentextOptionInfo.setInputValueType(RegularType.valueOf(RegularType.class, inputValueTypeNode.getTextContent()));
                    }
                    Node inputValueRegexNode = XmlHelper.getNodeByXpath(options.item(o), "InputValueRegex");
                    if (inputValueRegexNode != null) {
                        multiOpentextOptionInfo.setInputValueRegex(inputValueRegexNode.getTextContent());
                    }

                    Node jumpNode = XmlHelper.getNodeByXpath(options.item(o), "Jump");
                    if (jumpNode != null) {
                        multiOpentextOptionInfo.setJump(jumpNode.getTextContent());
                    }

                    Node exclusiveNode = XmlHelper.getNodeByXpath(options.item(o), "Exclusive");
                    if (exclusiveNode != null) {
                        multiOpentextOptionInfo.setExclusive(exclusiveNode.getTextContent().equals("true"));
                    }

                    Node terminatedNode = XmlHelper.getNodeByXpath(options.item(o), "Terminated");
                    if (terminatedNode != null) {
                        multiOpentextOptionInfo.setTerminated(terminatedNode.getTextContent().equals("true"));
                    }

                    Node ExpressNode = XmlHelper.getNodeByXpath(options.item(o), "Express");
                    if (ExpressNode != null) {
                        multiOpentextOptionInfo.setExpress(ExpressNode.getTextContent());
                    }

                    listMultiOptions.add(multiOpentextOptionInfo);
                }
                model.setOptions(listMultiOptions);
            }
            // Unlike the option fields, OptionGroupOrder, OptionOrder and ReadOnly are not
            // null-checked, so they are mandatory.
            model.setOptionGroupOrder(OptionOrder.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionGroupOrder").getTextContent()));
            model.setOptionOrder(OptionOrder.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(node, "OptionOrder").getTextContent()));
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
     * Returns the save result, or the question's NotRequired flag when there is nothing to write,
     * the file has no Questions element, or an exception is swallowed.
     */
    public boolean setMultiOpentextQuestionData(long respId, long questionId, List<DataInfo> datas, MultiOpentextQuestionInfo basicQuestionInfo) {
        // With null or empty datas this value is returned unchanged, so an empty answer yields
        // true only for a question marked NotRequired.
        boolean ret = basicQuestionInfo.getNotRequired();

        if (datas != null && datas.size() > 0) {
            // The file is looked up from static QuestionManager fields and
            // SurveyActivity.getRespOrderId(); when no respondent is found xmlPath stays an empty
            // string.
            MFRespondent manageFile = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
            String xmlPath = "";
            // Code and AllCode come from the first entry only, so all entries are taken to belong
            // to one question.
            String code = datas.get(0).getCode();
            String allCode = datas.get(0).getAllCode();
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
                    // Each call appends a fresh Question element; earlier entries with the same
                    // QuestionId are not looked up or removed.
                    questions.appendChild(_question);

                    // 增加Parents结构
                    insertParentsElement(document, _question, basicQuestionInfo);

                    Element _datas = document.createElement("Datas");
                    _question.appendChild(_datas);
                    // For example, entries (OptionId 5, Value "abc") and (OptionId 6, with other
                    // data) give a Datas holding Data OptionId="5" Value="abc" and Data
                    // OptionId="6" wrapping the element built by getOtherDataElement.
                    for (int i = 0; i < datas.size(); i++) {
                        Element _data = document.createElement("Data");
                        _data.setAttribute("OptionId", new StringBuilder().append(datas.get(i).getOptionId()).toString());
                        // A Data carries either a Value attribute or an other-data child, never
                        // both; if getOtherDataElement returns null the Data keeps only its
                        // OptionId.
                        if (datas.get(i).getOtherData() == null) {
                            _data.setAttribute("Value", datas.get(i).getValue());
                        } else {
                            Element _openValue = DQuestionHelper.getOtherDataElement(document, datas.get(i).getValueType(), datas.get(i).getOtherData());
                            if (_openValue != null) {
                                _data.appendChild(_openValue);
                            }
                        }
                        _datas.appendChild(_data);
                    }
                    // Nothing reaches disk before this single save, so an exception earlier leaves
                    // the file unchanged and ret at its default.
                    ret = XmlHelper.saveDocument(xmlPath, document);
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }
}
