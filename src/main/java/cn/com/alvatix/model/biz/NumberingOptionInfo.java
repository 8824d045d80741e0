package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

/**
 * 
 * 用于定义份额问题的选项 例如100数字的分配问题
 * 
 *
 */
@XStreamAlias("Option")
public class NumberingOptionInfo extends BasicOptionInfo implements Serializable {
    /**
     * Changing this value breaks Java deserialization of instances written with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 最小允许填答的值 默认：0
     */
    @XStreamAlias("MinValue")
    private int minValue;

    /**
     * 最大允许填答的值 默认：0
     */
    @XStreamAlias("MaxValue")
    private int maxValue;

    /**
     * 用于选项跳转
     */
    @XStreamAlias("Jump")
    private String jump;

    /**
     * 终止标记，默认值:false
     */
    @XStreamAlias("Terminated")
    private boolean terminated;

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
     * 数值化逻辑
     */
    private String logicConditional;

    /**
     * 是否保持位置
     * 默认:false
     */
    @XStreamAlias("KeepPosition")
    private boolean keepPosition;


    /**
     * @return the keepPosition
     */
    public boolean isKeepPosition() {
        // Named isKeepPosition here, while MultiOptionInfo uses getKeepPosition for the same flag.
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
     * @return the inputValueType
     */
    public RegularType getInputValueType() {
        // Bound through EnumSingleValueConverter, so the XML text must equal a RegularType
        // constant name.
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
     * @return the logicConditional
     */
    public String getLogicConditional() {
        // logicConditional carries no XStreamAlias, so XStream reads and writes it under its field
        // name, logicConditional.
        return logicConditional;
    }

    /**
     * @param logicConditional
     *            the logicConditional to set
     */
    public void setLogicConditional(String logicConditional) {
        this.logicConditional = logicConditional;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the minValue
     */
    public int getMinValue() {
        // minValue and maxValue both start at 0 and accept any int. Nothing here keeps minValue at
        // or below maxValue.
        return minValue;
    }

    /**
     * @param minValue
     *            the minValue to set
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * @return the maxValue
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * @param maxValue
     *            the maxValue to set
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @return the jump
     */
    public String getJump() {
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
     * @return the terminated
     */
    public boolean getTerminated() {
        // Uses the get prefix here, while MultiOptionInfo exposes its terminated flag as
        // isTerminated.
        return terminated;
    }

    /**
     * @param terminated
     *            the terminated to set
     */
    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }
}
