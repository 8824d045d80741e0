/*
 * Holds a position question's settings: a NotRequired flag and an autoRecord flag, both false on a
 * new instance, with the constructor setting the type to Position; neither field has XStream
 * annotations.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;

public class PositionQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 是否必答
     */
    private boolean isNotRequired;

    /**
     * 自动抓取位置，默认为false
     */
    private boolean autoRecord;

    /**
     * The field is named isNotRequired, so the getter and setter pair is isNotRequired and
     * setNotRequired.
     */
    public boolean isNotRequired() {
        return isNotRequired;
    }

    public void setNotRequired(boolean notRequired) {
        isNotRequired = notRequired;
    }

    public PositionQuestionInfo() {
        this.setQuesType(QuestionType.Position);
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the autoRecord
     */
    public boolean isAutoRecord() {
        return autoRecord;
    }

    /**
     * @param autoRecord
     *            the autoRecord to set
     */
    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

}
