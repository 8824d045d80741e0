/*
 * Links a value type and a code type to a question, sub and option by their ids, and maps them to
 * a DataCode XML element.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.api.CodeType;
import cn.com.alvatix.Enumerations.biz.api.ValueType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;

@XStreamAlias("DataCode")
@XStreamConverter(value = ToAttributedValueConverter.class, strings = {"allCode"})
public class DataCode implements Serializable{
    
	private static final long serialVersionUID = 1L;

	/**
	 * dataCodeId
	 **/
	@XStreamAlias("DataCodeId")
	@XStreamAsAttribute
	private long dataCodeId;
	
	
	/**
	 * 类别
	 **/
	@XStreamAlias("ValueType")
	@XStreamAsAttribute()
	@XStreamConverter(EnumSingleValueConverter.class)
	private ValueType valueType;

	/**
	 * 类别
	 **/
	@XStreamAlias("CodeType")
	@XStreamAsAttribute()
	@XStreamConverter(EnumSingleValueConverter.class)
	private CodeType code;
	/**
	 * 问题ID
	 **/
	@XStreamAlias("QuestionId")
	@XStreamAsAttribute
	private long questionId;
	
	
	/**
	 * SubId
	 **/
	@XStreamAlias("SubId")
	private long subId;
	
	/**
	 * optionId
	 **/
	@XStreamAlias("OptionId")
	@XStreamAsAttribute
	private long optionId;
	
	// Becomes the element's text content; null when not set.
	private String allCode;

	
	   public long getDataCodeId() {
		return dataCodeId;
	}

	public void setDataCodeId(long dataCodeId) {
		this.dataCodeId = dataCodeId;
	}

	public ValueType getValueType() {
		return valueType;
	}

	public void setValueType(ValueType valueType) {
		this.valueType = valueType;
	}

	// Despite its name, this returns the CodeType enum and not a string.
	public CodeType getCode() {
		return code;
	}

	public void setCode(CodeType code) {
		this.code = code;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public long getSubId() {
		return subId;
	}

	public void setSubId(long subId) {
		this.subId = subId;
	}

	public long getOptionId() {
		return optionId;
	}

	public void setOptionId(long optionId) {
		this.optionId = optionId;
	}

	public String getAllCode() {
		return allCode;
	}

	public void setAllCode(String allCode) {
		this.allCode = allCode;
	}

}
