/*
 * Plain serializable record of a survey question. It holds its entity type, display view id,
 * optional code, scope, its level with a parent id, display order, resource and deletion flags,
 * the creating user's id and a creation date. It has no XStream annotations and does no
 * validation.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.Enumerations.pro.QuestionScope;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import java.io.Serializable;
import java.util.Date;

public class QuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private long questionId;
    /**
     * 实体类型
     */
    private QuestionType quesType;
    /**
     * 问题显示内容Id
     */
    private short viewTypeId;
    /**
     * 某些开放式问题，用户可能要指定Code
     */
    private String code;
    /**
     * The scope is an enum reference and is null until it is set.
     */
    private QuestionScope scope;
    /**
     * 0: Main 1 Sub
     */
    private byte level;
    /**
     * This is a primitive long, so it reads as 0 when no parent id was set.
     */
    private long parentId;
    /**
     * This is a short, so order values cannot exceed 32767.
     */
    private short orderId;
    /**
     * This Boolean wrapper is null when unset, and unboxing it in a condition then throws
     * NullPointerException.
     */
    private Boolean HasResource;
    /**
     * This flag is a nullable Boolean like HasResource, so a null check is needed before treating
     * it as true or false.
     */
    private Boolean IsDeleted;
    /**
     * Holds the id of the user who created the question, and reads as 0 when unset.
     */
    private long creatoruserPassportId;
    private Date dateCreated;

    public long getQuestionId() {
        return this.questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public QuestionType getQuesType() {
        return quesType;
    }

    public void setQuesType(QuestionType quesType) {
        this.quesType = quesType;
    }

    public short getViewTypeId() {
        return viewTypeId;
    }

    public void setViewTypeId(short viewTypeId) {
        this.viewTypeId = viewTypeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    /**
     * The value is stored as given, with no check that it is 0 or 1 as the field comment lists.
     */
    public void setLevel(byte level) {
        this.level = level;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public short getOrderId() {
        return orderId;
    }

    public void setOrderId(short orderId) {
        this.orderId = orderId;
    }

    public Boolean getHasResource() {
        return HasResource;
    }

    public void setHasResource(Boolean hasResource) {
        HasResource = hasResource;
    }

    public Boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        // Assigns without this, which is possible because the capitalized field name differs from
        // the parameter.
        IsDeleted = isDeleted;
    }

    public long getCreatoruserPassportId() {
        return creatoruserPassportId;
    }

    public void setCreatoruserPassportId(long creatoruserPassportId) {
        this.creatoruserPassportId = creatoruserPassportId;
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
