/*
 * Reads and writes one respondent's answers in the respondent data XML file. The file is located
 * through ManageFileManager from QuestionManager's current project and respondent and the survey
 * activity's order id. Each public call loads the whole file, finds Question/Datas/Data nodes by
 * XPath on AllCode or QuestionId, and write methods save the document back. An answer is a Data
 * element with either a Value attribute holding the chosen code, or a Text, Real or DateTime child
 * holding open text, and getData merges both for the same option into one DataInfo. getQuotaXml
 * reuses getData to copy selected questions into a standalone XML string, and
 * createHiddenQuesXmlNode adds an empty Question when none has data.
 */
package cn.com.alvatix.survey.manager;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.dal.biz.DQuestionHelper;
import cn.com.alvatix.dal.biz.QuestionSaver;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.StopQuotaQuestion;
import cn.com.alvatix.util.XmlHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataManager extends QuestionSaver{
	private static DataManager dataManager;
	private DataManager() {
		
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards; the
	 * private constructor makes this the only way to get one.
	 */
	public static DataManager getDataManager() {
		if (dataManager != null) {
			return dataManager;
		} else {
			dataManager = new DataManager();
			return dataManager;
		}
	}
	
	/**
	 * Returns the stored answers of the question whose all-code is questAllCode, or an empty list
	 * when none are found. The file comes from the current QuestionManager and activity state, not
	 * from respId or questionId. If any step throws, the entries collected so far are returned.
	 */
	public ArrayList<DataInfo> getData(long respId, long questionId, String questAllCode) {
		ArrayList<DataInfo> datas = new ArrayList<DataInfo>();
		MFRespondent manageFile = ManageFileManager.getManageFileManager()
				.getRespondent(QuestionManager.pjId,QuestionManager.respId , SurveyActivity.getRespOrderId());
		String xmlPath = "";
		xmlPath = manageFile.getRespDataPath();
		try {
			Document document = XmlHelper.getDocument(xmlPath);
			//判读xml中是否有allCode字段
			NodeList allCodeDatas = XmlHelper.getNodeListByXpath(document, "//Questions/Question[@AllCode]");
			// Files whose Question elements carry AllCode are searched by that attribute first;
			// otherwise, or when that finds no Data, the search falls back to Data elements that
			// carry AllCode themselves.
			boolean isNewXml = true;
			if(null==allCodeDatas || allCodeDatas.getLength()==0){
				isNewXml = false;
			}
			NodeList _datas = null;
			if(isNewXml){
				_datas = XmlHelper.getNodeListByXpath(document, "//Questions/Question[@AllCode='"+questAllCode+"']/Datas/Data");
			}
			if(_datas == null || _datas.getLength() <= 0){
				//按Data节点上的AllCode属性查找
				_datas = XmlHelper.getNodeListByXpath(document, "//Questions/Question/Datas/Data[@AllCode='"+questAllCode+"']");				
			}
			if(_datas != null && _datas.getLength() > 0){
				for (int i = 0; i < _datas.getLength(); i++) {
					DataInfo data = new DataInfo();
					Node dataNode = _datas.item(i);
					// OptionId and OptionCode are parsed as longs; a non-numeric value throws,
					// which ends the loop and returns the entries read before it.
					if(dataNode.getAttributes().getNamedItem("OptionId")!=null){
						data.setOptionId(Long.parseLong(dataNode.getAttributes().getNamedItem("OptionId").getTextContent()));
					}
					if(dataNode.getAttributes().getNamedItem("OptionCode")!=null){
						data.setDataCodeId(Long.parseLong(dataNode.getAttributes().getNamedItem("OptionCode").getTextContent()));
					}
					// A Value attribute marks a coded answer, which is stored and finished here;
					// only Data without Value is scanned for open-value children.
					if(dataNode.getAttributes().getNamedItem("Value") != null){
						data.setValue(dataNode.getAttributes().getNamedItem("Value").getTextContent());
						datas.add(data);
						continue;
					}
					else{
						NodeList childNodes = dataNode.getChildNodes();
						for (int j = 0; j < childNodes.getLength(); j++) {
							Node _otherData = childNodes.item(j);
							String nodeName = _otherData.getNodeName();
							// Keeps child elements named Text, Real or DateTime, while whitespace
							// text nodes, named "#text", do not occur in the list and are skipped.
							// The node name is turned into an OtherDataValueType constant, so a
							// name that is not a constant throws and ends the read.
							if("Text,Real,DateTime".indexOf(nodeName) != -1){
								OtherDataInfo otherDataInfo = new OtherDataInfo();
								data.setValueType(Enum.valueOf(OtherDataValueType.class, _otherData.getNodeName()));
								otherDataInfo.setTextValue(_otherData.getTextContent());
								data.setOtherData(otherDataInfo);
								// Merges the open value with an earlier coded entry for the same
								// option. For <Data OptionId="5" Value="3"/> followed by <Data
								// OptionId="5"><Text>abc</Text></Data>, the first entry is removed
								// and a single entry remains, with option 5, value "3" and text
								// "abc". The removal is followed at once by break, so the loop
								// never goes on over the changed list.
								for (DataInfo dataInfo : datas) {
									if(dataInfo.getValue()!=null && dataInfo.getOptionId()==data.getOptionId()){
										data.setValue(dataInfo.getValue());
										datas.remove(dataInfo);
										break;
									}
								}
								datas.add(data);
							}
						}	
					}
				}
				return datas;
			}
		} catch (Exception e) {
		}
		return datas;
	}

	
	/**
	 * Replaces every stored Data of a question with Data built from answerArry and saves the file.
	 * The question is found by all-code, else by id. Its options come from a private field named
	 * options declared on its concrete class; when that field is absent the error is printed and
	 * the option list stays empty.
	 */
	public ArrayList<DataInfo> setData(long questionId,String questCode,String[] answerArry){
		BasicQuestionInfo questionInfo = QuestionManager.getQuestByQuestAllCode(questCode);
		if(questionInfo==null){
			questionInfo = QuestionManager.GetQuestionByQuestId(questionId);
		}
		//获取该题所包含的选项
		List<BasicOptionInfo> optionList = new ArrayList<BasicOptionInfo>();
		try{
			Field field = questionInfo.getClass().getDeclaredField("options");
			if(field != null){
				field.setAccessible(true);
				optionList=(List<BasicOptionInfo>)field.get(questionInfo);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		ArrayList<DataInfo> datas = new ArrayList<DataInfo>();
		MFRespondent manageFile = ManageFileManager.getManageFileManager()
				.getRespondent(QuestionManager.pjId,QuestionManager.respId , SurveyActivity.getRespOrderId());
		String xmlPath = "";
		xmlPath = manageFile.getRespDataPath();
		try {
			Document document = XmlHelper.getDocument(xmlPath);
			Node dataNode = XmlHelper.getNodeByXpath(document, "//Questions/Question[@AllCode='"+questCode+"']/Datas");
			
			if(dataNode == null){
				// Falls back to the QuestionId attribute when no Question carries this all-code.
				dataNode = XmlHelper.getNodeByXpath(document, "//Questions/Question[@QuestionId="+questionId+"]/Datas");
			}
			
			if(dataNode != null){
				NodeList childNodes2 = dataNode.getChildNodes();
			    int i=0;
				// Removes children from the last index down because the child NodeList is live;
				// going upward from index 0 would shift later nodes and skip every other one.
				for (i = childNodes2.getLength() - 1; i >= 0; i--) {
					dataNode.removeChild(childNodes2.item(i));
				}
				// Timer answers become one Data with a DateTime child holding all entries joined
				// by commas, e.g. {"08:00","09:30"} gives "08:00,09:30"; an empty array gives
				// empty text.
				if(questionInfo instanceof TimerQuestionInfo){		
					Element dataElement = document.createElement("Data");
					Element otherDataElement = document.createElement("DateTime");
					StringBuilder sbuilder = new StringBuilder();
					for(i=0;i<answerArry.length;i++){
						if(i==answerArry.length-1){
							sbuilder.append(answerArry[i]);
						}else{
							sbuilder.append(answerArry[i]).append(",");
						}						
					}
					otherDataElement.setTextContent(sbuilder.toString());
					dataElement.appendChild(otherDataElement);
					dataNode.appendChild(dataElement);					
				}else if(questionInfo instanceof OpentextQuestionInfo){
					OpentextQuestionInfo opentextQuestionInfo = (OpentextQuestionInfo)questionInfo;
					RegularType inputValueType = opentextQuestionInfo.getInputValueType();
					Element dataElement = document.createElement("Data");
					Element otherDataElement;
					// The child element name follows the input type: Date gives DateTime, Numeric
					// gives Real, and any other type gives Text. These are the same names that
					// getData reads back.
					if(inputValueType == RegularType.Date){
						otherDataElement = document.createElement("DateTime");
					}else if(inputValueType == RegularType.Numeric){
						otherDataElement = document.createElement("Real");
					}else{
						otherDataElement = document.createElement("Text");
					}
					StringBuilder sbuilder = new StringBuilder();
					for(int index=0;index<answerArry.length;index++){
						if(index==answerArry.length-1){
							sbuilder.append(answerArry[index]);
						}else{
							sbuilder.append(answerArry[index]).append(",");
						}						
					}
					otherDataElement.setTextContent(sbuilder.toString());
					dataElement.appendChild(otherDataElement);
					dataNode.appendChild(dataElement);
				}else if(questionInfo instanceof NumberingQuestionInfo){
					// Numbering questions store only answerArry[0] against the first option. An
					// empty option list or answer array throws here, so the catch prints it and
					// the file is not saved, leaving the stored answers as they were.
					BasicOptionInfo option = optionList.get(0);
					Element dataElement = document.createElement("Data");
					dataElement.setAttribute("OptionId", option.getQuesOptionid()+"");
					dataElement.setAttribute("Value", answerArry[0]);
					dataNode.appendChild(dataElement);
				} else {
					for (String _answer : answerArry) {
						String answer = _answer;
						String otherStr ="";

						//处理openData数据
						if(_answer.contains("_od_")){
							//_od_之后为openData的值
							String[] split = _answer.split("_od_");
							answer = split[0];
							if(split.length > 1){
								otherStr = split[1];
							}else{
								otherStr = "";
							}						
						}
						
						Element dataElement = document.createElement("Data");
						// Only answers whose code equals an option code are written, against the
						// first such option; an unmatched answer adds nothing.
						for (BasicOptionInfo option : optionList) {
							if(option.getCode().equals(answer)){
								dataElement.setAttribute("OptionId", option.getQuesOptionid()+"");
								dataElement.setAttribute("Value", answer);
								dataNode.appendChild(dataElement);
								// An open-text option gets a second Data with OptionId but no
								// Value, whose child element, named from the option's private
								// inputValueType field, holds the open text; getData later merges
								// the pair back into one entry.
								if(option.getIsOpenText()){
									Field declaredField = option.getClass().getDeclaredField("inputValueType");
									declaredField.setAccessible(true);
									RegularType regularType = (RegularType)declaredField.get(option);
									Element otherDataElement = document.createElement("Data");
									otherDataElement.setAttribute("OptionId", option.getQuesOptionid()+"");
									Element _openValue;
									if(regularType == RegularType.Date){
										_openValue = document.createElement("DateTime");
									}else if(regularType == RegularType.Numeric){
										_openValue = document.createElement("Real");
									}else{
										_openValue = document.createElement("Text");
									}
									_openValue.setTextContent(otherStr);
									otherDataElement.appendChild(_openValue);
									dataNode.appendChild(otherDataElement);
									
								}
								break;
							}
						}
					}
				}
			}
			// Runs even when no Datas node was found, in which case the document is written back
			// unchanged.
			XmlHelper.saveDocument(xmlPath, document);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
	
	/**
	 * Sets one option's value for a question and saves the file. Open-text types edit the
	 * open-value Data, the one without a Value attribute, while numbering edits the Value
	 * attribute of the option's Data. Returns true when every step ran without an exception, and
	 * false otherwise, e.g. when a new Data is needed but the question has no Datas node to hold
	 * it.
	 */
	public boolean modifyData(BasicQuestionInfo basicQuestionInfo,BasicOptionInfo basicOptionInfo,String allCode,long optionId,String value){
		MFRespondent manageFile = ManageFileManager.getManageFileManager()
				.getRespondent(QuestionManager.pjId,QuestionManager.respId , SurveyActivity.getRespOrderId());
		String xmlPath = "";
		xmlPath = manageFile.getRespDataPath();
		try {
			Document document = XmlHelper.getDocument(xmlPath);
			Element dataElement = null;
			String valueAttrName = null;
			RegularType regularType = null;
			// The multi-open-text input type comes from the option, the single open-text one from
			// the question.
			if(basicQuestionInfo instanceof MultiOpentextQuestionInfo){
				dataElement = (Element)XmlHelper.getNodeByXpath(document, "//Questions/Question[@AllCode='"+allCode+"']/Datas/Data[not(@Value) and @OptionId='"+optionId+"']");
				MultiOpentextOptionInfo optionInfo = (MultiOpentextOptionInfo) basicOptionInfo;
				regularType = optionInfo.getInputValueType();
			}else if(basicQuestionInfo instanceof OpentextQuestionInfo){
				dataElement = (Element)XmlHelper.getNodeByXpath(document, "//Questions/Question[@AllCode='"+allCode+"']/Datas/Data[not(@Value) and @OptionId='"+optionId+"']");
				OpentextQuestionInfo info = (OpentextQuestionInfo)basicQuestionInfo;
				regularType = info.getInputValueType();
			}else if(basicQuestionInfo instanceof NumberingQuestionInfo){
				dataElement = (Element)XmlHelper.getNodeByXpath(document, "//Questions/Question[@AllCode='"+allCode+"']/Datas/Data[@OptionId='"+optionId+"']");
				valueAttrName = "Value";
			}
			
			if(regularType != null){
				switch (regularType) {
				case Numeric:
					valueAttrName = "Real";
					break;
				case Date:
					valueAttrName = "DateTime";
					break;
				default:
					valueAttrName = "Text";
					break;
				}
				
				// 在xml中找到了节点,说明现在只要修改值就可以了
				if (dataElement != null) {
					// An existing open-value Data is updated by replacing the text of its first
					// child, the Text, Real or DateTime element written when it was created.
					dataElement.getChildNodes().item(0).setTextContent(value);
				} else {
					// 没有找到节点 说明以前没有填过,先构建一个节点
					Element dataNode = (Element) XmlHelper.getNodeByXpath(document,"//Questions/Question[@AllCode='" + allCode + "']/Datas");
					// A new open-value Data gets an attribute named after the value element,
					// holding the option code, plus a child element of that name holding value.
					dataElement = document.createElement("Data");
					dataElement.setAttribute("OptionId", String.valueOf(optionId));
					dataElement.setAttribute(valueAttrName, basicOptionInfo.getCode());
					Element childElement = document.createElement(valueAttrName);
					childElement.setTextContent(value);
					dataElement.appendChild(childElement);
					dataNode.appendChild(dataElement);
				}
			}else{
				// Numbering stores value directly in the Value attribute, on the option's existing
				// Data or on a new one appended to Datas.
				if(dataElement != null){
					dataElement.setAttribute(valueAttrName, value);
				}else{
					Element dataNode = (Element) XmlHelper.getNodeByXpath(document,"//Questions/Question[@AllCode='" + allCode + "']/Datas");
					dataElement = document.createElement("Data");
					dataElement.setAttribute("OptionId", String.valueOf(optionId));
					dataElement.setAttribute(valueAttrName, value);
					dataNode.appendChild(dataElement);
				}
			}
			XmlHelper.saveDocument(xmlPath, document);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads and merges Data like the all-code getData, but selects the question by its QuestionId
	 * attribute and does not read OptionCode.
	 */
	public ArrayList<DataInfo> getData(long respId, long questionId) {
		ArrayList<DataInfo> datas = new ArrayList<DataInfo>();
		MFRespondent manageFile = ManageFileManager.getManageFileManager()
				.getRespondent(QuestionManager.pjId,QuestionManager.respId , SurveyActivity.getRespOrderId());
		String xmlPath = "";
		xmlPath = manageFile.getRespDataPath();
		try {
			Document document = XmlHelper.getDocument(xmlPath);
			NodeList _datas = XmlHelper.getNodeListByXpath(document, "//Questions/Question[@QuestionId="+questionId+"]/Datas/Data");
			if(_datas != null && _datas.getLength() > 0){
				for (int i = 0; i < _datas.getLength(); i++) {
					DataInfo data = new DataInfo();
					Node dataNode = _datas.item(i);
					if(dataNode.getAttributes().getNamedItem("OptionId")!=null){
						data.setOptionId(Long.parseLong(dataNode.getAttributes().getNamedItem("OptionId").getTextContent()));
					}
					if(dataNode.getAttributes().getNamedItem("Value") != null){
						data.setValue(dataNode.getAttributes().getNamedItem("Value").getTextContent());
						datas.add(data);
						continue;
					}
					else{
						NodeList childNodes = dataNode.getChildNodes();
						for (int j = 0; j < childNodes.getLength(); j++) {
							Node _otherData = childNodes.item(j);
							String nodeName = _otherData.getNodeName();
							if("Text,Real,DateTime".indexOf(nodeName) != -1){
								OtherDataInfo otherDataInfo = new OtherDataInfo();
								data.setValueType(Enum.valueOf(OtherDataValueType.class, _otherData.getNodeName()));
								otherDataInfo.setTextValue(_otherData.getTextContent());
								data.setOtherData(otherDataInfo);
								for (DataInfo dataInfo : datas) {
									if(dataInfo.getValue()!=null && dataInfo.getOptionId()==data.getOptionId()){
										data.setValue(dataInfo.getValue());
										datas.remove(dataInfo);
										break;
									}
								}
								datas.add(data);
							}
						}	
					}
				}
				return datas;
			}
		} catch (Exception e) {
		}
		return datas;
	}
	/**
	 * 获取配额问题的XML串
	 * @param stopQuotaQuestionList
	 */
	public static String getQuotaXml(long respId,ArrayList<StopQuotaQuestion> stopQuotaQuestionList){
		
		// Builds a standalone SampleData document with XML Schema namespace declarations, holding
		// only the listed quota questions copied from the respondent file, and returns it as a
		// string. On any exception, whatever was built so far is serialized.
		Document document=null;
		try {
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			DocumentBuilder builder=factory.newDocumentBuilder();
			document=builder.newDocument();
			//创建xml根结点
			Element root=document.createElement("SampleData");
			root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			root.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
			document.appendChild(root);
			//创建问题结集点
			Element _questions=document.createElement("Questions");
			root.appendChild(_questions);
			
			//读取问卷的xml解析对象
			Document oldDocument = null;
			String xmlPath="";
			MFRespondent manageFile = ManageFileManager
					.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId,
							SurveyActivity.getRespOrderId());
			xmlPath=manageFile.getRespDataPath();
			oldDocument = XmlHelper.getDocument(xmlPath);
			
			for(int i=0;i<stopQuotaQuestionList.size();i++){
				NodeList _questionsND = XmlHelper.getNodeListByXpath(oldDocument,
						"//Questions/Question[@AllCode='"
								+ stopQuotaQuestionList.get(i).getAllCode() + "']");
				// A question not found in the respondent file is left out; when several match,
				// only the first is copied.
				if(_questionsND!=null && _questionsND.getLength()>0){
					Element _quesElement = (Element) _questionsND.item(0);
					Element _question = document.createElement("Question");
					_question.setAttribute("QuestionType",
							_quesElement.getAttribute("QuestionType"));
					_question.setAttribute("QuestionId",
							_quesElement.getAttribute("QuestionId"));
					_question.setAttribute("Code", _quesElement.getAttribute("Code"));
					_question.setAttribute("AllCode",
							_quesElement.getAttribute("AllCode"));
					_questions.appendChild(_question);
					Element _datas=document.createElement("Datas");
					_question.appendChild(_datas);
					
					ArrayList<DataInfo> datas = DataManager.getDataManager().getData(respId,
							Long.valueOf(stopQuotaQuestionList.get(i).getQuestionId()),stopQuotaQuestionList.get(i).getAllCode());
					for (int k = 0; k < datas.size(); k++) {
						Element _data = document.createElement("Data");
						_data.setAttribute("OptionId", datas.get(k).getOptionId()+"");
						// Entries without open data become OptionId and Value attributes. Entries
						// with open data carry OptionId and the element DQuestionHelper builds
						// from the value type and open text, with no Value attribute.
						if (datas.get(k).getOtherData() == null) {
							_data.setAttribute("Value", datas.get(k).getValue());
							_datas.appendChild(_data);
						} else {
							Element _openValue = DQuestionHelper.getOtherDataElement(
									document, datas.get(k).getValueType(),
									datas.get(k).getOtherData());
							if (_openValue != null) {
								_data.appendChild(_openValue);
							}
							_datas.appendChild(_data);
						}
					}	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return XmlHelper.XMLtoStr(document);
	}
	
	/**
	 * 生成隐藏问题节点
	 * @param respId
	 * @param questionInfo
	 * @param quesType
	 */
	public static boolean createHiddenQuesXmlNode(long respId,
			BasicQuestionInfo questionInfo, String quesType){
		// Adds an empty Question element for a question with no stored data yet and returns the
		// save result. Audio questions, questions that already have data, a file without a
		// Questions node and any exception all give false.
		boolean isAdd = false;
		if(questionInfo instanceof AudioQuestionInfo){
			return isAdd ;
		}
		ArrayList<DataInfo> data = DataManager.getDataManager().getData(respId,
				questionInfo.getQuestionId(), questionInfo.getAllCode());
		if(data!=null && data.size() >0 ){
			return isAdd;
		} else {
			MFRespondent manageFile = ManageFileManager.getManageFileManager()
					.getRespondent(QuestionManager.pjId, QuestionManager.respId,
							SurveyActivity.getRespOrderId());
			String xmlPath = "";
			if (manageFile != null) {
				xmlPath = manageFile.getRespDataPath();
			}
			try {
				Document document = XmlHelper.getDocument(xmlPath);
				NodeList nodeList = XmlHelper.getNodeListByXpath(document, "//Questions");
				if (nodeList.getLength() > 0) {
					Element questions = (Element) nodeList.item(0);
					Element _question = document.createElement("Question");
					_question.setAttribute("QuestionType", quesType);
					_question.setAttribute("QuestionId", questionInfo.getQuestionId()+"");
					_question.setAttribute("Code", questionInfo.getCode());
					_question.setAttribute("AllCode", questionInfo.getAllCode());
					questions.appendChild(_question);
					
					// Parent elements are inserted after the Question is attached under Questions
					// and before its Datas child is added.
					insertParentsElement(document, _question, questionInfo);
					
					Element _datas = document.createElement("Datas");
					_question.appendChild(_datas);
					isAdd = XmlHelper.saveDocument(xmlPath, document);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isAdd;
	}

	/**
	 * 删除allCode对应的数据
	 * @param respId
	 * @param allCode
	 */
	public boolean delData(long respId, String allCode) {
		// Removal is delegated to XmlHelper with the respondent id and all-code, and its result is
		// returned unchanged.
		return XmlHelper.delXmlCode(respId, allCode);
	}
}
