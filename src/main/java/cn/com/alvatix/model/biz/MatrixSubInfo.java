/*
 * One row (sub) of a matrix question. MatrixQuestionInfo and MultiMatrixQuestionInfo both use this
 * class for their Subs list. It adds to BasicSubInfo a keep-position flag and a not-required flag.
 * It also adds a plain validation type and regex, a ForAll type and regex, and an editText value.
 * All methods only read or write these fields.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

public class MatrixSubInfo extends BasicSubInfo  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * False by default, like NotRequired below.
	 */
	@XStreamAlias("KeepPosition")
	private boolean keepPosition;

	/**
	 * EnumSingleValueConverter writes the RegularType as a single text value.
	 */
	@XStreamAlias("InputValueType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueType;
	
	//校验方式InputValueTypeForAll，InputValueRegexForAll
	@XStreamAlias("InputValueTypeForAll")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueTypeForAll;
	
	@XStreamAlias("InputValueRegex")
	private String inputValueRegex;
	
	/**
	 * A per-row flag, separate from the NotRequired flag on the matrix question itself.
	 */
	@XStreamAlias("NotRequired")
	private boolean notRequired;
	
	/**
	 * Together with inputValueTypeForAll, forms the ForAll validation pair beside inputValueType
	 * and inputValueRegex.
	 */
	@XStreamAlias("InputValueRegexForAll")
	private String inputValueRegexForAll;
	
	/**
	 * Has no XStreamAlias, so XStream maps it under its field name editText.
	 */
	private String editText;
	
	public boolean isKeepPosition() {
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
	public boolean isNotRequired() {
		return notRequired;
	}
	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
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
