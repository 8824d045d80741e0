/*
 * Reads a matrix question definition from an XML node into a MatrixQuestionInfo with its options
 * and sub rows, and appends a respondent's answers for such a question to the respondent's XML
 * data file. The two methods work independently. getMatrixQuestion only reads the node it is
 * given. setMatrixQuestionData loads the data file found through the current project, respondent
 * and order id held by QuestionManager and SurveyActivity, adds one Question element and writes
 * the file back. Errors inside their try blocks become a null model or a false result.
 */
package cn.com.alvatix.dal.biz;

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
 * Xml矩阵问题 存取封装
 */
public class DMatrixQuestion extends QuestionSaver {

	/**
	 * Written as the QuestionType attribute of every Question element saved here; inside
	 * getMatrixQuestion the parameter of the same name hides it.
	 */
	private String quesType = "MatrixSingle";

	/**
	 * 生成矩阵问题实体
	 * @param qNode
	 * @param quesId
	 * @param quesType
	 * @param code
	 * @param hp
	 * @return
	 * */
	public MatrixQuestionInfo getMatrixQuestion(Node qNode, long quesId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp) {
		MatrixQuestionInfo model = new MatrixQuestionInfo();
		// Common question attributes are set before the try block, so a failure here reaches the
		// caller instead of producing null.
		DQuestionHelper.setQuestionPublicAttr(quesType, code, quesId, qNode, model);
		// Each lookup below that is dereferenced directly needs its child to exist. A missing node
		// throws NullPointerException, and an order text that is not an OptionOrder constant name,
		// case included, throws IllegalArgumentException; both end in the catch that returns null.
		try {

			// Flags are true only for the exact text "true"; "True" or " true" read as false.
			model.setNotRequired(XmlHelper.getNodeByXpath(qNode, "NotRequired").getTextContent().equals("true"));
			model.setSubGroupOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(qNode, "SubGroupOrder").getTextContent()));
			model.setSubOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(qNode, "SubOrder").getTextContent()));
			model.setOptionGroupOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(qNode, "OptionGroupOrder").getTextContent()));
			model.setOptionOrder(Enum.valueOf(OptionOrder.class, XmlHelper.getNodeByXpath(qNode, "OptionOrder").getTextContent()));
			model.setExclusiveForSub(XmlHelper.getNodeByXpath(qNode, "ExclusiveForSub").getTextContent().equals("true"));
			model.setVertical(XmlHelper.getNodeByXpath(qNode, "Vertical").getTextContent().equals("true"));

			// Option Node
			NodeList optionList = XmlHelper.getNodeListByXpath(qNode, "Options/Option");
			// setOptions is called only when at least one Option node exists, so with none the
			// model keeps whatever options value it was built with.
			if (optionList.getLength() > 0) {
				ArrayList<MatrixOptionInfo> options = new ArrayList<MatrixOptionInfo>();
				for (int i = 0; i < optionList.getLength(); i++) {
					MatrixOptionInfo optionModel = new MatrixOptionInfo();
					DQuestionHelper.setOptionPublicAttr(optionList.item(i), optionModel, quesId);

					// InputValueType, KeepPosition and IsOpenText are required for every option,
					// while InputValueRegex is optional and left unset when absent.
					optionModel.setInputValueType(Enum.valueOf(RegularType.class, XmlHelper.getNodeByXpath(optionList.item(i), "InputValueType").getTextContent()));

					Node valueNode = XmlHelper.getNodeByXpath(optionList.item(i), "InputValueRegex");
					if (valueNode != null) {
						optionModel.setInputValueRegex(valueNode.getTextContent());
					}

					optionModel.setKeepPosition(XmlHelper.getNodeByXpath(optionList.item(i), "KeepPosition").getTextContent().equals("true"));
					optionModel.setIsOpenText(XmlHelper.getNodeByXpath(optionList.item(i), "IsOpenText").getTextContent().equals("true"));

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
					// Scope and SubType text must match a SubScope or SubType constant name
					// exactly, or the whole question parse fails.
					subModel.setScope(Enum.valueOf(SubScope.class, XmlHelper.getNodeByXpath(subList.item(i), "Scope").getTextContent()));
					subModel.setSubType(Enum.valueOf(SubType.class, XmlHelper.getNodeByXpath(subList.item(i), "SubType").getTextContent()));
					// Code and QuesSubId are read as attributes of the Sub element, while the
					// other fields come from child elements.
					Node codeNode = subList.item(i).getAttributes().getNamedItem("Code");
					if (codeNode != null) {
						subModel.setCode(codeNode.getTextContent());
					}
					subModel.setQuestionid(quesId);

					Node qsId = subList.item(i).getAttributes().getNamedItem("QuesSubId");
					if (qsId != null) {
						// A QuesSubId that is not a valid long, such as "12a", throws
						// NumberFormatException and the method returns null.
						subModel.setQuesSubId(Long.parseLong(qsId.getTextContent()));
					}
					Node orderID = XmlHelper.getNodeByXpath(subList.item(i), "OrderId");
					if (orderID != null) {
						// OrderId must fit a short, -32768 to 32767; "40000" fails parsing and
						// nulls the model.
						subModel.setOrderId(Short.parseShort(orderID.getTextContent()));
					}

					subModel.setOpenText(XmlHelper.getNodeByXpath(subList.item(i), "IsOpenText").getTextContent().equals("true"));
					subModel.setKeepPosition(XmlHelper.getNodeByXpath(subList.item(i), "KeepPosition").getTextContent().equals("true"));
					subModel.setInputValueType(Enum.valueOf(RegularType.class, XmlHelper.getNodeByXpath(subList.item(i), "InputValueType").getTextContent()));

					Node valueNode = XmlHelper.getNodeByXpath(subList.item(i), "InputValueRegex");
					if (valueNode != null) {
						subModel.setInputValueRegex(valueNode.getTextContent());
					}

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
			// Any failure discards the partly filled model, so callers get either a fully parsed
			// question or null.
			model = null;
		}
		return model;
	}

	/**
	 * 设置矩阵问题的答案
	 * 
	 * @param respId
	 * @param quesId
	 * @param list
	 * @param quesModel
	 * @return boolean
	 */
	public boolean setMatrixQuestionData(long respId, long quesId, List<DataInfo> list, BasicQuestionInfo quesModel) {
		boolean result = false;

		// A null or empty answer list writes nothing and returns false.
		if (list == null || list.size() <= 0)
			return result;

		// Code and AllCode for the Question element come from the first answer only; the codes on
		// the other entries are not read.
		String allCode = list.get(0).getAllCode();
		String code = list.get(0).getCode();
		MFRespondent respModel = ManageFileManager.getManageFileManager().getRespondent(
				QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());

		String tmpPath = "";

		// Without a matching respondent the path stays empty.
		if (respModel != null) { // get current respondent info
			tmpPath = respModel.getRespDataPath();// get respondent data path
		}
		try {
			Document doc = XmlHelper.getDocument(tmpPath);
			NodeList quesList = XmlHelper.getNodeListByXpath(doc, "//Questions");
			// Only the first Questions element receives the answer; if the file has none, nothing
			// is written and false is returned.
			if (quesList.getLength() > 0) {
				Element quesRoot = (Element) quesList.item(0);
				Element quesEl = doc.createElement("Question");
				// The type attribute is always the field value, whatever the actual type of
				// quesModel.
				quesEl.setAttribute("QuestionType", quesType);
				quesEl.setAttribute("QuestionId", new StringBuilder().append(quesId).toString());
				quesEl.setAttribute("Code", code);
				quesEl.setAttribute("AllCode", allCode);
				quesRoot.appendChild(quesEl);

				/**
				 * 获取父节点信息
				 * */
				insertParentsElement(doc, quesEl, quesModel);
				
				// One Data element per answer goes under a single Datas child, added after the
				// inherited insertParentsElement has run on quesEl.
				Element dataRoot = doc.createElement("Datas");
				quesEl.appendChild(dataRoot);
				for (int i = 0; i < list.size(); i++) {
					Element dataEl = doc.createElement("Data");
					// Example: an answer with option 3, sub 7 and value "1" becomes a Data element
					// with OptionId 3, SubId 7 and Value 1.
					dataEl.setAttribute("OptionId", new StringBuilder().append(list.get(i).getOptionId()).toString());
					dataEl.setAttribute("SubId", new StringBuilder().append(list.get(i).getSubId()).toString());
					// When open text is present no Value attribute is written. The text goes into
					// a child element built by DQuestionHelper, which is left out if the helper
					// returns null.
					if (list.get(i).getOtherData() == null) {
						dataEl.setAttribute("Value", list.get(i).getValue());
						dataRoot.appendChild(dataEl);
					} else {
						Element openValEl = DQuestionHelper.getOtherDataElement(doc, list.get(i).getValueType(), list.get(i).getOtherData());
						if (openValEl != null) {
							dataEl.appendChild(openValEl);
						}
						dataRoot.appendChild(dataEl);
					}
				}
				// The result reflects only whether saving succeeded; an exception before this
				// point is swallowed and leaves it false.
				result = XmlHelper.saveDocument(tmpPath, doc);
			}
		} catch (Exception e) {
		}
		return result;
	}

}
