/*
 * Holds one background answer: a code, the question id it belongs to and a list of Data entries.
 * SampleData keeps a list of these, and every getter and setter passes the same reference straight
 * through.
 */
package cn.com.alvatix.model.survey;

import cn.com.alvatix.model.survey.Basic.Data;

import java.io.Serializable;
import java.util.List;

public class BackgroundData implements Serializable {
    private String Code;
    private String QuestionId;
    private List<Data> Datas;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    /**
     * The fully qualified type here is the same Data imported above, so callers of either accessor
     * see one list type.
     */
    public List<cn.com.alvatix.model.survey.Basic.Data> getDatas() {
        return Datas;
    }

    public void setDatas(List<cn.com.alvatix.model.survey.Basic.Data> datas) {
        Datas = datas;
    }
}
