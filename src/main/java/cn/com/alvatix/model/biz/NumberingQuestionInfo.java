package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.NumberingValueType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.model.xstream.EnumAllowNullConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 份额问题
 */
public class NumberingQuestionInfo extends BasicQuestionInfo implements Serializable {
    /**
     * Changing this value breaks Java deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 本题的所有选项
     */
    @XStreamAlias("Options")
    private List<NumberingOptionInfo> options;

    /**
     * 选项的排列顺序,公用枚举
     */
    @XStreamAlias("OptionOrder")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private OptionOrder optionOrder;

    /**
     * 选项组当前的排列方式, 具体数值参见公用枚举
     */
    @XStreamAlias("OptionGroupOrder")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private OptionOrder optionGroupOrder;

    /**
     * 每个选项的最小允许填答值（此为问题级的设置，选项级的设置优先)
     * 此值目前仅在价值问题中看到
     */
    @XStreamAlias("MinTotalValue")
    private int minTotalValue;

    /**
     * 每个选项的最大允许填答值（此为问题级的设置，选项级的设置优先)
     * 此值目前仅在价值问题中看到
     */
    @XStreamAlias("MaxTotalValue")
    private int maxTotalValue;

    /**
     * 所有选项的填写值之和（此为问题级的设置，选项级的设置优先)
     * 此值目前仅在份额问题中看到，为100，选项个数为2时，每个选项的minValue = 100/2，maxValue=100/2
     */
    @XStreamAlias("TotalValue")
    private int totalValue;

    /**
     * 是否必答
     */
    @XStreamAlias("NotRequired")
    private boolean notRequired;


    /**
     * @return the totalValue
     */
    public int getTotalValue() {
        // Starts at 0 until set. Following the field note, a TotalValue of 100 with 2 options
        // gives each option 100 / 2 = 50 as both its min and its max.
        return totalValue;
    }

    /**
     * @param totalValue the totalValue to set
     */
    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    /**
     * @return the minTotalValue
     */
    public int getMinTotalValue() {
        // minTotalValue and maxTotalValue both start at 0 and accept any int. No check ties them
        // to each other or to totalValue.
        return minTotalValue;
    }

    /**
     * @param minTotalValue the minTotalValue to set
     */
    public void setMinTotalValue(int minTotalValue) {
        this.minTotalValue = minTotalValue;
    }

    /**
     * @return the maxTotalValue
     */
    public int getMaxTotalValue() {
        return maxTotalValue;
    }

    /**
     * @param maxTotalValue the maxTotalValue to set
     */
    public void setMaxTotalValue(int maxTotalValue) {
        this.maxTotalValue = maxTotalValue;
    }

    /**
     * Bound to the NotRequired element; starts false until set.
     */
    public boolean getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(boolean notRequired) {
        this.notRequired = notRequired;
    }

    public NumberingQuestionInfo() {

        // Sets the question type to Numbering. An instance created without running this
        // constructor gets no type from here.
        this.setQuesType(QuestionType.Numbering);
    }

    /**
     * @return the options
     */
    public List<NumberingOptionInfo> getOptions() {
        // Returns the stored list itself, or null if none was set.
        return options;
    }

    /**
     * @param options the options to set
     */
    public void setOptions(List<NumberingOptionInfo> options) {
        this.options = options;
    }

    /**
     * @return the optionGroupOrder
     */
    public OptionOrder getOptionGroupOrder() {
        return optionGroupOrder;
    }

    /**
     * @param optionGroupOrder the optionGroupOrder to set
     */
    public void setOptionGroupOrder(OptionOrder optionGroupOrder) {
        this.optionGroupOrder = optionGroupOrder;
    }


    /**
     * @return the optionOrder
     */
    public OptionOrder getOptionOrder() {
        return optionOrder;
    }

    /**
     * @param optionOrder the optionOrder to set
     */
    public void setOptionOrder(OptionOrder optionOrder) {
        this.optionOrder = optionOrder;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * 份额问题答案输入值类型
     */
    @XStreamAlias("InputValueType")
    @XStreamConverter(value = EnumAllowNullConverter.class)
    private NumberingValueType inputValueType;

    /**
     * 份额问题答案输入值的正则表达式
     */
    @XStreamAlias("InputValueRegex")
    private String inputValueRegex;

    /**
     * @return the inputValueType
     */
    public NumberingValueType getInputValueType() {
        // Converted with EnumAllowNullConverter, unlike the order fields, which use
        // EnumSingleValueConverter. Its type is NumberingValueType, not the RegularType used by
        // the option-level field of the same name.
        return inputValueType;
    }

    /**
     * @param inputValueType the inputValueType to set
     */
    public void setInputValueType(NumberingValueType inputValueType) {
        this.inputValueType = inputValueType;
    }

    /**
     * @return the inputValueRegex
     */
    public String getInputValueRegex() {
        // Question-level pattern. NumberingOptionInfo holds its own inputValueRegex, and this
        // class does not merge the two.
        return inputValueRegex;
    }

    /**
     * @param inputValueRegex the inputValueRegex to set
     */
    public void setInputValueRegex(String inputValueRegex) {
        this.inputValueRegex = inputValueRegex;
    }

}
