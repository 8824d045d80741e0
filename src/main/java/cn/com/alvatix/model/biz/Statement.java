/*
 * Carries one ordered, typed piece of text for XML mapping. The class names
 * ToAttributedValueConverter with statement as the value field. That converter writes the
 * statement string as the text content of the Statement element. It writes orderId and
 * statementType as attributes of that element, so each entry is a single element with attributes
 * and text.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.api.StatementType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;

/**
 * @Description: 提示信息
 */
@XStreamAlias("Statement")
@XStreamConverter(value = ToAttributedValueConverter.class, strings = { "statement" })
public class Statement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 提示信息顺序ID
     */
    @XStreamAlias("OrderId")
    @XStreamAsAttribute
    private int orderId;

    /**
     * 提示信息类型
     */
    @XStreamAlias("StatementType")
    private StatementType statementType;

    /**
     * 提示信息内容
     */
    private String statement;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public StatementType getStatementType() {
        return statementType;
    }

    public void setStatementType(StatementType statementType) {
        this.statementType = statementType;
    }

    // Null until set; this value becomes the element's text content rather than an attribute.
    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
