/*
 * Describes a single-choice question; the constructor fixes its type to Single. It holds the
 * option list, ordering modes for options and option groups, and the not-required and read-only
 * flags, each mapped to its aliased XML element. The two OptionOrder fields are written as single
 * text values via EnumSingleValueConverter.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

public class SingleQuestionInfo extends BasicQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

    // 是否非必答
    @XStreamAlias("NotRequired")
    private boolean notRequired;
    
    // 是否只读
    @XStreamAlias("ReadOnly")
    private boolean ReadOnly;
    
    // 选项分组排序
    @XStreamAlias("OptionGroupOrder")    
    @XStreamConverter(EnumSingleValueConverter.class)     
    private OptionOrder optionGroupOrder;
    
    // 选项排序
    @XStreamAlias("OptionOrder")    
    @XStreamConverter(EnumSingleValueConverter.class)     
    private OptionOrder optionOrder;
    
    @XStreamAlias("Options")
    private List<SingleOptionInfo> options;
    
    public  SingleQuestionInfo(){
    	setQuesType(QuestionType.Single);
    }
    
	public boolean getNotRequired() {
		return notRequired;
	}

	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}

	public boolean getReadOnly() {
		return ReadOnly;
	}

	/**
	 * The field is spelled ReadOnly with a capital R, so the parameter readOnly does not shadow it
	 * and no this prefix is needed; the XML element name comes from the alias either way.
	 */
	public void setReadOnly(boolean readOnly) {
		ReadOnly = readOnly;
	}

	public OptionOrder getOptionGroupOrder() {
		return optionGroupOrder;
	}

	public void setOptionGroupOrder(OptionOrder optionGroupOrder) {
		this.optionGroupOrder = optionGroupOrder;
	}

	public OptionOrder getOptionOrder() {
		return optionOrder;
	}

	public void setOptionOrder(OptionOrder optionOrder) {
		this.optionOrder = optionOrder;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until set.
	 */
	public List<SingleOptionInfo> getOptions() {
		return options;
	}

	public void setOptions(List<SingleOptionInfo> options) {
		this.options = options;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
 
}
