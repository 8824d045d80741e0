/*
 * Holds one option of a single-choice question, mapped to an XML Option element on top of
 * BasicOptionInfo. Beyond the shared fields it keeps navigation settings: a jump target, an
 * end-of-questionnaire flag and a position lock. It also holds three separate values for the
 * option: report text, a statistical value and an exported value. An open-text input kind and
 * pattern complete it. inputValueType is written as a single text value through
 * EnumSingleValueConverter, and the other fields map to their aliased elements. The string fields
 * stay null until set.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

@XStreamAlias("Option")
public class SingleOptionInfo extends BasicOptionInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // 下一题的题号（如果为空，则执行默认逻辑）
    @XStreamAlias("Jump")
    private String jump;
    
    // 是否终止问卷
    @XStreamAlias("Terminated")
    private boolean terminated;
    
    // 是否保持当前位置
    @XStreamAlias("KeepPosition")
    private boolean keepPosition;
    
    // 报表显示名称
    @XStreamAlias("ReportText")
    private String reportText;
    
    // 统计值
    @XStreamAlias("StatisticalValue")    
    private String statisticalValue;
    
    // 导出到数据文件的值
    @XStreamAlias("ExportingValue")    
    private String exportingValue;    

    // 开放题输入类型
    @XStreamAlias("InputValueType")    
    @XStreamConverter(EnumSingleValueConverter.class)    
    private RegularType inputValueType;
    
    /**
     * Paired with inputValueType to hold a pattern for open-text input; this class only stores the
     * text and never compiles or applies it.
     */
    @XStreamAlias("InputValueRegex")
    private String inputValueRegex;

    public String getInputValueRegex() {
		return inputValueRegex;
	}

	public void setInputValueRegex(String inputValueRegex) {
		this.inputValueRegex = inputValueRegex;
	}
    
    public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public boolean isTerminated() {
		return terminated;
	}

	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}

	public boolean getKeepPosition() {
		return keepPosition;
	}

	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}

	public String getReportText() {
		return reportText;
	}

	public void setReportText(String reportText) {
		this.reportText = reportText;
	}

	public String getStatisticalValue() {
		return statisticalValue;
	}

	public void setStatisticalValue(String statisticalValue) {
		this.statisticalValue = statisticalValue;
	}

	public String getExportingValue() {
		return exportingValue;
	}

	public void setExportingValue(String exportingValue) {
		this.exportingValue = exportingValue;
	}

 
	/**
	 * Static getter for the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public RegularType getInputValueType() {
		return inputValueType;
	}

	public void setInputValueType(RegularType inputValueType) {
		this.inputValueType = inputValueType;
	}
 
 
}
