/*
 * One option of a single-choice matrix question, mapped to an Option element; MatrixQuestionInfo
 * holds a list of these under Options. It adds to BasicOptionInfo a keep-position flag, an
 * open-text flag and two validation settings. Each setting is a RegularType with its regex: the
 * plain pair, and a ForAll pair. It also carries an editText value. All methods are plain
 * accessors.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

@XStreamAlias("Option")
public class MatrixOptionInfo extends BasicOptionInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@XStreamAlias("KeepPosition")
	private boolean keepPosition;
	
	/**
	 * The getter getIsOpenText and the setter setOpenText imply different JavaBeans property
	 * names, isOpenText and openText, so bean introspection treats them as two separate one-way
	 * properties.
	 */
	@XStreamAlias("IsOpenText")
	private boolean isOpenText;
	/**
	 * EnumSingleValueConverter stores the RegularType as one text value.
	 */
	@XStreamAlias("InputValueType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueType;
	/**
	 * Paired with inputValueType as the plain validation setting. inputValueTypeForAll and
	 * inputValueRegexForAll below form the ForAll pair.
	 */
	@XStreamAlias("InputValueRegex")
	private String inputValueRegex;
	
	//校验方式InputValueTypeForAll，InputValueRegexForAll
	@XStreamAlias("InputValueTypeForAll")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueTypeForAll;
	
	@XStreamAlias("InputValueRegexForAll")
	private String inputValueRegexForAll;
	
	

	/**
	 * Has no XStreamAlias, so XStream maps it under its field name editText.
	 */
	private String editText;
	
	public boolean getIsOpenText() {
		return isOpenText;
	}
	public void setOpenText(boolean isOpenText) {
		this.isOpenText = isOpenText;
	}
	public boolean getKeepPosition() {
		return keepPosition;
	}
	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}
	public RegularType getInputValueType() {
		return inputValueType;
	}
	public void setInputValueType(RegularType inputValueType) {
		this.inputValueType = inputValueType;
	}
	public String getInputValueRegex() {
		return inputValueRegex;
	}
	public void setInputValueRegex(String inputValueRegex) {
		this.inputValueRegex = inputValueRegex;
	}
	/**
	 * Returns the serialization constant, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public RegularType getInputValueTypeForAll() {
		return inputValueTypeForAll;
	}
	public void setInputValueTypeForAll(RegularType inputValueTypeForAll) {
		this.inputValueTypeForAll = inputValueTypeForAll;
	}
	public String getInputValueRegexForAll() {
		return inputValueRegexForAll;
	}
	public void setInputValueRegexForAll(String inputValueRegexForAll) {
		this.inputValueRegexForAll = inputValueRegexForAll;
	}
	public String getEditText() {
		return editText;
	}
	public void setEditText(String editText) {
		this.editText = editText;
	}
	
	
}
