/*
 * Holds the settings of one option of a ranking question. The XStream annotations map it to an XML
 * Option element, on top of the shared fields of BasicOptionInfo. Besides a position lock, an
 * option can take open text, with its input kind in inputValueType and its pattern in
 * inputValueRegex. It can also name a jump target, end the questionnaire, and carry separate
 * report text. Each property is a plain field behind a getter and setter, with no checks.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.RegularType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

@XStreamAlias("Option")
public class RankingOptionInfo extends BasicOptionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamAlias("KeepPosition")
    private boolean keepPosition;
    
    @XStreamAlias("IsOpenText")
    private boolean isOpenText;
    
    // 开放题输入类型
    @XStreamAlias("InputValueType")    
    @XStreamConverter(EnumSingleValueConverter.class)    
    private RegularType inputValueType;
    
    @XStreamAlias("InputValueRegex")
    private String inputValueRegex;  
    
	// 下一题的题号（如果为空，则执行默认逻辑）
    @XStreamAlias("Jump")
    private String jump;    

    //是否终止问卷
    @XStreamAlias("Terminated")
    private boolean terminated;
    
    //报表显示文本
    @XStreamAlias("ReportText")
    private String reportText;   
    
	public boolean getKeepPosition() {
		return keepPosition;
	}

	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}

	/**
	 * Overrides the open-text accessors declared higher in the hierarchy so they read and write
	 * this class's own isOpenText field; the setter is named setOpenText, not setIsOpenText.
	 */
	@Override
	public boolean getIsOpenText() {
		return isOpenText;
	}

	@Override
	public void setOpenText(boolean isOpenText) {
		this.isOpenText = isOpenText;
	}

	public RegularType getInputValueType() {
		return inputValueType;
	}

	public void setInputValueType(RegularType inputValueType) {
		this.inputValueType = inputValueType;
	}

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

	public boolean getTerminated() {
		return terminated;
	}

	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}

	public String getReportText() {
		return reportText;
	}

	public void setReportText(String reportText) {
		this.reportText = reportText;
	}
	
 
}
