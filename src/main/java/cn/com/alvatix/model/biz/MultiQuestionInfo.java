/*
 * Holds the settings of a multi-choice question as a data bean whose XStream annotations bind each
 * field to an XML element, with the two ordering enums written as single text values through
 * EnumSingleValueConverter. It mirrors the multi-level open-text question bean but carries
 * MultiOptionInfo options and has no display type. The constructor stamps QuestionType.Multi on
 * the inherited state. The remaining members just store or return their fields, so no rule linking
 * them, such as the answer-count bounds against the option count, is checked here.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 问题类型 multi 专属属性
 *
 */
public class MultiQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 多选问题的选项
     */
    @XStreamAlias("Options")
    private List<MultiOptionInfo> options;

    /**
     * 选项的排列顺序,公用枚举
     */
    @XStreamAlias("OptionOrder")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private OptionOrder optionOrder;

    /**
     * 多列显示时,具体列数,如下:
     * 1,2,5=>3(3列等分显示)
     * 1,3=>20,80,或者40,60（20/80百分比组合列）
     * 0,1,2,5=>20,50,30（20/50/30百分比组合列）
     */
    @XStreamAlias("DisplayModeValue")
    private String displayModeValue;

    /**
     * 选项组当前的排列方式, 具体数值参见公用枚举
     */
    @XStreamAlias("OptionGroupOrder")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private OptionOrder optionGroupOrder;


    /**
     * 取值范围：
     * 1，3表示选项存在数值化标记时，在范围1～3内自动生成数值
     * 0.1，0.01表示选项存在数值化标记时，在范围0.1～0.01内自动生成数值,跟Logiql中的数值化保存的值要一致
     */
    @XStreamAlias("optionValueScope")
    private String optionValueScope;

    /**
     * 是否只读
     */
    @XStreamAlias("ReadOnly")
    private boolean readOnly;

    /**
     * 最少选几项
     */
    @XStreamAlias("MinAnswerCount")
    private int minAnswerCount;

    /**
     * 最多选几项
     */
    @XStreamAlias("MaxAnswerCount")
    private int maxAnswerCount;

    /**
     * 是否必答
     */
    @XStreamAlias("NotRequired")
    private boolean notRequired;

    /**
     * Reads the flag bound to the NotRequired element.
     */
    public boolean getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(boolean notRequired) {
        this.notRequired = notRequired;
    }


    /**
     * Sets the inherited type before any field is assigned, leaving options null, both orders
     * null, the flags false and both counts 0.
     */
    public MultiQuestionInfo() {

        this.setQuesType(QuestionType.Multi);
    }


    /**
     * @return the options
     */
    public List<MultiOptionInfo> getOptions() {
        // Hands back the same list object stored by setOptions, so adding or removing options
        // through it changes this question directly.
        return options;
    }


    /**
     * @param options
     *            the options to set
     */
    public void setOptions(List<MultiOptionInfo> options) {
        this.options = options;
    }


    /**
     * @return the optionOrder
     */
    public OptionOrder getOptionOrder() {
        return optionOrder;
    }

    /**
     * @param optionOrder
     *            the optionOrder to set
     */
    public void setOptionOrder(OptionOrder optionOrder) {
        this.optionOrder = optionOrder;
    }

    /**
     * @return the displayModeValue
     */
    public String getDisplayModeValue() {
        return displayModeValue;
    }

    /**
     * @param displayModeValue
     *            the displayModeValue to set
     */
    public void setDisplayModeValue(String displayModeValue) {
        this.displayModeValue = displayModeValue;
    }

    /**
     * @return the optionGroupOrder
     */
    public OptionOrder getOptionGroupOrder() {
        // Group ordering is a separate OptionOrder value from the per-option order, so the two can
        // be set differently.
        return optionGroupOrder;
    }

    /**
     * @param optionGroupOrder
     *            the optionGroupOrder to set
     */
    public void setOptionGroupOrder(OptionOrder optionGroupOrder) {
        this.optionGroupOrder = optionGroupOrder;
    }

    /**
     * @return the optionValueScope
     */
    public String getOptionValueScope() {
        // The value range is a raw string; this class never parses it, so its format is only what
        // callers agree on.
        return optionValueScope;
    }

    /**
     * @param optionValueScope
     *            the optionValueScope to set
     */
    public void setOptionValueScope(String optionValueScope) {
        this.optionValueScope = optionValueScope;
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
     * Maximum and minimum selection counts are independent ints with no validation, so a maximum
     * of 0 can be stored like any other value.
     */
    public int getMaxAnswerCount() {
        return maxAnswerCount;
    }

    public void setMaxAnswerCount(int maxAnswerCount) {
        this.maxAnswerCount = maxAnswerCount;
    }

    public int getMinAnswerCount() {
        return minAnswerCount;
    }

    public void setMinAnswerCount(int minAnswerCount) {
        this.minAnswerCount = minAnswerCount;
    }

    /**
     * Returns the fixed serialization version, 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
