/*
 * One option of a multi-choice matrix question, mapped to an Option element;
 * MultiMatrixQuestionInfo holds these under Options. Besides the fields of MatrixOptionInfo, it
 * has an Exclusive flag, so an option can be marked exclusive. It keeps the plain and ForAll
 * validation pairs, a keep-position flag and an editText value. Every method is a direct accessor.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

@XStreamAlias("Option")
public class MultiMatrixOptionInfo extends BasicOptionInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 是否互斥项 
	 */
	@XStreamAlias("Exclusive")
	private boolean exclusive;
	
	/**
	 * Read through getIsOpenText and written through setOpenText. These two names imply different
	 * JavaBeans properties, isOpenText and openText.
	 */
	@XStreamAlias("IsOpenText")
	private boolean isOpenText;
	
	/**
	 * EnumSingleValueConverter writes the RegularType as one text value.
	 */
	@XStreamAlias("InputValueType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueType;

	//开放题校验方式InputValueTypeForAll，InputValueRegexForAll
	@XStreamAlias("InputValueTypeForAll")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueTypeForAll;
	
	@XStreamAlias("InputValueRegex")
	private String inputValueRegex;
	
	
	/*
	 * 是否保持位置不变
	 */
	@XStreamAlias("KeepPosition")
	private boolean keepPosition;
	
	/**
	 * Completes the ForAll pair with inputValueTypeForAll above.
	 */
	@XStreamAlias("InputValueRegexForAll")
	private String inputValueRegexForAll;
	
	/**
	 * Has no XStreamAlias, so XStream maps it under its field name.
	 */
	private String editText;
	
	public String getEditText() {
		return editText;
	}
	public void setEditText(String editText) {
		this.editText = editText;
	}
	public boolean isKeepPosition() {
		return keepPosition;
	}
	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}
	public boolean getIsOpenText() {
		return isOpenText;
	}
	public void setOpenText(boolean isOpenText) {
		this.isOpenText = isOpenText;
	}

	public RegularType getInputValueType() {
		return inputValueType;
	}
	public void setInputValueType(RegularType inputValueType) {
		this.inputValueType = inputValueType;
	}
	public RegularType getInputValueTypeForAll() {
		return inputValueTypeForAll;
	}
	public void setInputValueTypeForAll(RegularType inputValueTypeForAll) {
		this.inputValueTypeForAll = inputValueTypeForAll;
	}
	public String getInputValueRegex() {
		return inputValueRegex;
	}
	public void setInputValueRegex(String inputValueRegex) {
		this.inputValueRegex = inputValueRegex;
	}
	/**
	 * The Exclusive flag is false unless it is set.
	 */
	public boolean isExclusive() {
		return exclusive;
	}
	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}
	public String getInputValueRegexForAll() {
		return inputValueRegexForAll;
	}
	public void setInputValueRegexForAll(String inputValueRegexForAll) {
		this.inputValueRegexForAll = inputValueRegexForAll;
	}
	

	
	
}
