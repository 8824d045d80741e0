/*
 * Holds one answer value of a sample's question. The option id, sub id and value are kept as
 * strings. valueType and otherValue together describe an extra typed value. The readers that fill
 * it decide which fields are set.
 */
package cn.com.alvatix.model.sys;

import cn.com.alvatix.Enumerations.pro.OtherDataValueType;

import java.io.Serializable;

/**
 * 一条样本答案，取自 Data 元素：OptionId、SubId、Value 为其属性；otherValue 是名为 Text、Real 或
 * DateTime 的子元素的文本，该元素名即 valueType。
 */
public class RuntimeDataValueInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String optionId;

	private String subId;

	private String value;

	/**
	 * Records which child element named the extra value, so otherValue is read as text, a real
	 * number or a date-time.
	 */
	private OtherDataValueType valueType;

	/**
	 * Kept as the raw child element text, with no conversion by valueType here.
	 */
	private String otherValue;

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public OtherDataValueType getValueType() {
		return valueType;
	}

	public void setValueType(OtherDataValueType valueType) {
		this.valueType = valueType;
	}

	public String getOtherValue() {
		return otherValue;
	}

	public void setOtherValue(String otherValue) {
		this.otherValue = otherValue;
	}
}
