/*
 * Serializable wrapper around a raw ArrayList of questions, null until setQuestions runs; because
 * the list is raw, it accepts any element type, and readers must cast each element.
 */
package cn.com.alvatix.model.survey;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionNaire implements Serializable {
    /**
     * 实体序列化
     */
    private static final long serialVersionUID = 1L;
    public QuestionNaire() {
    }

    public ArrayList questions;
    public ArrayList getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList questions) {
        this.questions = questions;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
