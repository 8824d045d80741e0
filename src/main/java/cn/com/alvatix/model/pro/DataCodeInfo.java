/*
 * Plain serializable bean for one code-assignment record. It ties a question or repeated group, a
 * sub-question and an option to a code string and a creation date. It has no XStream annotations
 * and does no validation.
 */
package cn.com.alvatix.model.pro;

import java.io.Serializable;
import java.util.Date;

public class DataCodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long dataCodeId;
    /**
     * 0: 为普通问题 1：重复的maxin 2：重复的mainhidden 9：终止给码
     */
    private short codeType;
    /**
     * 普通给码时，为实际的qid 重复给码时，为重复的maxin的id
     */
    private long questionId;
    /**
     * 重复问题的给码时仍然是真正的subid，非重复问题无意义
     */
    private long subId;
    private long optionId;
    /**
     * 不存在重复，code即为整个调查中的最终所有有效code。 不重复问题存储真实code，只有重复的maxin question才会存allCode
     */
    private String allCode;
    private Date createDate;

    public long getDataCodeId() {
        return dataCodeId;
    }

    public void setDataCodeId(long dataCodeId) {
        this.dataCodeId = dataCodeId;
    }

    public short getCodeType() {
        return codeType;
    }

    /**
     * There is no range check, so values other than the ones listed on the field are stored as
     * given.
     */
    public void setCodeType(short codeType) {
        this.codeType = codeType;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    /**
     * @return the allCode
     */
    public String getAllCode() {
        // Returns the stored string as is. Unlike DataInfo.getAllCode, it has no fallback to
        // another field when the value is null or empty.
        return allCode;
    }

    /**
     * @param allCode
     *            the allCode to set
     */
    public void setAllCode(String allCode) {
        this.allCode = allCode;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // Static accessor that returns the class's serialization constant, 1L.
        return serialVersionUID;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
