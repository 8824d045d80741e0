/*
 * Maps a SubText element. The sub id is written as an XML attribute, while the language code and
 * the TextForMins list are child elements. The getters and setters pass values straight through.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("SubText")
public class LoopSubText implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * XStreamAsAttribute puts the id on the SubText start tag as QuesSubId with its decimal value,
	 * not as a child element.
	 */
	@XStreamAlias("QuesSubId")
	@XStreamAsAttribute
	private long quesSubId;
	
	/**
	 * An int code, 0 until it is set.
	 */
	@XStreamAlias("LanguageCode")
	private int languageCode;
	
	/**
	 * The field name starts with a capital T, but the XML name is TextForMins and the accessors
	 * are getTextForMin/setTextForMin.
	 */
	@XStreamAlias("TextForMins")
	private List<TextForMinInfo> TextForMin;
	
	
	public long getQuesSubId() {
		return quesSubId;
	}
	public void setQuesSubId(long quesSubId) {
		this.quesSubId = quesSubId;
	}
	public int getLanguageCode() {
		return languageCode;
	}
	public void setLanguageCode(int languageCode) {
		this.languageCode = languageCode;
	}
	public List<TextForMinInfo> getTextForMin() {
		return TextForMin;
	}
	public void setTextForMin(List<TextForMinInfo> textForMin) {
		TextForMin = textForMin;
	}
	
	
	
}
