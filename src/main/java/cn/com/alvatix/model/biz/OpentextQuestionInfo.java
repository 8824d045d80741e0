/*
 * Describes a single open-text question as an XStream-mapped data bean: input length and row
 * count, password and read-only flags, an input type with an optional custom pattern, the
 * NotRequired flag and a default value. The input type enum is read and written as one text value
 * through EnumSingleValueConverter. The constructor marks the question type as Opentext. All other
 * members plainly store or return their field without checks.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

/**
 * 开放式特有
 */
public class OpentextQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 单行最多能输入汉字的个数
     */
    @XStreamAlias("MaxCharLength")
    private int maxCharLength;

    /**
     * 显示为多少行代表的高度
     */
    @XStreamAlias("Rows")
    private int rows;

    /**
     * 是否为密码
     */
    @XStreamAlias("Password")
    private boolean password;

    /**
     * 是否为只读
     */
    @XStreamAlias("ReadOnly")
    private boolean readOnly;

    /**
     * 文本输入的类型
     */
    @XStreamAlias("InputValueType")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private RegularType inputValueType;


    /**
     * 文本输入的类型为自定义的时候使用
     */
    @XStreamAlias("InputValueRegex")
    private String inputValueRegex;


    /**
     * 是否必答
     */
    @XStreamAlias("NotRequired")
    private boolean notRequired;

    /**
     * 默认值
     */
    @XStreamAlias("DefaultValue")
    private String defaultValue;

    /**
     * Marks the inherited type as Opentext; new instances start with both counts at 0, all flags
     * false, and the strings and enum null.
     */
    public OpentextQuestionInfo() {

        this.setQuesType(QuestionType.Opentext);
    }


    /**
     * @return the maxCharLength
     */
    public int getMaxCharLength() {
        // Returns the stored limit as is; 0 is the value on a new instance, and nothing here
        // treats it specially.
        return maxCharLength;
    }

    /**
     * @param maxCharLength
     *            the maxCharLength to set
     */
    public void setMaxCharLength(int maxCharLength) {
        this.maxCharLength = maxCharLength;
    }

    /**
     * @return the rows
     */
    public int getRows() {
        return rows;
    }

    /**
     * @param rows
     *            the rows to set
     */
    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * @return the password
     */
    public boolean getPassword() {
        return password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(boolean password) {
        this.password = password;
    }

    /**
     * @return the readOnly
     */
    public boolean getReadOnly() {
        return readOnly;
    }

    /**
     * @param readOnly
     *            the readOnly to set
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * @return the inputValueType
     */
    public RegularType getInputValueType() {
        return inputValueType;
    }

    /**
     * @param inputValueType
     *            the inputValueType to set
     */
    public void setInputValueType(RegularType inputValueType) {
        this.inputValueType = inputValueType;
    }

    /**
     * @return the inputValueRegex
     */
    public String getInputValueRegex() {
        // The pattern is kept as plain text and is never compiled or checked in this class, so an
        // invalid expression is stored without error.
        return inputValueRegex;
    }

    /**
     * @param inputValueRegex
     *            the inputValueRegex to set
     */
    public void setInputValueRegex(String inputValueRegex) {
        this.inputValueRegex = inputValueRegex;
    }

    public boolean getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(boolean notRequired) {
        this.notRequired = notRequired;
    }

    /**
     * Static accessor for the serialization version, fixed at 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the text bound to DefaultValue, null until set; it is not checked against the input
     * type or pattern.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
