/*
 * Models a page that groups child questions, with the question type set to Loop. Only childNode
 * and quesOrder carry XStream annotations. The child question list, the jumped flag and the
 * loopMasked flag are plain fields. The question order can be reached through two getter and
 * setter pairs that share the single quesOrder field.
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

public class PageQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 页内跳转,默认值:false
     */
    private boolean jumped;
    /**
     * Page页中是否有遮罩，XML数据中不存在
     */
    private boolean loopMasked;

    /**
     * Page页中包含的子问题列表
     */
    private ArrayList<BasicQuestionInfo> childQuestions;

    /**
     * 每个Loop的名称
     */
    @XStreamAlias("ChildNodes")
    @XStreamConverter(value = SkipAttrConverter.class)
    private ArrayList<ChildNode> childNode;

    /**
     * 子问题排列顺序
     */
    @XStreamAlias("QuesOrder")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private OptionOrder quesOrder;

    /**
     * Clears the inherited question texts and then sets the type to Loop; a page starts with no
     * child questions, no child nodes, no order and both flags false.
     */
    public PageQuestionInfo() {
        this.setQuestionTexts(null);
        this.setQuesType(QuestionType.Loop);
    }


    // get set方法


    /**
     * @return the questionOrder
     */
    public OptionOrder getQuestionOrder() {
        // Reads the same field as getQuesOrder, so a value set through either setter is seen by
        // both getters.
        return quesOrder;
    }

    /**
     * @param questionOrder
     *            the questionOrder to set
     */
    public void setQuestionOrder(OptionOrder questionOrder) {
        this.quesOrder = questionOrder;
    }

    public ArrayList<BasicQuestionInfo> getChildQuestions() {
        // Creates the list on first access so callers can add children without a null check; this
        // also happens after setChildQuestions(null).
        if (childQuestions == null) {
            childQuestions = new ArrayList<BasicQuestionInfo>();
        }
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


    public boolean isLoopMasked() {
        return loopMasked;
    }


    public void setLoopMasked(boolean loopMasked) {
        this.loopMasked = loopMasked;
    }


    /**
     * @return the childNode
     */
    public ArrayList<ChildNode> getChildNode() {
        // Unlike getChildQuestions, this returns null until a list is set.
        return childNode;
    }

    /**
     * @param childNode
     *            the childNode to set
     */
    public void setChildNode(ArrayList<ChildNode> childNode) {
        this.childNode = childNode;
    }


    /**
     * @return the jumped
     */
    public boolean isJumped() {
        return jumped;
    }


    /**
     * @param jumped the jumped to set
     */
    public void setJumped(boolean jumped) {
        this.jumped = jumped;
    }
}
