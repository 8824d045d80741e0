/*
 * Describes a timer question, typed Timer by its constructor, with an auto-record flag, a format
 * string and a not-required flag, each mapped to its aliased XML element.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

public class TimerQuestionInfo extends BasicQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	//是否自动记录
    @XStreamAlias("AutoRecord")
    private boolean autoRecord;
    
    @XStreamAlias("Format")
    private String format;
    
    @XStreamAlias("NotRequired")
    private boolean notRequired;

	public boolean isAutoRecord() {
		return autoRecord;
	}

	public void setAutoRecord(boolean autoRecord) {
		this.autoRecord = autoRecord;
	}

	/**
	 * The format text is stored as given; nothing here parses or checks it.
	 */
	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public boolean getNotRequired() {
		return notRequired;
	}

	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}
    
    /**
     * Sets the question type so every new instance reports itself as Timer.
     */
    public TimerQuestionInfo(){
    	setQuesType(QuestionType.Timer);
    }

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
    
    
}
