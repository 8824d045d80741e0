package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.pro.OptionScope;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

/**
 *  单级，多级，下拉,开放式单选问题的选项定义
 *  
 *
 */
@XStreamAlias("Option")
public class MultiOptionInfo extends BasicOptionInfo implements Serializable {
    /**
     * Changing this value breaks Java deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 终止标记，默认值:false
     */
    @XStreamAlias("Terminated")
    private boolean terminated;

    /**
     * 用于选项跳转
     */
    @XStreamAlias("Jump")
    private String jump;

    /**
     * 选项输入项的类型
     */
    @XStreamAlias("InputValueType")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private RegularType inputValueType;

    /**
     * 选项输入项的正则表达式
     */
    @XStreamAlias("InputValueRegex")
    private String inputValueRegex;
    /**
     * 是否保持位置
     * 默认:false
     */
    @XStreamAlias("KeepPosition")
    private boolean keepPosition;

    /**
     * 选项的属性
     *
     */
    @XStreamAlias("OptionScope")
    private OptionScope optionScope;

    /**
     * Starts false until set.
     */
    public boolean isTerminated() {
        return terminated;
    }

    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }

    /**
     * OptionScope has no converter annotation, unlike the other enum fields here, so XStream binds
     * it with its default enum handling.
     */
    public OptionScope getOptionScope() {
        return optionScope;
    }

    public void setOptionScope(OptionScope optionScope) {
        this.optionScope = optionScope;
    }

    /**
     * 是否是互斥选项，即单选选项
     */
    @XStreamAlias("Exclusive")
    private boolean exclusive;


    /**
     * 报告纯文本
     */
    @XStreamAlias("ReportText")
    private String reportText;

    /**
     * 导出数据时需要导出的值（多选题）
     */
    @XStreamAlias("ExportionValue")
    private String exportionValue;

    /**
     * 用于统计数值赋值
     */
    @XStreamAlias("StatisticValue")
    private String statisticValue;

    /**
     * @return the exclusive
     */
    public boolean isExclusive() {
        return exclusive;
    }


    /**
     * @param exclusive
     *            the exclusive to set
     */
    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    /**
     * @return the jump
     */
    public String getJump() {
        // Stored exactly as given. It is null when no jump is set.
        return jump;
    }


    /**
     * @param jump
     *            the jump to set
     */
    public void setJump(String jump) {
        this.jump = jump;
    }


    /**
     * @return the inputValueType
     */
    public RegularType getInputValueType() {
        // Bound through EnumSingleValueConverter, so the XML text must equal a RegularType
        // constant name exactly.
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
        // Kept as a raw pattern string; this class never compiles or checks it.
        return inputValueRegex;
    }


    /**
     * @param inputValueRegex
     *            the inputValueRegex to set
     */
    public void setInputValueRegex(String inputValueRegex) {
        this.inputValueRegex = inputValueRegex;
    }


    /**
     * @return the keepPosition
     */
    public boolean getKeepPosition() {
        // This boolean uses the get prefix here, while NumberingOptionInfo exposes its
        // keepPosition as isKeepPosition. Code that reads both classes must use each name.
        return keepPosition;
    }


    /**
     * @param keepPosition
     *            the keepPosition to set
     */
    public void setKeepPosition(boolean keepPosition) {
        this.keepPosition = keepPosition;
    }

    /**
     * @return the reportText
     */
    public String getReportText() {
        return reportText;
    }

    /**
     * @param reportText
     *            the reportText to set
     */
    public void setReportText(String reportText) {
        this.reportText = reportText;
    }

    /**
     * @return the exportionValue
     */
    public String getExportionValue() {
        // Held as text rather than a number, and null when absent.
        return exportionValue;
    }

    /**
     * @param exportionValue
     *            the exportionValue to set
     */
    public void setExportionValue(String exportionValue) {
        this.exportionValue = exportionValue;
    }

    /**
     * @return the statisticValue
     */
    public String getStatisticValue() {
        // Held as text, and null when absent; no numeric conversion happens here.
        return statisticValue;
    }

    /**
     * @param statisticValue
     *            the statisticValue to set
     */
    public void setStatisticValue(String statisticValue) {
        this.statisticValue = statisticValue;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
