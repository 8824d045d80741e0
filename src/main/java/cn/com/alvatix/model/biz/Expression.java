/*
 * Holds one logic expression string together with its ExpType and maps both to an Expression XML
 * element.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.api.ExpType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;

/**
 * With expression as its value field, ToAttributedValueConverter makes the expression string the
 * element's text and writes expType as an attribute.
 */
@XStreamAlias("Expression")
@XStreamConverter(value = ToAttributedValueConverter.class, strings = {"expression"})
public class Expression implements Serializable{
    
	private static final long serialVersionUID = 1L;

	/**
	 * 是逻辑为真或假
	 **/
	@XStreamAlias("ExpType")
	@XStreamAsAttribute()
	@XStreamConverter(EnumSingleValueConverter.class)
	private ExpType expType;
	private String expression;

	public ExpType getExpType() {
		return expType;
	}

	public void setExpType(ExpType expType) {
		this.expType = expType;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

}
