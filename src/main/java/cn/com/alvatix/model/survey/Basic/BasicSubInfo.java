/*
 * Mutable, serializable record for one sub-item of a question, tied to its question by QuestionId
 * and placed by OrderId. Every field is public, and each getter or setter reads or writes its
 * field directly with no checks, so the two access paths are interchangeable. Scope starts as
 * SubScope.Show and IsOpenText as false; the other booleans start false, and the Resources and
 * SubTexts lists stay null until set.
 */
package cn.com.alvatix.model.survey.Basic;

import cn.com.alvatix.model.survey.Enum.SubScope;
import cn.com.alvatix.Enumerations.pro.SubType;
import cn.com.alvatix.model.survey.PRO.QuesResourceInfo;
import cn.com.alvatix.model.survey.PRO.QuesSubTextInfo;

import java.io.Serializable;
import java.util.List;

public class BasicSubInfo implements Serializable {
    /**
     * 实体序列化
     */
    private static final long serialVersionUID = 1L;
    public String Code;


    public boolean IsKeepPosition;


    public String InputValueRegular;


    public boolean IsOpentextForAll;


    /**
     * Stored separately from Resources; nothing in this class keeps the flag in step with whether
     * that list is null or empty.
     */
    public boolean HasResource;


    /**
     * The constructor creates no list, so this is null until setResources or a direct write fills
     * it.
     */
    public List<QuesResourceInfo> Resources;


    public List<QuesSubTextInfo> SubTexts;


    public BasicSubInfo(){
    }


    public long QuesSubId;


    public long QuestionId;


    /**
     * A sub built with the no-argument constructor therefore has Show scope unless a caller
     * assigns another value.
     */
    public SubScope Scope = SubScope.Show;


    public SubType subType;


    /**
     * Held as a short, so order values above 32767 cannot be stored here.
     */
    public short OrderId;


    public boolean IsOpenText = false;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public long getQuesSubId() {
        return QuesSubId;
    }

    public void setQuesSubId(long quesSubId) {
        QuesSubId = quesSubId;
    }

    public long getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(long questionId) {
        QuestionId = questionId;
    }

    public SubScope getScope() {
        return Scope;
    }

    public void setScope(SubScope scope) {
        Scope = scope;
    }

    public SubType getSubType() {
        return subType;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public short getOrderId() {
        return OrderId;
    }

    public void setOrderId(short orderId) {
        OrderId = orderId;
    }

    /**
     * Boolean accessors keep the field's Is prefix, as in isIsOpenText, so JavaBeans introspection
     * reports the property as isOpenText rather than openText.
     */
    public boolean isIsOpenText() {
        return IsOpenText;
    }

    public void setIsOpenText(boolean isOpenText) {
        IsOpenText = isOpenText;
    }

    public boolean isIsKeepPosition() {
        return IsKeepPosition;
    }

    public void setIsKeepPosition(boolean isKeepPosition) {
        IsKeepPosition = isKeepPosition;
    }

    public String getInputValueRegular() {
        return InputValueRegular;
    }

    public void setInputValueRegular(String inputValueRegular) {
        InputValueRegular = inputValueRegular;
    }

    public boolean isIsOpentextForAll() {
        return IsOpentextForAll;
    }

    public void setIsOpentextForAll(boolean isOpentextForAll) {
        IsOpentextForAll = isOpentextForAll;
    }

    public boolean isHasResource() {
        return HasResource;
    }

    public void setHasResource(boolean hasResource) {
        HasResource = hasResource;
    }

    public List<QuesResourceInfo> getResources() {
        return Resources;
    }

    public void setResources(List<QuesResourceInfo> resources) {
        Resources = resources;
    }

    public List<QuesSubTextInfo> getSubTexts() {
        return SubTexts;
    }

    public void setSubTexts(List<QuesSubTextInfo> subTexts) {
        SubTexts = subTexts;
    }

    /**
     * Static accessor for the serialization version constant, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
