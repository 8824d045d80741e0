/*
 * Plain serializable record of a sub-question under a question. It holds its code, scope, type,
 * display order, open-text flags, a resource flag and a creation date. Each flag is a Boolean
 * wrapper, so an unset flag is null rather than false.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.Enumerations.pro.SubScope;
import cn.com.alvatix.Enumerations.pro.SubType;

import java.io.Serializable;
import java.util.Date;

public class QuesSubInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long quesSubId;
    /**
     * Links the sub-question to its parent question's id, and reads as 0 when unset.
     */
    private long questionId;
    /**
     * The field name starts with a capital letter, which lets the setter assign it without this,
     * since the lowercase parameter does not shadow it.
     */
    private String Code;
    private SubScope scope;
    private SubType type;
    /**
     * This is a short, so order values are limited to the range -32768 to 32767.
     */
    private short orderId;
    /**
     * Writing a condition such as if (getIsOpenText()) unboxes the value and throws
     * NullPointerException when the flag was never set.
     */
    private Boolean isOpenText;
    private Boolean isOpentextForAll;
    /**
     * This is nullable like the other flags, and callers should test it for null before unboxing.
     */
    private Boolean HasResource;
    private Date dateCreated;

    public long getQuesSubId() {
        return quesSubId;
    }

    public void setQuesSubId(long quesSubId) {
        this.quesSubId = quesSubId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public SubScope getScope() {
        return scope;
    }

    public void setScope(SubScope scope) {
        this.scope = scope;
    }

    public SubType getType() {
        return type;
    }

    public void setType(SubType type) {
        this.type = type;
    }

    public short getOrderId() {
        return orderId;
    }

    public void setOrderId(short orderId) {
        this.orderId = orderId;
    }

    public Boolean getIsOpenText() {
        return isOpenText;
    }

    public void setIsOpenText(Boolean isOpenText) {
        this.isOpenText = isOpenText;
    }

    public Boolean getIsOpentextForAll() {
        return isOpentextForAll;
    }

    public void setIsOpentextForAll(Boolean isOpentextForAll) {
        this.isOpentextForAll = isOpentextForAll;
    }

    public Boolean getHasResource() {
        return HasResource;
    }

    public void setHasResource(Boolean hasResource) {
        HasResource = hasResource;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
