/*
 * Holds the settings of one multi-level open-text question as a plain data bean: its option list,
 * option and option-group ordering, display type and column layout text, numeric value range text,
 * read-only flag, answer-count bounds and the NotRequired flag. XStream annotations map each field
 * to an XML element. The three enum fields are written and read as a single text value through
 * EnumSingleValueConverter. The constructor stamps the question type as MultiOpentext on the
 * inherited state. Every other member only stores or returns a field, with no validation or
 * cross-field checks.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.DisplayType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 多级开放式问题 专属属性
 *
 */

public class MultiOpentextQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 多级开放问题的选项
     */
    @XStreamAlias("Options")
    private List<MultiOpentextOptionInfo> options;

    /**
     * 选项的排列顺序,公用枚举
     */
    @XStreamAlias("OptionOrder")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private OptionOrder optionOrder;

    //显示类型, 具体值参见枚举类
    @XStreamAlias("DisplayType")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private DisplayType displayType;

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
    @XStreamAlias("OptionValueScope")
    private String optionValueScope;

    /**
     * 是否只读
     */
    @XStreamAlias("ReadOnly")
    private boolean readOnly;

    /**
     * 多对多中至少要填写的名称个数
     */
    @XStreamAlias("MinAnswerCount")
    private int minAnswerCount;

    /**
     * 多对多中最多能填写的名称个数
     */
    @XStreamAlias("MaxAnswerCount")
    private int maxAnswerCount;

    /**
     * 是否必答
     */
    @XStreamAlias("NotRequired")
    private boolean notRequired;

    /**
     * Reads the flag bound to the NotRequired element, false until set.
     */
    public boolean getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(boolean notRequired) {
        this.notRequired = notRequired;
    }

    /**
     * Stamps the inherited question type at construction, so a bare instance already reports
     * MultiOpentext before any setter runs; the other fields start at Java defaults (null, false,
     * 0).
     */
    public MultiOpentextQuestionInfo() {

        this.setQuesType(QuestionType.MultiOpentext);
    }

    /**
     * @return the options
     */
    public List<MultiOpentextOptionInfo> getOptions() {
        // Returns the very list passed to setOptions, not a copy, so edits made through it change
        // this question; it is null until a list is set.
        return options;
    }


    /**
     * @param options
     *            the options to set
     */
    public void setOptions(List<MultiOpentextOptionInfo> options) {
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
     * @return the displayType
     */
    public DisplayType getDisplayType() {
        return displayType;
    }

    /**
     * @param displayType
     *            the displayType to set
     */
    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }


    /**
     * @return the displayModeValue
     */
    public String getDisplayModeValue() {
        // The column layout stays unparsed text here; nothing in this class splits it or checks it
        // against the number of options.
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
        // Like the layout text, the range is kept as a raw string and is never parsed or validated
        // in this class.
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
     * Both answer-count bounds are stored as given, with no check that the minimum is at most the
     * maximum or that either is non-negative; both are 0 on a new instance.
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
     * Static accessor for the serialization version constant, which is fixed at 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
