/*
 * Holds one logic rule as an XStream-mapped bean. ToAttributedValueConverter writes logicExp as
 * the text content of a Logic element and writes the three enum fields as attributes. Each enum
 * goes through EnumSingleValueConverter, so its attribute holds a single string value instead of
 * nested markup.
 */
package cn.com.alvatix.model.biz.api;

import cn.com.alvatix.Enumerations.biz.api.ExpType;
import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.ViewType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;

/**
 * logicExp 作为 Logic 元素的文本值，其余字段作为属性
 */
@XStreamAlias("Logic")
@XStreamConverter(value=ToAttributedValueConverter.class, strings="logicExp")
public class Logic implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The XML attribute is named Type, not LogicType, so documents must use that name for this
	 * field to be filled on reading.
	 */
	@XStreamAlias("Type")
	@XStreamAsAttribute
	@XStreamConverter(EnumSingleValueConverter.class)
	private LogicType logicType;
	@XStreamAlias("ExpType")
	@XStreamAsAttribute
    @XStreamConverter(EnumSingleValueConverter.class)
	private ExpType expType;
	@XStreamAlias("ViewType")
	@XStreamAsAttribute
    @XStreamConverter(EnumSingleValueConverter.class)
	private ViewType viewType;
	/**
	 * This field has no annotation because the class-level converter names it as the element's
	 * text value rather than an attribute or child.
	 */
	private String logicExp;

	public LogicType getLogicType() {
		return logicType;
	}

	public void setLogicType(LogicType logicType) {
		this.logicType = logicType;
	}

	public ExpType getExpType() {
		return expType;
	}

	public void setExpType(ExpType expType) {
		this.expType = expType;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public String getLogicExp() {
		return logicExp;
	}

	public void setLogicExp(String logicExp) {
		this.logicExp = logicExp;
	}

}
