/*
 * Holds one loop question for XStream XML mapping. The constructor fixes its type to
 * QuestionType.Loop and clears the inherited question texts. The fields add a list of LoopSub
 * entries, two OptionOrder settings, child questions, child nodes and a mask flag. Every other
 * method is a plain accessor and no list is copied, so callers share any list they pass in or get
 * back.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.model.xstream.SkipAttrConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class LoopQuestionInfo extends BasicQuestionInfo implements Serializable {

	/**
	 * Runs after the BasicQuestionInfo constructor, so the null texts and the Loop type replace
	 * whatever the base set. A later setQuesType call can still change the type.
	 */
	public LoopQuestionInfo() {
		this.setQuestionTexts(null);
		this.setQuesType(QuestionType.Loop);
	}
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * EnumSingleValueConverter writes the enum as one text value and parses it back, instead of
	 * writing it as a nested element.
	 */
	@XStreamAlias("SubOrder")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionOrder subOrder;
	
	@XStreamAlias("QuesOrder")
	@XStreamConverter(EnumSingleValueConverter.class)
	private OptionOrder quesOrder;
	/**
	 * The Java field is subs but the XML element is Subs, with LoopSub given as the alias's impl
	 * class.
	 */
	@XStreamAlias(value = "Subs", impl = LoopSub.class)
	private ArrayList<LoopSub> subs;
	public ArrayList<LoopSub> getSubs() {
		return subs;
	}
	public void setSubs(ArrayList<LoopSub> subs) {
		this.subs = subs;
	}
	public OptionOrder getSubOrder() {
		return subOrder;
	}
	public void setSubOrder(OptionOrder subOrder) {
		this.subOrder = subOrder;
	}
	/**
	 * getQuestionOrder/setQuestionOrder and getQuesOrder/setQuesOrder all use the single quesOrder
	 * field, so a value set through either pair is read back through both.
	 */
	public OptionOrder getQuestionOrder() {
		return quesOrder;
	}
	public void setQuestionOrder(OptionOrder questionOrder) {
		this.quesOrder = questionOrder;
	}
	/**
	 * Has no XStreamAlias, so XStream maps it under its own field name.
	 */
	private ArrayList<BasicQuestionInfo> childQuestions;
	public ArrayList<BasicQuestionInfo> getChildQuestions() {
		return childQuestions;
	}
	public void setChildQuestions(ArrayList<BasicQuestionInfo> childQuestions) {
		this.childQuestions = childQuestions;
	}
	public OptionOrder getQuesOrder() {
		return quesOrder;
	}
	public void setQuesOrder(OptionOrder quesOrder) {
		this.quesOrder = quesOrder;
	}

	/**
	 * A plain boolean with no alias, so it is false until setLoopMasked(true) is called.
	 */
	private boolean loopMasked;
	public boolean isLoopMasked() {
		return loopMasked;
	}
	public void setLoopMasked(boolean loopMasked) {
		this.loopMasked = loopMasked;
	}


	/**
	 * Read and written through SkipAttrConverter rather than XStream's default collection
	 * handling, under the element name ChildNodes.
	 */
	@XStreamAlias("ChildNodes")
	@XStreamConverter(SkipAttrConverter.class)
	private ArrayList<ChildNode> childNode;


	public ArrayList<ChildNode> getChildNode() {
		return childNode;
	}
	public void setChildNode(ArrayList<ChildNode> childNode) {
		this.childNode = childNode;
	}

}
