/*
 * Parses a matrix question definition from XML into a MatrixQuestionInfo and appends a
 * respondent's multi-choice matrix answers to the respondent's XML data file. getMatrixQuestion
 * reads options and sub rows from the given node and returns null if a required child is missing
 * or malformed. setMultiMatrixQuestionData locates the data file through the current project,
 * respondent and order id in QuestionManager and SurveyActivity, adds one Question element holding
 * a Datas list, and saves the file. Each answer can produce up to two Data elements, one for the
 * chosen value and one for open text, and attributes that are empty or zero are left out.
 */
package cn.com.alvatix.dal.biz;

import android.text.TextUtils;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.SubScope;
import cn.com.alvatix.Enumerations.pro.SubType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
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

/**
 * Description:多选矩阵问题 接口实现
 */
public class DMultiMatrixQuestion extends QuestionSaver {

    private String quesType = "MatrixSingle";

    /**
     * Description:获取矩阵对象
     * 
     * @param qNode
     * @param quesId
     * @param quesType
     * @param code
     * @param hp
     * @return model
     */
    public MatrixQuestionInfo getMatrixQuestion(Node qNode, long quesId, QuestionType quesType, String code,
            HashMap<String, ResourceInfo> hp) {
        MatrixQuestionInfo model = new MatrixQuestionInfo();
        // Shared question attributes are set before the try, so an exception here reaches the
        // caller instead of producing null.
        DQuestionHelper.setQuestionPublicAttr(quesType, code, quesId, qNode, model);
        // Required children are dereferenced directly. A missing node gives NullPointerException
        // and an unknown enum name gives IllegalArgumentException; both are caught below, so the
        // method returns null.
        try {

            // Flags become true only for the exact text "true"; any other text, including "True",
            // reads as false.
            model.setNotRequired(XmlHelper.getNodeByXpath(qNode, "NotRequired").getTextContent().equals("true"));
            model.setSubGroupOrder(Enum.valueOf(OptionOrder.class,
                    XmlHelper.getNodeByXpath(qNode, "SubGroupOrder").getTextContent()));
            model.setSubOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(qNode, "SubOrder")
                    .getTextContent()));
            model.setOptionGroupOrder(Enum.valueOf(OptionOrder.class,
                    XmlHelper.getNodeByXpath(qNode, "OptionGroupOrder").getTextContent()));
            model.setOptionOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(qNode, "OptionOrder")
                    .getTextContent()));
            model.setExclusiveForSub(XmlHelper.getNodeByXpath(qNode, "ExclusiveForSub").getTextContent().equals("true"));
            model.setVertical(XmlHelper.getNodeByXpath(qNode, "Vertical").getTextContent().equals("true"));

            // Option Node
            NodeList optionList = XmlHelper.getNodeListByXpath(qNode, "Options/Option");
            // With no Option nodes setOptions is not called, and the model keeps its constructed
            // value.
            if (optionList.getLength() > 0) {
                ArrayList<MatrixOptionInfo> options = new ArrayList<MatrixOptionInfo>();
                for (int i = 0; i < optionList.getLength(); i++) {
                    MatrixOptionInfo optionModel = new MatrixOptionInfo();
                    DQuestionHelper.setOptionPublicAttr(optionList.item(i), optionModel, quesId);

                    // InputValueType, KeepPosition and IsOpenText must exist for every option;
                    // only InputValueRegex may be absent.
                    optionModel.setInputValueType(Enum.valueOf(RegularType.class,
                            XmlHelper.getNodeByXpath(optionList.item(i), "InputValueType").getTextContent()));

                    Node valueNode = XmlHelper.getNodeByXpath(optionList.item(i), "InputValueRegex");
                    if (valueNode != null) {
                        optionModel.setInputValueRegex(valueNode.getTextContent());
                    }

                    optionModel.setKeepPosition(XmlHelper.getNodeByXpath(optionList.item(i), "KeepPosition")
                            .getTextContent().equals("true"));
                    optionModel.setIsOpenText(XmlHelper.getNodeByXpath(optionList.item(i), "IsOpenText").getTextContent()
                            .equals("true"));

                    options.add(optionModel);
                }
                model.setOptions(options);
            }

            // Sub Node
            NodeList subList = XmlHelper.getNodeListByXpath(qNode, "Subs/Sub");
            if (subList.getLength() > 0) {
                ArrayList<MatrixSubInfo> subs = new ArrayList<MatrixSubInfo>();
                for (int i = 0; i < subList.getLength(); i++) {
                    MatrixSubInfo subModel = new MatrixSubInfo();
                    // Scope and SubType text must equal a SubScope or SubType constant name, case
                    // included.
                    subModel.setScope(Enum.valueOf(SubScope.class,
                            XmlHelper.getNodeByXpath(subList.item(i), "Scope").getTextContent()));
                    subModel.setSubType(Enum.valueOf(SubType.class,
                            XmlHelper.getNodeByXpath(subList.item(i), "SubType").getTextContent()));
                    // Code and QuesSubId are attributes of the Sub element and are read through
                    // the attribute map, unlike the child-element fields.
                    Node codeNode = subList.item(i).getAttributes().getNamedItem("Code");
                    if (codeNode != null) {
                        subModel.setCode(codeNode.getTextContent());
                    }
                    subModel.setQuestionid(quesId);

                    Node qsId = subList.item(i).getAttributes().getNamedItem("QuesSubId");
                    if (qsId != null) {
                        // A non-numeric QuesSubId throws NumberFormatException, and the whole
                        // question becomes null.
                        subModel.setQuesSubId(Long.parseLong(qsId.getTextContent()));
                    }
                    Node orderID = XmlHelper.getNodeByXpath(subList.item(i), "OrderId");
                    if (orderID != null) {
                        // OrderId must fit a short, -32768 to 32767; "40000" makes the parse fail.
                        subModel.setOrderId(Short.parseShort(orderID.getTextContent()));
                    }

                    subModel.setOpenText(XmlHelper.getNodeByXpath(subList.item(i), "IsOpenText").getTextContent()
                            .equals("true"));
                    subModel.setKeepPosition(XmlHelper.getNodeByXpath(subList.item(i), "KeepPosition").getTextContent()
                            .equals("true"));
                    subModel.setInputValueType(Enum.valueOf(RegularType.class,
                            XmlHelper.getNodeByXpath(subList.item(i), "InputValueType").getTextContent()));

                    Node valueNode = XmlHelper.getNodeByXpath(subList.item(i), "InputValueRegex");
                    if (valueNode != null) {
                        subModel.setInputValueRegex(valueNode.getTextContent());
                    }

                    // IsOpenTextForAll and HasResource are optional; when either is absent its
                    // setter is skipped.
                    Node openTextForAll = XmlHelper.getNodeByXpath(subList.item(i), "IsOpenTextForAll");
                    if (openTextForAll != null) {
                        subModel.setOpentextForAll(openTextForAll.getTextContent().equals("true"));
                    }

                    Node hasResourceNode = XmlHelper.getNodeByXpath(subList.item(i), "HasResource");
                    if (hasResourceNode != null) {
                        subModel.setHasResource(hasResourceNode.getTextContent().equals("true"));
                    }

                    // sub text node
                    NodeList subTextList = XmlHelper.getNodeListByXpath(subList.item(i), "SubTexts/SubText");
                    if (subTextList.getLength() > 0) {
                        subModel.setSubTexts(DQuestionHelper.getSubTexts(subTextList));
                    }
                    subs.add(subModel);
                }
                model.setMatrixSubs(subs);
            }
        } catch (Exception e) {
            // A partly built model is discarded on any failure.
            model = null;
        }
        return model;
    }

    /**
     * Returns whether the answers were saved. With no answers it returns the question's
     * NotRequired flag, so leaving an optional question blank counts as success.
     */
    public boolean setMultiMatrixQuestionData(long respId, long quesId, List<DataInfo> list,
            BasicQuestionInfo quesModel) {
        boolean result = false;

        // MultiMatrixQuestionInfo is tested first; a model of neither type leaves the starting
        // result false.
        if(quesModel instanceof MultiMatrixQuestionInfo) {
            result = ((MultiMatrixQuestionInfo)quesModel).getNotRequired();
        } else if(quesModel instanceof MatrixQuestionInfo) {
            result = ((MatrixQuestionInfo)quesModel).getNotRequired();
        }
        
        // Example: an empty list for a question whose NotRequired is true returns true without
        // touching the file, while for a required question it returns false.
        if (list == null || list.size() <= 0)
            return result;

        // quesModel must be non-null from here on, because these calls are outside the try block.
        String allCode = quesModel.getAllCode();
        String code = quesModel.getCode();
        // The data file is found from the static project and respondent ids plus the current order
        // id; without a respondent the path stays empty.
        MFRespondent respModel = ManageFileManager.getManageFileManager().getRespondent(
                QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());

        String tmpPath = "";

        if (respModel != null) { // get current respondent info
            tmpPath = respModel.getRespDataPath();// get respondent data path
        }
        try {
            Document doc = XmlHelper.getDocument(tmpPath);
            NodeList quesList = XmlHelper.getNodeListByXpath(doc, "//Questions");
            // Only the first Questions element is used. If there is none, nothing is saved and the
            // NotRequired value set above is returned unchanged.
            if (quesList.getLength() > 0) {
                Element quesRoot = (Element) quesList.item(0);
                Element quesEl = doc.createElement("Question");
                // The type attribute comes from the name of the model's own QuestionType.
                quesEl.setAttribute("QuestionType", quesModel.getQuesType().getName());
                quesEl.setAttribute("QuestionId", new StringBuilder().append(quesId).toString());
                quesEl.setAttribute("Code", code);
                quesEl.setAttribute("AllCode", allCode);
                quesRoot.appendChild(quesEl);

                /**
                 * 获取父节点信息
                 * */
                insertParentsElement(doc, quesEl, quesModel);

                // Each DataInfo adds zero, one or two Data elements under this single Datas node.
                Element dataRoot = doc.createElement("Datas");
                quesEl.appendChild(dataRoot);
                for (int i = 0; i < list.size(); i++) {
                    DataInfo tmpData = list.get(i);
                    Element dataEl = doc.createElement("Data");
                    String opId = new StringBuilder().append(tmpData.getOptionId()).toString();
                    String tmpAllCode = tmpData.getAllCode();
                    // OptionId is omitted when the id prints as "0". For example, option 0 with
                    // sub 5 gives a Data element with SubId 5 and no OptionId.
                    if (!"0".equals(opId) && !TextUtils.isEmpty(opId)) {
                        dataEl.setAttribute("OptionId", new StringBuilder().append(opId).toString());
                    }

                    // AllCode is written for each answer only when it is non-empty.
                    if (!TextUtils.isEmpty(tmpAllCode)) {
                        dataEl.setAttribute("AllCode", tmpAllCode);
                    }

                    String subId = new StringBuilder().append(tmpData.getSubId()).toString();
                    if (!TextUtils.isEmpty(subId)) {
                        dataEl.setAttribute("SubId", subId);
                    }

                    // The value element is appended only when the value is non-empty, so an answer
                    // with an empty value and no open text writes nothing.
                    if (!TextUtils.isEmpty(tmpData.getValue())) {
                        dataEl.setAttribute("Value", tmpData.getValue());
                        dataRoot.appendChild(dataEl);
                    }

                    // Open text gets its own Data element, so an answer with both a value and open
                    // text produces two siblings with the same SubId.
                    if (tmpData.getOtherData() != null) {
                        Element otherDataEl = doc.createElement("Data");
                        // This element's AllCode is taken from the open-text data, not from the
                        // answer itself.
                        String otherAllCode = tmpData.getOtherData().getAllCode();
                        if (!TextUtils.isEmpty(otherAllCode)) {
                            otherDataEl.setAttribute("AllCode", otherAllCode);
                        }

                        // The open-text element reuses the answer's own option and sub ids, and
                        // its OptionId is dropped under the same "0" test on opId.
                        String otherOpId = new StringBuilder().append(tmpData.getOptionId()).toString();

                        if (!"0".equals(opId) && !TextUtils.isEmpty(otherOpId)) {
                            otherDataEl.setAttribute("OptionId", new StringBuilder().append(otherOpId).toString());
                        }

                        String otherSubId = new StringBuilder().append(tmpData.getSubId()).toString();
                        if (!TextUtils.isEmpty(otherSubId)) {
                            otherDataEl.setAttribute("SubId", otherSubId);
                        }

                        // The open-text content is a child element built by DQuestionHelper from
                        // the value type. If the helper returns null, the Data element is still
                        // appended with only its attributes.
                        Element openValEl = DQuestionHelper.getOtherDataElement(doc, tmpData.getValueType(),
                                tmpData.getOtherData());
                        if (openValEl != null) {
                            otherDataEl.appendChild(openValEl);
                        }
                        dataRoot.appendChild(otherDataEl);
                    }
                }
                // Once saving is reached, the result is whether the save succeeded, replacing the
                // NotRequired value.
                result = XmlHelper.saveDocument(tmpPath, doc);
            }
        } catch (Exception e) {
            // Any failure while loading, building or saving is printed and reported as false,
            // whatever NotRequired was.
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
