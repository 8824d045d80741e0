/*
 * Serializable pair of a question id and an AllCode value. XStream reads and writes the whole
 * class through QuestionConverter, registered with @XStreamConverters, so that converter decides
 * how these fields appear in XML.
 */
package cn.com.alvatix.model.sys;

import cn.com.alvatix.model.xstream.QuestionConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamConverters;

import java.io.Serializable;

@XStreamConverters(value={@XStreamConverter(value = QuestionConverter.class)})
public class StopQuotaQuestion implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Has no XStream alias; its XML form depends on QuestionConverter.
	private String questionId;
	
	@XStreamAlias("AllCode")
	private String allCode;	
	
	public String getAllCode() {
		return allCode;
	}
	
	public void setAllCode(String allCode) {
		this.allCode = allCode;
	}
	
	public String getQuestionId() {
		return questionId;
	}
	
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}		
}
