/*
 * Grid question model holding four OptionOrder settings, for option groups, options, sub groups
 * and subs. None of these fields has an XStream annotation. It sets no quesType when constructed,
 * so that value stays null until set.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;

import java.io.Serializable;

public class GridQuestionInfo extends BasicQuestionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private OptionOrder optionGroupOrderType;

    private OptionOrder optionOrderType;

    private OptionOrder subGroupOrderType;

    private OptionOrder subOrdertype;

    public OptionOrder getSubGroupOrderType() {
        return subGroupOrderType;
    }

    public void setSubGroupOrderType(OptionOrder subGroupOrderType) {
        this.subGroupOrderType = subGroupOrderType;
    }

    /**
     * The getter keeps the field's lower-case spelling, getSubOrdertype.
     */
    public OptionOrder getSubOrdertype() {
        return subOrdertype;
    }

    public void setSubOrdertype(OptionOrder subOrdertype) {
        this.subOrdertype = subOrdertype;
    }

    public OptionOrder getOptionGroupOrderType() {
        return optionGroupOrderType;
    }

    public void setOptionGroupOrderType(OptionOrder optionGroupOrderType) {
        this.optionGroupOrderType = optionGroupOrderType;
    }

    public OptionOrder getOptionOrderType() {
        return optionOrderType;
    }

    public void setOptionOrderType(OptionOrder optionOrderType) {
        this.optionOrderType = optionOrderType;
    }
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
