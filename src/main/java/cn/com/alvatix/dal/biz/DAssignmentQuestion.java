/*
 * Builds an AssignmentQuestionInfo from a question's XML node. The common attributes are copied
 * first by DQuestionHelper.setQuestionPublicAttr. The optional AssignmentProperty element is then
 * read into a respondent status and a list of RuntimeDataInfo entries, one per nested Question,
 * each holding RuntimeDataValueInfo entries for its Datas/Data children. Any exception while the
 * property is parsed discards the whole result, so callers must handle a null model.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.model.biz.AssignmentPropertyInfo;
import cn.com.alvatix.model.biz.AssignmentQuestionInfo;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.model.sys.RuntimeDataInfo;
import cn.com.alvatix.model.sys.RuntimeDataValueInfo;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/// <summary>
/// Assignment问题
/// </summary>
public class DAssignmentQuestion {
	private String quesType="Assignment";

	public AssignmentQuestionInfo getAssignmentQuestion(Node node, long questionId, QuestionType quesType, String code, HashMap<String, ResourceInfo> hp) {
		AssignmentQuestionInfo model = new AssignmentQuestionInfo();
		DQuestionHelper.setQuestionPublicAttr(quesType, code, questionId, node, model);
		try {
			if (XmlHelper.getNodeByXpath(node, "AssignmentProperty")!=null) {
				AssignmentPropertyInfo property = new AssignmentPropertyInfo();
				// The RespStatus attribute must exist and exactly match a RespondentStatus
				// constant name. A missing attribute throws NullPointerException and an unknown
				// name throws IllegalArgumentException, and either one makes the method return
				// null.
				property.setRespStatus(Enum.valueOf(RespondentStatus.class, XmlHelper.getNodeByXpath(node, "AssignmentProperty").getAttributes().getNamedItem("RespStatus").getTextContent()));
				NodeList listQuestion = XmlHelper.getNodeListByXpath(node, "AssignmentProperty/Questions/Question");
				// With no nested Question nodes, the property is still attached with its status,
				// but no data list is set on it.
				if (listQuestion!=null && listQuestion.getLength()>0) {
					ArrayList<RuntimeDataInfo> datas = new ArrayList<RuntimeDataInfo>();
					for (int i = 0; i < listQuestion.getLength(); i++) {
						RuntimeDataInfo data = new RuntimeDataInfo();
						// QuestionId is optional, and without it the entry keeps RuntimeDataInfo's
						// default id. QuestionType on the next line is required and fails the
						// whole parse if it is absent.
						Node questionIdNode = listQuestion.item(i).getAttributes().getNamedItem("QuestionId");
						if (questionIdNode!=null) {
							data.setQuestionId(Long.parseLong(questionIdNode.getTextContent()));
						}
						data.setQuestionType(Enum.valueOf(QuestionType.class, listQuestion.item(i).getAttributes().getNamedItem("QuestionType").getTextContent()));
						NodeList listData = XmlHelper.getNodeListByXpath(listQuestion.item(i), "Datas/Data");
						if (listData!=null && listData.getLength()>0) {
							ArrayList<RuntimeDataValueInfo> dataValues = new ArrayList<RuntimeDataValueInfo>();
							for (int j=0; j<listData.getLength(); j++) {
								RuntimeDataValueInfo dataValue = new RuntimeDataValueInfo();
								// OptionId, SubId and Value are each copied only when the
								// attribute is present, so absent ones stay at the value object's
								// defaults.
								if (listData.item(j).getAttributes().getNamedItem("OptionId")!=null) {
									dataValue.setOptionId(listData.item(j).getAttributes().getNamedItem("OptionId").getTextContent());
								};
								if (listData.item(j).getAttributes().getNamedItem("SubId")!=null) {
									dataValue.setSubId(listData.item(j).getAttributes().getNamedItem("SubId").getTextContent());
								};
								if (listData.item(j).getAttributes().getNamedItem("Value")!=null) {
									dataValue.setValue(listData.item(j).getAttributes().getNamedItem("Value").getTextContent());
								};
								// The first child must be an element whose name is an
								// OtherDataValueType constant; for example, a child
								// <Text>abc</Text> gives type Text and other value "abc". If the
								// first child is a text node, such as indentation whitespace, its
								// name is "#text", valueOf throws, and the method returns null.
								if (listData.item(j).hasChildNodes()) {
									Node otherData = listData.item(j).getFirstChild();
									dataValue.setValueType(Enum.valueOf(OtherDataValueType.class, otherData.getNodeName()));
									dataValue.setOtherValue(otherData.getTextContent());
								}
								dataValues.add(dataValue);
							}
							data.setDatas(dataValues);
						}
						datas.add(data);
					}
					property.setDatas(datas);
				}
				model.setAssignmentProperty(property);
			}

		} catch (Exception ex) {
			// Nulling the partly built model means a malformed property yields null rather than a
			// question without its assignment data.
			model =null;
		}
		return model;
	}
}
