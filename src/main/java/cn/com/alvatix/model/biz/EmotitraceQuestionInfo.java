/*
 * Rating question model that stores its options as RatingOptionInfo items together with read-only,
 * optional-answer and display flags. Its constructor sets quesType to Rating.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * 表情问题
 */
public class EmotitraceQuestionInfo extends BasicQuestionInfo implements
		Serializable {
	
	private static final long serialVersionUID = 1L;


    /**
     * 是否为只读
     **/
    @XStreamAlias("ReadOnly")
    private boolean readOnly;

    /**
     * Backs the getNotRequired override, so this question type can report itself as optional,
     * whereas the base method always answers false.
     */
    @XStreamAlias("NotRequired")
    private boolean notRequired;

    @XStreamAlias("Options")
    private List<RatingOptionInfo> options;

    @XStreamAlias("OnlyShowFirstAndLast")
    private boolean onlyShowFirstAndLast;

    public EmotitraceQuestionInfo() {
        super();
        this.setQuesType(QuestionType.Rating);
    }

    public List<RatingOptionInfo> getOptions() {
        return options;
    }

    public void setOptions(List<RatingOptionInfo> options) {
        this.options = options;
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Overrides BasicQuestionInfo.getNotRequired by returning the stored flag instead of the base
     * constant false.
     */
    public boolean getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(boolean notRequired) {
        this.notRequired = notRequired;
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isOnlyShowFirstAndLast() {
		return onlyShowFirstAndLast;
	}

	public void setOnlyShowFirstAndLast(boolean onlyShowFirstAndLast) {
		this.onlyShowFirstAndLast = onlyShowFirstAndLast;
	}

	
}
