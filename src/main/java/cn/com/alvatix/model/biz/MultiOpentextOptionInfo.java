/*
 * One option of a multi-choice question with open text, mapped to an Option element. Beyond
 * BasicOptionInfo, it has terminate, exclusive and keep-position flags, a jump string, an
 * expression string, a validation type and regex, and an IsOpenTextForAll flag. Every method only
 * reads or writes one of these fields.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

@XStreamAlias("Option")
public class MultiOpentextOptionInfo extends BasicOptionInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 终止选项
	 */
	@XStreamAlias("Terminated")
    private boolean terminated;
	
	/**
	 * 跳题
	 */
	@XStreamAlias("Jump")
    private String jump;

	/**
	 * 互斥
	 */
	@XStreamAlias("Exclusive")
    private boolean exclusive;
	
	//表达式
	@XStreamAlias("Express")
    private String express;
	

	//开放题校验方式
	@XStreamAlias("InputValueType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private RegularType inputValueType;

	//开放题校验方式--正则表达式
	@XStreamAlias("InputValueRegex")
	private String inputValueRegex;
	
	//开放题校验方式属性IsOpenTextForAll
	@XStreamAlias("IsOpenTextForAll")
	private boolean isOpenTextForAll;
	
	/*
	 * 是否保持位置不变
	 */
	@XStreamAlias("KeepPosition")
	private boolean keepPosition;
	
	/**
	 * The flag is false unless it is set, like exclusive and keepPosition.
	 */
	public boolean isTerminated() {
		return terminated;
	}
	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}
	public boolean isExclusive() {
		return exclusive;
	}
	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}
	/**
	 * The jump target is kept as a raw string, so null means no value was set.
	 */
	public String getJump() {
		return jump;
	}
	public void setJump(String jump) {
		this.jump = jump;
	}
	
	/**
	 * EnumSingleValueConverter stores the RegularType as one text value.
	 */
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
	 * A boolean getter with the get prefix, which JavaBeans accepts for booleans.
	 */
	public boolean getKeepPosition() {
		return keepPosition;
	}
	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}
	
	/**
	 * Returns the serialization constant, 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * The expression is kept as an uninterpreted string.
	 */
	public String getExpress() {
		return express;
	}
	public void setExpress(String express) {
		this.express = express;
	}
	/**
	 * The accessors isOpenTextForAll and setOpenTextForAll both map to the JavaBeans property
	 * openTextForAll, while the XML element is IsOpenTextForAll.
	 */
	public boolean isOpenTextForAll() {
		return isOpenTextForAll;
	}
	public void setOpenTextForAll(boolean isOpenTextForAll) {
		this.isOpenTextForAll = isOpenTextForAll;
	}

	
	
}
