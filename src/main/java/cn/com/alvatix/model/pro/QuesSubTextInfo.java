/*
 * Holds one language's texts for a sub-question. XStream maps it to a SubText element with
 * QuesSubId as an attribute, and with LanguageCode and TextForMins as child elements.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("SubText")
public class QuesSubTextInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @XStreamAlias("QuesSubId")
    @XStreamAsAttribute
    private long quesSubId;
    @XStreamAlias("LanguageCode")
    private int languageCode;
    /**
     * Items are nested under one TextForMins element rather than written as implicit siblings.
     */
    @XStreamAlias("TextForMins")
    private List<TextForMinInfo> textForMin;

    public long getQuesSubId() {
        return quesSubId;
    }

    public void setQuesSubId(long quesSubId) {
        this.quesSubId = quesSubId;
    }

    public int getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(int languageCode) {
        this.languageCode = languageCode;
    }

    public List<TextForMinInfo> getTextForMin() {
        return textForMin;
    }

    public void setTextForMin(List<TextForMinInfo> textForMin) {
        this.textForMin = textForMin;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
