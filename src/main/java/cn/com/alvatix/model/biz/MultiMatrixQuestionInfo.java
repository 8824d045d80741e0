/*
 * A multi-choice matrix question. The constructor sets QuestionType.MatrixMulti. The question
 * holds MultiMatrixOptionInfo options under Options and MatrixSubInfo rows under Subs. Four
 * OptionOrder settings, each a single enum value, cover sub groups, subs, option groups and
 * options. Vertical, NotRequired and ExclusiveForSub flags complete it. Apart from the option
 * class and the type, it matches MatrixQuestionInfo, and all methods are accessors.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiMatrixQuestionInfo extends BasicQuestionInfo  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@XStreamAlias("Vertical")
	private boolean vertical;
	
	/**
	 * The rows are typed as MatrixSubInfo, the same row class the single-choice matrix uses, not
	 * MultiMatrixSubInfo.
	 */
	@XStreamAlias(value = "Subs", impl = MatrixSubInfo.class)
	private ArrayList<MatrixSubInfo> matrixSubs;	
	
	/**
	 * The alias names the element Options and gives MultiMatrixOptionInfo as its impl class.
	 */
	@XStreamAlias(value = "Options", impl = MultiMatrixOptionInfo.class)
	private ArrayList<MultiMatrixOptionInfo> options;
	
	
	/**
	 * False by default, like the Vertical and ExclusiveForSub flags.
	 */
	@XStreamAlias("NotRequired")
	private boolean notRequired;
	public boolean getNotRequired() {
		return notRequired;
	}
	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}
	
	@XStreamAlias("ExclusiveForSub")
	private boolean exclusiveForSub;
	
	public boolean isExclusiveForSub() {
		return exclusiveForSub;
	}
	public void setExclusiveForSub(boolean exclusiveForSub) {
		this.exclusiveForSub = exclusiveForSub;
	}
	
	/**
	 * Runs after the BasicQuestionInfo constructor, so MatrixMulti replaces any type the base set.
	 * setQuesType can still change it afterwards.
	 */
	public MultiMatrixQuestionInfo()
	{
		this.setQuesType(QuestionType.MatrixMulti);
	}
	
	/**
	 * Like the other three order fields, this one is converted to a single OptionOrder text value
	 * by EnumSingleValueConverter.
	 */
	@XStreamAlias("SubGroupOrder")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionOrder subGroupOrder;
	
	@XStreamAlias("SubOrder")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionOrder subOrder;
	
	@XStreamAlias("OptionGroupOrder")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionOrder optionGroupOrder;
	
	
	@XStreamAlias("OptionOrder")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionOrder optionOrder;
	
	public OptionOrder getSubGroupOrder() {
		return subGroupOrder;
	}
	public void setSubGroupOrder(OptionOrder subGroupOrder) {
		this.subGroupOrder = subGroupOrder;
	}
	public OptionOrder getSubOrder() {
		return subOrder;
	}
	public void setSubOrder(OptionOrder subOrder) {
		this.subOrder = subOrder;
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
	public boolean getVertical() {
		return vertical;
	}
	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
	/**
	 * Static access to the serialization constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public ArrayList<MultiMatrixOptionInfo> getOptions() {
		return options;
	}
	public void setOptions(ArrayList<MultiMatrixOptionInfo> options) {
		this.options = options;
	}
	public ArrayList<MatrixSubInfo> getMatrixSubs() {
		return matrixSubs;
	}
	public void setMatrixSubs(ArrayList<MatrixSubInfo> matrixSubs) {
		this.matrixSubs = matrixSubs;
	}
}
