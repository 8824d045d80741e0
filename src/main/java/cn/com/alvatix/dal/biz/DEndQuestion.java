/*
 * Turns an end question's XML node into an EndQuestionInfo holding its end-logic rules. Each
 * EndLogic supplies a respondent status, an operation, and per-language texts. Each text is made
 * of TextForMin pieces with an optional type, text and resource name. Parsing runs through three
 * nested loops, and any exception stops it silently while the model is still returned. The rule
 * list is attached only after every EndLogic has parsed, so a single failure drops all rules.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.biz.EndOperateType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.model.biz.api.TextForEndLogicInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.EndLogicInfo;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/// <summary>
/// End问题
/// </summary>
public class DEndQuestion {

	public EndQuestionInfo getEndQuestion(Node node, long questionId, QuestionType quesType, String code) {
		EndQuestionInfo model = new EndQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		try {
			NodeList endLogics = XmlHelper.getNodeListByXpath(node, "EndLogicPropertys/EndLogic");
			// With no EndLogic elements, no rule list is set and the property keeps the model's
			// default.
			if (endLogics.getLength() > 0) {
				List<EndLogicInfo> listEndLogic = new ArrayList<EndLogicInfo>();
				for (int i = 0; i < endLogics.getLength(); i++) {
					EndLogicInfo endLogic = new EndLogicInfo();
					// The RespStatus and Operation attributes are required and must match their
					// enum constant names exactly.
					endLogic.setRespStatus(Enum.valueOf(RespondentStatus.class,
							endLogics.item(i).getAttributes().getNamedItem("RespStatus").getTextContent()));
					endLogic.setOperation(Enum.valueOf(EndOperateType.class,
							endLogics.item(i).getAttributes().getNamedItem("Operation").getTextContent()));
					NodeList endLogicTexts = XmlHelper.getNodeListByXpath(endLogics.item(i), "Texts/Text");
					if (endLogicTexts.getLength() > 0) {
						List<TextForEndLogicInfo> listEndLogicText = new ArrayList<TextForEndLogicInfo>();
						for (int j = 0; j < endLogicTexts.getLength(); j++) {
							TextForEndLogicInfo textForEndLogic = new TextForEndLogicInfo();
							// Each text records the owning end question's id rather than an id
							// read from the XML.
							textForEndLogic.setQuestionId(questionId);
							// LanguageCode is a required child element parsed as an int; for
							// example, <LanguageCode>2</LanguageCode> gives 2.
							textForEndLogic.setLanguageCode(Integer.parseInt(
									XmlHelper.getNodeByXpath(endLogicTexts.item(j), "LanguageCode").getTextContent()));
							NodeList listTextForMin = XmlHelper.getNodeListByXpath(endLogicTexts.item(j),
									"TextForMins/TextForMin");
							if (listTextForMin.getLength() > 0) {
								ArrayList<TextForMinInfo> textForMins = new ArrayList<TextForMinInfo>();
								for (int t = 0; t < listTextForMin.getLength(); t++) {
									TextForMinInfo textForMinInfo = new TextForMinInfo();
									// Type is optional and is read with getNodeValue, which for an
									// attribute gives its text. The Text and ResName child
									// elements are each optional too.
									if (listTextForMin.item(t).getAttributes().getNamedItem("Type") != null) {
										textForMinInfo.setType(Enum.valueOf(TextType.class, listTextForMin.item(t)
												.getAttributes().getNamedItem("Type").getNodeValue()));
									}
									if (XmlHelper.getNodeByXpath(listTextForMin.item(t), "Text") != null) {
										textForMinInfo.setText(XmlHelper
												.getNodeByXpath(listTextForMin.item(t), "Text").getTextContent());
									}
									if (XmlHelper.getNodeByXpath(listTextForMin.item(t), "ResName") != null) {
										textForMinInfo.setResName(XmlHelper
												.getNodeByXpath(listTextForMin.item(t), "ResName").getTextContent());
									}
									textForMins.add(textForMinInfo);
								}
								textForEndLogic.setTextForMin(textForMins);
							}
							listEndLogicText.add(textForEndLogic);
						}
						endLogic.setTexts(listEndLogicText);
					}
					listEndLogic.add(endLogic);
				}
				model.setEndQuestionPropertys(listEndLogic);
			}
		} catch (Exception ex) {
		}
		return model;
	}

}
