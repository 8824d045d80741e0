/*
 * Converts survey-definition XML, held as DOM nodes, into model objects: question, option and
 * sub-question texts with their per-type text variants (TextForMin), the shared attributes of
 * questions and options, and a question's pre-logic rules. It can also build a typed element
 * holding an open-text answer value. Most readers look up children with XPath through XmlHelper,
 * relative to the node they are given. getQuestionTextsByDom instead walks child nodes directly.
 * setQuestionPublicAttr calls getQuestionTexts and trimStr, setOptionPublicAttr calls
 * getQuesOptionTexts, and every method is static with no shared state, so they can be called in
 * any order.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.biz.DisplayType;
import cn.com.alvatix.Enumerations.biz.api.ExpType;
import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.biz.api.ViewType;
import cn.com.alvatix.Enumerations.pro.OptionScope;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.Enumerations.pro.QuestionScope;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.biz.api.Prelogic;
import cn.com.alvatix.model.biz.api.ResourceInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.model.pro.QuesOptionTextInfo;
import cn.com.alvatix.model.pro.QuesSubTextInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.util.XmlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DQuestionHelper {
	
  /**
   * Picks the element name from type; Text and DateTime take the text value, Real takes the
   * numeric value. The element is created by document but not appended to it, so the caller must
   * attach it. If type is an enum constant other than these three, null is returned; a null type
   * makes the switch throw NullPointerException.
   */
  public static Element getOtherDataElement(Document document, OtherDataValueType type, OtherDataInfo otherData) {
    	Element _openValue = null;
    	switch(type) {
    	case Text:
    		_openValue = document.createElement("Text");
    		_openValue.setTextContent(otherData.getTextValue());
    		break;
    	case Real:
    		_openValue = document.createElement("Real");
    		// Concatenating with "" renders the number in Java's default string form, so a value
    		// of 2.5 becomes "2.5".
    		_openValue.setTextContent(otherData.getNumericValue() + "");
    		break;
    	case DateTime:
    		_openValue = document.createElement("DateTime");
    		_openValue.setTextContent(otherData.getTextValue());
    		break;
		}
    	return _openValue;
    }
	
	/**
	 * Method for getting Question Texts
	 * @param questionTexts
	 * @return List
	 */
	public static ArrayList<QuestionTextInfo> getQuestionTexts(NodeList questionTexts) {
		// For each QuestionText node it reads the QuestionId attribute and the Instruction and
		// LanguageCode children. A missing one gives NullPointerException and non-numeric text
		// gives NumberFormatException. Both propagate, because only XPathExpressionException is
		// caught below.
		ArrayList<QuestionTextInfo> listQuestionTexts = new ArrayList<QuestionTextInfo>();
		for (int q = 0; q < questionTexts.getLength(); q++) {
			QuestionTextInfo questionTextInfo = new QuestionTextInfo();
			questionTextInfo.setQuestionId(Long.parseLong(questionTexts.item(q).getAttributes().getNamedItem("QuestionId").getNodeValue()));
			questionTextInfo.setInstruction(XmlHelper.getNodeByXpath(questionTexts.item(q), "Instruction").getTextContent());
			questionTextInfo.setLanguageCode(Integer.parseInt(XmlHelper.getNodeByXpath(questionTexts.item(q), "LanguageCode").getTextContent()));
			
			// Empty placeholder list: if the XPath lookup below throws, the length check still
			// sees 0, so the question gets no TextForMin list instead of failing on null.
			NodeList textForMins = new NodeList() {
				public Node item(int index) {
					return null;
				}
				
				public int getLength() {
					return 0;
				}
			};
			
			try {
				textForMins = XmlHelper.getNodeListByXpath(questionTexts.item(q), "TextForMins/TextForMin");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			// With no TextForMin nodes, setTextForMin is never called, so the model keeps its
			// default. getQuestionTextsByDom instead sets an empty list whenever a TextForMins
			// element exists.
			if (textForMins.getLength() > 0) {
				ArrayList<TextForMinInfo> listTextForMins = new ArrayList<TextForMinInfo>();
				for (int t = 0; t < textForMins.getLength(); t++) {
					TextForMinInfo textForMinInfo = new TextForMinInfo();
					// Type is optional here. When present it must match a TextType constant name
					// exactly, or Enum.valueOf throws IllegalArgumentException.
					if (textForMins.item(t).getAttributes().getNamedItem("Type") != null) {
						textForMinInfo.setType(Enum.valueOf(TextType.class, textForMins.item(t).getAttributes().getNamedItem("Type").getNodeValue()));
					}
					// Each child is looked up twice, once to test for presence and once to read
					// it. Text, ResName and ResId are all optional.
					if (XmlHelper.getNodeByXpath(textForMins.item(t), "Text") != null) {
						textForMinInfo.setText(XmlHelper.getNodeByXpath(textForMins.item(t), "Text").getTextContent());
					}
					if (XmlHelper.getNodeByXpath(textForMins.item(t), "ResName") != null) {
						textForMinInfo.setResName(XmlHelper.getNodeByXpath(textForMins.item(t), "ResName").getTextContent());
					}
					if (XmlHelper.getNodeByXpath(textForMins.item(t), "ResId") != null) {
						textForMinInfo.setResid(Long.parseLong(XmlHelper.getNodeByXpath(textForMins.item(t), "ResId").getTextContent()));
					}
					listTextForMins.add(textForMinInfo);
				}
				questionTextInfo.setTextForMin(listTextForMins);
			}
			listQuestionTexts.add(questionTextInfo);
		}
		return listQuestionTexts;
	}
	
	/**
	 * Only element children named QuestionText are read; text, whitespace and other elements are
	 * skipped. getAttribute returns "" for a missing QuestionId, so Long.parseLong then throws
	 * NumberFormatException.
	 */
	public static List<QuestionTextInfo> getQuestionTextsByDom(Node _node, HashMap<String, ResourceInfo> resourceMap) {
		NodeList QuestionTexts = _node.getChildNodes();
		ArrayList<QuestionTextInfo> listQuestionTexts = new ArrayList<QuestionTextInfo>();
		for (int q = 0; q < QuestionTexts.getLength(); q++) {
			Node _QuestionText = QuestionTexts.item(q);
			if(_QuestionText.getNodeType() == Node.ELEMENT_NODE) {
				Element QuestionText = (Element) _QuestionText;
				String QuestionTextName = QuestionText.getNodeName();
				if("QuestionText".equals(QuestionTextName)) {
					QuestionTextInfo questionTextInfo = new QuestionTextInfo();
					questionTextInfo.setQuestionId(Long.parseLong(QuestionText.getAttribute("QuestionId")));
					
					NodeList QuestionTextChilds = QuestionText.getChildNodes();
					
					for (int qtc = 0; qtc < QuestionTextChilds.getLength(); qtc++) {
						Node _qtc = QuestionTextChilds.item(qtc);
						if(_qtc.getNodeType() == Node.ELEMENT_NODE) {
							Element c = (Element) _qtc;
							String cName = c.getNodeName();
							// getTextContent joins the text of all descendants, so a child with
							// nested markup yields their concatenated text.
							String cValue = c.getTextContent();
							
							// Children are matched by name, and unknown names are ignored. If a
							// name repeats, the last occurrence overwrites earlier ones.
							if("LanguageCode".equals(cName)) {
								questionTextInfo.setLanguageCode(Integer.parseInt(cValue));
							}
							if("Instruction".equals(cName)) {
								questionTextInfo.setInstruction(cValue);
							}
							if("TextForMins".equals(cName)) {
					            NodeList TextForMins = c.getChildNodes();
					            ArrayList<TextForMinInfo> listTextForMins = new ArrayList<TextForMinInfo>();
					            for (int t = 0; t < TextForMins.getLength(); t++) {
					                Node _tfm = TextForMins.item(t);
					                if (_tfm.getNodeType() == Node.ELEMENT_NODE) {
					                	Element e = (Element) _tfm;
					                	String eName = e.getNodeName();
					                	if("TextForMin".equals(eName)) {
											TextForMinInfo textForMinInfo = new TextForMinInfo();
											// Unlike the XPath readers, Type is required here: a
											// missing attribute reads as "", and Enum.valueOf then
											// throws IllegalArgumentException.
											textForMinInfo.setType(Enum.valueOf(TextType.class, e.getAttribute("Type")));
											NodeList TextForMinChilds = e.getChildNodes();
											
											// These children are not filtered by node type.
											// Whitespace text nodes are named "#text", so they
											// match none of the names below and are skipped.
											for(int tfc = 0; tfc < TextForMinChilds.getLength(); tfc++) {
												Node _tfc = TextForMinChilds.item(tfc);
												String tfcName = _tfc.getNodeName();
												String tfcValue = _tfc.getTextContent();
												if("Text".equals(tfcName)) {
													textForMinInfo.setText(tfcValue);
												}
												if("ResName".equals(tfcName)) {
													textForMinInfo.setResName(tfcValue);
												}
												if("ResId".equals(tfcName)) {
													textForMinInfo.setResid(Long.parseLong(tfcValue));
												}
											}
											listTextForMins.add(textForMinInfo);
					                	}
					                }
					            }
					            // An empty TextForMins element still sets an empty list on the
					            // model.
					            questionTextInfo.setTextForMin(listTextForMins);
							}
						}
						
					}
					
					listQuestionTexts.add(questionTextInfo);
				}
			}
		}
		return listQuestionTexts;
	}
	
	
	/**
	 * Method for getting Question Option Texts
	 * @param optionTexts
	 * @return List
	 */
	public static List<QuesOptionTextInfo> getQuesOptionTexts(NodeList optionTexts) {
		// Same pattern as getQuestionTexts, reading the QuesOptionId attribute and LanguageCode
		// but no Instruction. A missing id or code throws NullPointerException, and an XPath
		// failure leaves the option without TextForMin entries.
		ArrayList<QuesOptionTextInfo> listQuesOptionText = new ArrayList<QuesOptionTextInfo>();
		for (int ot = 0; ot < optionTexts.getLength(); ot++) {
			QuesOptionTextInfo quesOptionTextInfo = new QuesOptionTextInfo();
			quesOptionTextInfo.setQuesOptionid(Long.parseLong(optionTexts.item(ot).getAttributes().getNamedItem("QuesOptionId").getNodeValue()));
			quesOptionTextInfo.setLanguaegCode(Integer.parseInt(XmlHelper.getNodeByXpath(optionTexts.item(ot), "LanguageCode").getTextContent()));
			NodeList optionTextForMins = new NodeList() {
				public Node item(int index) {
					return null;
				}
				
				public int getLength() {
					return 0;
				}
			};
			try {
				optionTextForMins = XmlHelper.getNodeListByXpath(optionTexts.item(ot), "TextForMins/TextForMin");
			} catch (XPathExpressionException e) {
				e.printStackTrace();
			}
			if (optionTextForMins.getLength() > 0) {
				ArrayList<TextForMinInfo> listTextForMin = new ArrayList<TextForMinInfo>();
				for (int otm = 0; otm < optionTextForMins.getLength(); otm++) {
					TextForMinInfo textForMinInfo = new TextForMinInfo();
					if (optionTextForMins.item(otm).getAttributes().getNamedItem("Type") != null) {
						textForMinInfo.setType(Enum.valueOf(TextType.class, optionTextForMins.item(otm).getAttributes().getNamedItem("Type").getNodeValue()));
					}
					if (XmlHelper.getNodeByXpath(optionTextForMins.item(otm), "Text") != null) {
						textForMinInfo.setText(XmlHelper.getNodeByXpath(optionTextForMins.item(otm), "Text").getTextContent());
					}
					if (XmlHelper.getNodeByXpath(optionTextForMins.item(otm), "ResName") != null) {
						textForMinInfo.setResName(XmlHelper.getNodeByXpath(optionTextForMins.item(otm), "ResName").getTextContent());
					}
					if (XmlHelper.getNodeByXpath(optionTextForMins.item(otm), "ResId") != null) {
						textForMinInfo.setResid(Long.parseLong(XmlHelper.getNodeByXpath(optionTextForMins.item(otm), "ResId").getTextContent()));
					}
					listTextForMin.add(textForMinInfo);
				}
				quesOptionTextInfo.setTextForMin(listTextForMin);
			}
			listQuesOptionText.add(quesOptionTextInfo);
		}
		return listQuesOptionText;
	}
    
    /**
     * Method for getting Question SubQuestion Texts
     * @param subTexts
     * @return ArrayList<QuesSubTextInfo>
     */
    public static ArrayList<QuesSubTextInfo> getSubTexts(NodeList subTexts) throws XPathExpressionException {
		// Unlike the question and option readers, there is no empty-list fallback here: an
		// XPathExpressionException propagates to the caller and aborts the whole list.
		ArrayList<QuesSubTextInfo> listQuesSubText = new ArrayList<QuesSubTextInfo>();
		for (int i = 0; i < subTexts.getLength(); i++) {
			Node subText = subTexts.item(i);
			QuesSubTextInfo quesSubText = new QuesSubTextInfo();
			// For an attribute node, getTextContent returns the attribute value, so this reads the
			// same value getNodeValue would.
			quesSubText.setQuesSubId(Long.parseLong(subText.getAttributes().getNamedItem("QuesSubId").getTextContent()));
			quesSubText.setLanguageCode(Integer.parseInt(XmlHelper.getNodeByXpath(subText, "LanguageCode").getTextContent()));
			NodeList subTextForMins = XmlHelper.getNodeListByXpath(subText, "TextForMins/TextForMin");
			if (subTextForMins.getLength() > 0) {
				ArrayList<TextForMinInfo> listTextForMin = new ArrayList<TextForMinInfo>();
				for (int otm = 0; otm < subTextForMins.getLength(); otm++) {
					TextForMinInfo textForMinInfo = new TextForMinInfo();
					if (subTextForMins.item(otm).getAttributes().getNamedItem("Type") != null) {
						textForMinInfo.setType(Enum.valueOf(TextType.class, subTextForMins.item(otm).getAttributes().getNamedItem("Type").getNodeValue()));
					}
					if (XmlHelper.getNodeByXpath(subTextForMins.item(otm), "Text") != null) {
						textForMinInfo.setText(XmlHelper.getNodeByXpath(subTextForMins.item(otm), "Text").getTextContent());
					}
					if (XmlHelper.getNodeByXpath(subTextForMins.item(otm), "ResName") != null) {
						textForMinInfo.setResName(XmlHelper.getNodeByXpath(subTextForMins.item(otm), "ResName").getTextContent());
					}
					if (XmlHelper.getNodeByXpath(subTextForMins.item(otm), "ResId") != null) {
						textForMinInfo.setResid(Long.parseLong(XmlHelper.getNodeByXpath(subTextForMins.item(otm), "ResId").getTextContent()));
					}
					listTextForMin.add(textForMinInfo);
				}
				quesSubText.setTextForMin(listTextForMin);
			}
			listQuesSubText.add(quesSubText);
		}
		return listQuesSubText;
	}
	
	
	/**
     * Method for setting Question's Public attributes
     * @param quesType
     * @param code
     * @param questionId
     * @param node
     * @param model
     */
    public static void setQuestionPublicAttr(QuestionType quesType, String code, long questionId, Node node, BasicQuestionInfo model) {
    	// The code is stored both as code and as allCode. DisplayType, Scope and HasResource are
    	// required, and a missing one throws NullPointerException out of this method. Level,
    	// ParentId and OrderId are optional. Fields set before a failure stay set, so the model
    	// can be left partly filled. An XPathExpressionException is only printed, and the caller
    	// cannot see it.
    	try {
			model.setQuesType(quesType);
			model.setCode(code);
			model.setAllCode(code);
			model.setQuestionId(questionId);
			// The text must equal a DisplayType constant name exactly, or IllegalArgumentException
			// is thrown.
			model.setDisplayType(Enum.valueOf(DisplayType.class, XmlHelper.getNodeByXpath(node, "DisplayType").getTextContent()));
			model.setScope(Enum.valueOf(QuestionScope.class, XmlHelper.getNodeByXpath(node, "Scope").getTextContent()));
			Node levelNode = XmlHelper.getNodeByXpath(node, "Level");
			if (levelNode != null) {
			    model.setLevel(Byte.parseByte(levelNode.getTextContent()));
			}
			Node parentIdNode = XmlHelper.getNodeByXpath(node, "ParentId");
			if (parentIdNode != null) {
				model.setParentId(Long.parseLong(parentIdNode.getTextContent()));
			}
			NodeList questionTexts = XmlHelper.getNodeListByXpath(node, "QuestionTexts/QuestionText");
			// Question texts are set only when at least one QuestionText exists, so an empty
			// QuestionTexts element leaves the model's texts untouched.
			if (questionTexts != null && questionTexts.getLength() > 0) {
				model.setQuestionTexts(getQuestionTexts(questionTexts));
			}
			Node orderIdNode = XmlHelper.getNodeByXpath(node, "OrderId");
			if (orderIdNode != null) {
				model.setOrderId(Short.parseShort(orderIdNode.getTextContent()));
			}
			// Only the exact text "true" counts as true; "True" or " true" gives false.
			model.setHasResource(XmlHelper.getNodeByXpath(node, "HasResource").getTextContent().equals("true"));
			//set logic
			Node preLogicNode = XmlHelper.getNodeByXpath(node, "PreLogic");
			if(preLogicNode != null){
				
				Prelogic plg = new Prelogic();
				ArrayList<Logic> logicList = new ArrayList<Logic>();
				if(preLogicNode instanceof Element){
					Element preLogicElement = (Element) preLogicNode;
					// getElementsByTagName finds Logic elements at any depth under PreLogic, in
					// document order. The logic list keeps that order.
					NodeList logicNodeList = preLogicElement.getElementsByTagName("Logic");
					int size = logicNodeList.getLength();
					for(int i = 0; i < size; i++){
						Node item = logicNodeList.item(i);
						if(item instanceof Element){
							Element logicElement = (Element) item;
							String logicTypeStr = logicElement.getAttribute("Type");
							Logic logic = new Logic();
							logic.setLogicType(Enum.valueOf(LogicType.class, logicTypeStr));
							String expTypeStr = logicElement.getAttribute("ExpType");
							// getAttribute returns "" for a missing attribute, so ExpType falls
							// back to Normal and ViewType to Show. A present but unknown name
							// throws IllegalArgumentException.
							ExpType expType = ExpType.Normal;
							if(expTypeStr != null && !"".equals(expTypeStr))
								expType = Enum.valueOf(ExpType.class, expTypeStr);
							logic.setExpType(expType);

							String viewTypeStr = logicElement.getAttribute("ViewType");
							ViewType viewType = ViewType.Show;
							if(viewTypeStr != null && !"".equals(viewTypeStr))
								viewType = Enum.valueOf(ViewType.class, viewTypeStr);
							logic.setViewType(viewType);
							// The expression is the element's full text, passed through trimStr.
							// For example, "\n  A=1\n\tAND B=2\n" trims to "A=1\n\tAND B=2" and
							// then becomes "A=1AND B=2".
							logic.setLogicExp(trimStr(logicElement.getTextContent()));
							logicList.add(logic);
						}
					}
				}
				// A list is set even when PreLogic has no Logic elements, so the model then holds
				// an empty list rather than no pre-logic.
				model.setPrelogic(logicList);
				
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Method for setting Option's Public attributes
     * @param item
     * @param basicOptionInfo
     * @param questionId
     */
    public static void setOptionPublicAttr(Node item, BasicOptionInfo basicOptionInfo, long questionId) {
		// The Code and QuesOptionId attributes are optional. Type, OptionScope, HasResource and
		// IsOpenText are required, and a missing one throws NullPointerException. As in
		// setQuestionPublicAttr, a failure leaves earlier fields set, and an XPath error is only
		// printed.
		try {
			basicOptionInfo.setQuestionId(questionId);
			Node codeNode = item.getAttributes().getNamedItem("Code");
			if (codeNode != null) {
			    basicOptionInfo.setCode(codeNode.getNodeValue());
			}
			Node quesOptionIdNode = item.getAttributes().getNamedItem("QuesOptionId");
			if (quesOptionIdNode != null) {
			    basicOptionInfo.setQuesOptionid(Long.parseLong(quesOptionIdNode.getNodeValue()));
			}
			basicOptionInfo.setType(Enum.valueOf(Type.class, XmlHelper.getNodeByXpath(item, "Type").getTextContent()));
			NodeList optionTexts = XmlHelper.getNodeListByXpath(item, "OptionTexts/OptionText");
			// Option texts are replaced only when at least one OptionText exists.
			if (optionTexts.getLength() > 0) {
				basicOptionInfo.setOptionTexts(getQuesOptionTexts(optionTexts));
			}
			basicOptionInfo.setOptionScope(Enum.valueOf(OptionScope.class, XmlHelper.getNodeByXpath(item, "OptionScope").getTextContent()));
			basicOptionInfo.setHasResource(XmlHelper.getNodeByXpath(item, "HasResource").getTextContent().equals("true"));
			basicOptionInfo.setIsOpenText(XmlHelper.getNodeByXpath(item, "IsOpenText").getTextContent().equals("true"));
			Node orderIdNode = XmlHelper.getNodeByXpath(item, "OrderId");
			if (orderIdNode != null) {
				basicOptionInfo.setOrderId(Short.parseShort(orderIdNode.getTextContent()));
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Trims the ends first, then deletes every tab, carriage return and line feed anywhere in the
     * string. Inner spaces are kept, so "  a\tb c\n" becomes "ab c". A null input throws
     * NullPointerException at trim.
     */
    public static String trimStr(String input){
    	String s = input.trim();
    	String dest = "";
    	if(s!=null){
    		// The pattern is compiled again on every call, and it matches each of the three
    		// characters on its own.
    		Pattern p = Pattern.compile("\t|\r|\n", 0);
    		dest = p.matcher(s).replaceAll("");
    	}
    	return dest;
    }
}
