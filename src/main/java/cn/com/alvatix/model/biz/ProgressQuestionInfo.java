/*
 * Adds no fields to the inherited question state; its constructor only sets the question type to
 * Progress.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;

/**
 * 问卷进度条内容
 *
 */
public class ProgressQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public ProgressQuestionInfo() {
        this.setQuesType(QuestionType.Progress);
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
