/*
 * A single-choice matrix question. The constructor sets QuestionType.MatrixSingle. The question
 * holds MatrixOptionInfo options under Options and MatrixSubInfo rows under Subs. Four OptionOrder
 * settings cover sub groups, subs, option groups and options, and each is written as one enum
 * value. Vertical, ExclusiveForSub and NotRequired flags complete it. MultiMatrixQuestionInfo has
 * the same shape with MultiMatrixOptionInfo options and the MatrixMulti type.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;

public class MatrixQuestionInfo extends BasicQuestionInfo  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@XStreamAlias("Vertical")
	private boolean vertical;
	
	/**
	 * The alias names the element Options and gives MatrixOptionInfo as its impl class.
	 */
	@XStreamAlias(value = "Options", impl = MatrixOptionInfo.class)
	private ArrayList<MatrixOptionInfo> options;
	
	/**
	 * The Java field is matrixSubs, but XStream reads and writes it as Subs.
	 */
	@XStreamAlias(value = "Subs", impl = MatrixSubInfo.class)
	private ArrayList<MatrixSubInfo> matrixSubs;	
	
	/**
	 * Boolean flags default to false, so a freshly built question is not ExclusiveForSub and not
	 * NotRequired until set.
	 */
	@XStreamAlias("ExclusiveForSub")
	private boolean exclusiveForSub;
	
	@XStreamAlias("NotRequired")
	private boolean notRequired;
	/**
	 * This boolean getter uses the get prefix while isExclusiveForSub uses is; both are valid
	 * JavaBeans boolean getters.
	 */
	public boolean getNotRequired() {
		return notRequired;
	}
	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}
	public boolean isExclusiveForSub() {
		return exclusiveForSub;
	}
	public void setExclusiveForSub(boolean exclusiveForSub) {
		this.exclusiveForSub = exclusiveForSub;
	}
	
	/**
	 * Runs after the BasicQuestionInfo constructor, so MatrixSingle replaces any type the base
	 * set. setQuesType can still change it afterwards.
	 */
	public MatrixQuestionInfo()
	{
		this.setQuesType(QuestionType.MatrixSingle);
	}
	
	/**
	 * Each of the four order fields goes through EnumSingleValueConverter, so each appears in XML
	 * as a single OptionOrder value.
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
	public ArrayList<MatrixOptionInfo> getOptions() {
		return options;
	}
	public void setOptions(ArrayList<MatrixOptionInfo> options) {
		this.options = options;
	}
	public ArrayList<MatrixSubInfo> getMatrixSubs() {
		return matrixSubs;
	}
	public void setMatrixSubs(ArrayList<MatrixSubInfo> matrixSubs) {
		this.matrixSubs = matrixSubs;
	}
	
	
	
	
}
