/*
 * Reads and deletes stored answers in a respondent's data XML file. getData locates the file for
 * the given respondent through ManageFileManager, selects the Data elements of the question with
 * the given numeric id, and converts each one into a DataInfo. delData hands removal by AllCode to
 * XmlHelper.
 */
package cn.com.alvatix.dal.biz;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.XmlHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DData {

	/**
	 * 通过问题ID获取答案集合
	 * @param respId
	 * @param questionId
	 * @return
	 */
	public ArrayList<DataInfo> getData(long respId, long questionId) {
		ArrayList<DataInfo> datas = new ArrayList<DataInfo>();
		try {
			// Any failure here, such as no respondent record or an unreadable file, is swallowed
			// and yields the list built so far, which may be empty.
			String xmlPath = ManageFileManager.getManageFileManager()
					.getRespondent(QuestionManager.pjId, respId, SurveyActivity.getRespOrderId()).getRespDataPath();
			Document document = XmlHelper.getDocument(xmlPath);
			NodeList _datas = XmlHelper.getNodeListByXpath(document,"//Questions/Question[@QuestionId=" + questionId + "]/Datas/Data");
			if (_datas != null && _datas.getLength() > 0) {
				for (int i = 0; i < _datas.getLength(); i++) {
					DataInfo data = new DataInfo();
					// OptionId is required and must parse as a long; otherwise parsing stops and
					// only the earlier entries are returned.
					data.setOptionId(Long.parseLong(_datas.item(i).getAttributes().getNamedItem("OptionId").getTextContent()));
					if (_datas.item(i).getAttributes().getNamedItem("Value") != null) {
						data.setValue(_datas.item(i).getAttributes().getNamedItem("Value").getTextContent());
					} else {
						// Without a Value attribute, the first child's name picks the type: Text
						// keeps the string, Real parses a double, and DateTime parses with the
						// pattern below. Any other constant leaves the other data unset.
						Node _otherData = _datas.item(i).getFirstChild();
						data.setValueType(Enum.valueOf(OtherDataValueType.class, _otherData.getNodeName()));
						switch (data.getValueType()) {
							case Text :
								data.getOtherData().setTextValue(_otherData.getTextContent());
								break;
							case Real :
								data.getOtherData().setNumericValue(Double.parseDouble(_otherData.getTextContent()));
								break;
							case DateTime :
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
								data.getOtherData().setDateValue(sdf.parse(_otherData.getTextContent()));
								break;
						}
					}
					datas.add(data);
				}
				// Both returns give the same list object, so a question with no matching Data
				// yields an empty list, not null.
				return datas;
			}
		} catch (Exception ex) {
		}
		return datas;
	}

	/**
	 * 通过问题code删除答案
	 * @param respId
	 * @param allCode
	 * @return
	 */
	public boolean delData(long respId, String allCode) {
		return XmlHelper.delXmlCode(respId, allCode);
	}

}
