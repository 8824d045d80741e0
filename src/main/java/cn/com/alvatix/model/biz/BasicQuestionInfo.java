/*
 * Holds the fields shared by every survey question and maps them to a Question XML element, with
 * QuestionConverter as the class-level XStream converter. Concrete question types extend it, set
 * quesType in their constructors and may override getNotRequired. It also keeps runtime links to a
 * parent loop or page question and to its slot in a loop, which this class never fills in itself.
 * clone returns a shallow copy, so lists and parent links stay shared with the original.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.biz.DisplayType;
import cn.com.alvatix.Enumerations.pro.QuestionScope;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.model.xstream.QuestionConverter;
import cn.com.alvatix.model.xstream.SkipAttrConverter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 基础问题基类
 */
@XStreamAlias(value = "Question", impl = BasicQuestionInfo.class)
@XStreamConverter(QuestionConverter.class)
public class BasicQuestionInfo implements Serializable,Cloneable {
    private static final long serialVersionUID = 1L;
	/**
	 * 问题ID
	 **/
	@XStreamAlias("QuestionId")
	@XStreamAsAttribute
	private long questionId;

	/**
	 * 问题展现类型
	 **/
	@XStreamAlias("DisplayType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private DisplayType displayType;

    /**
     * 如果父问题是Loop则用DisplayTypeValue记录父问题展现类型
     * **/
    @XStreamAlias("DisplayTypeValue")
    @XStreamConverter(SkipAttrConverter.class)
    private DisplayType displayTypeValue;

	/**
	 * 问题编码
	 **/
	@XStreamAlias("Code")
	@XStreamAsAttribute
	private String code ="";

    /**
     * 问题编码 带父编码, 为空时取code
     * **/
	private String allCode="";

	/**
	 * 问题类别
	 **/
	@XStreamAlias("QuesType")
	@XStreamConverter(EnumSingleValueConverter.class)
	private QuestionType quesType;

	/**
	 * 作用域
	 **/
	@XStreamAlias("Scope")
	@XStreamConverter(EnumSingleValueConverter.class)
	private QuestionScope scope;

	/**
	 * 问题级别
	 **/
	@XStreamAlias("Level")
	private byte level;

	/**
	 * 父问题ID
	 **/
	@XStreamAlias("ParentId")
	private long parentId;

	/**
	 * 逻辑列表
	 **/
	@XStreamAlias("PreLogic")
	private ArrayList<Logic> prelogic;

	/**
	 * 问题文本列表
	 **/
	@XStreamAlias("QuestionTexts")
	private List<QuestionTextInfo> questionTexts;

	/**
	 * 排序号
	 **/
	@XStreamAlias("OrderId")
	private short orderId;

	/**
	 * 是否有资源附件
	 **/
	@XStreamAlias("HasResource")
	private boolean hasResource;

    /**
     * 父Loop问题
     * **/
    private LoopQuestionInfo parentLoopQuest;

    //如果是在loop里 则记录自身是哪个loop的第几个子项
    private LoopSub currentLoopSub;

    //是否是Loop子问题
    private boolean loopChild;

    /**
     * Starts false and changes only through setInAutoRecord; the getter keeps the field's own
     * name, isInAutoRecord.
     */
    private boolean isInAutoRecord=false;
    /**
     * Null until setAudioSavedTo is called; like the loop and page links it carries no XStream
     * annotation.
     */
    private String audioSavedTo;
    //父Page问题
    private PageQuestionInfo parentPageQuest;


    /**
     * Returns the stored list itself, so adding to it changes this question's pre-logic; null
     * until set.
     */
    public ArrayList<Logic> getPrelogic() {
        return prelogic;
    }

    public void setPrelogic(ArrayList<Logic> prelogic) {
        this.prelogic = prelogic;
    }

    public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}
	public DisplayType getDisplayType() {
		return displayType;
	}

	public void setDisplayType(DisplayType displayType) {
		this.displayType = displayType;
	}
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

    public String getAllCode() {
        // Falls back to code when allCode is null or empty: with allCode "" and code "Q5" the
        // result is "Q5", and with allCode "A1" it is "A1". Both fields start as "", so an
        // untouched question yields "".
        return allCode!=null&&!"".equals(allCode)?allCode:code;
    }

    /**
     * Passing null or "" makes getAllCode report code again rather than the empty value.
     */
    public void setAllCode(String allCode) {
        this.allCode = allCode;
    }

    public QuestionType getQuesType() {
		return quesType;
	}

	public void setQuesType(QuestionType quesType) {
		this.quesType = quesType;
	}
	public QuestionScope getScope() {
		return scope;
	}

	public void setScope(QuestionScope scope) {
		this.scope = scope;
	}
	public byte getLevel() {
		return level;
	}

	public void setLevel(byte level) {
		this.level = level;
	}
	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/**
	 * Null until set; EndQuestionInfo starts it as an empty list in its constructor.
	 */
	public List<QuestionTextInfo> getQuestionTexts() {
		return questionTexts;
	}

	public void setQuestionTexts(List<QuestionTextInfo> questionTexts) {
		this.questionTexts = questionTexts;
	}
	public short getOrderId() {
		return orderId;
	}

	public void setOrderId(short orderId) {
		this.orderId = orderId;
	}
	public boolean getHasResource() {
		return hasResource;
	}

	public void setHasResource(boolean hasResource) {
		this.hasResource = hasResource;
	}

    public LoopQuestionInfo getParentLoopQuest() {
        return parentLoopQuest;
    }

    public void setParentLoopQuest(LoopQuestionInfo parentLoopQuest) {
        this.parentLoopQuest = parentLoopQuest;
    }

    public LoopSub getCurrentLoopSub() {
        return currentLoopSub;
    }

    public void setCurrentLoopSub(LoopSub currentLoopSub) {
        this.currentLoopSub = currentLoopSub;
    }

    public boolean isLoopChild() {
        return loopChild;
    }

    public void setLoopChild(boolean loopChild) {
        this.loopChild = loopChild;
    }

    public DisplayType getDisplayTypeValue() {
        return displayTypeValue;
    }

    public void setDisplayTypeValue(DisplayType displayTypeValue) {
        this.displayTypeValue = displayTypeValue;
    }

    public PageQuestionInfo getParentPageQuest() {
        return parentPageQuest;
    }

    public void setParentPageQuest(PageQuestionInfo parentPageQuest) {
        this.parentPageQuest = parentPageQuest;
    }

    public boolean isInAutoRecord() {
        return isInAutoRecord;
    }

    public void setInAutoRecord(boolean inAutoRecord) {
        isInAutoRecord = inAutoRecord;
    }

    public String getAudioSavedTo() {
        return audioSavedTo;
    }

    public void setAudioSavedTo(String audioSavedTo) {
        this.audioSavedTo = audioSavedTo;
    }

    /**
     * 是否非必答; 可不答的问题类型各自覆盖, 其余问题必答
     */
    public boolean getNotRequired() {
        // EmotitraceQuestionInfo and EncodeQuestionInfo override this with their stored
        // NotRequired flag, while Block, Condition, Directive, End and Info questions inherit this
        // false.
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field values only, so the copy shares prelogic, questionTexts,
        // currentLoopSub and the parent links with the original; because the class is Cloneable,
        // the declared exception is not raised here.
        return (BasicQuestionInfo)super.clone();
    }
}
