package cn.com.alvatix.model.pro;

import cn.com.alvatix.Enumerations.pro.DataCodeType;
import cn.com.alvatix.Enumerations.pro.DataType;
import cn.com.alvatix.Enumerations.pro.OtherDataValueType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;
import java.util.Date;

/**
 * Only Value and OptionId are aliased, as attributes of the Data element. Every other field that
 * XStream writes becomes a child element named exactly like the Java field, so ValueType keeps its
 * capital letter.
 */
@XStreamAlias("Data")
public class DataInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long dataId;
    private DataType dataType;
    private long respId;
    private long questionId;
    private long dataCodeId;
    /**
     * 值，如果时单选或多选则为optionId多选也是一条一条添加的或者直接为Mixin
     */
    @XStreamAlias("Value")
    @XStreamAsAttribute
    private String value;
    private OtherDataValueType ValueType;
    private Date dateCreated;
    private DataCodeType codeType;
    private long subId;
    /**
     * optionId is a primitive, so it is written as OptionId="0" when no option applies.
     */
    @XStreamAlias("OptionId")
    @XStreamAsAttribute
    private long optionId;
    /**
     * code and allCode start as empty strings, not null, so a fresh instance returns "" from both
     * getters.
     */
    private String code = "";
    private String allCode = "";
    private OtherDataInfo otherData;

    /**
     * @return the dataId
     */
    public long getDataId() {
        return dataId;
    }

    /**
     * @param dataId
     *            the dataId to set
     */
    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    /**
     * @return the dataType
     */
    public DataType getDataType() {
        return dataType;
    }

    /**
     * @param dataType
     *            the dataType to set
     */
    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the respId
     */
    public long getRespId() {
        return respId;
    }

    /**
     * @param respId
     *            the respId to set
     */
    public void setRespId(long respId) {
        this.respId = respId;
    }

    /**
     * @return the questionId
     */
    public long getQuestionId() {
        return questionId;
    }

    /**
     * @param questionId
     *            the questionId to set
     */
    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    /**
     * @return the dataCodeId
     */
    public long getDataCodeId() {
        return dataCodeId;
    }

    /**
     * @param dataCodeId
     *            the dataCodeId to set
     */
    public void setDataCodeId(long dataCodeId) {
        this.dataCodeId = dataCodeId;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the valueType
     */
    public OtherDataValueType getValueType() {
        return ValueType;
    }

    /**
     * @param valueType
     *            the valueType to set
     */
    public void setValueType(OtherDataValueType valueType) {
        ValueType = valueType;
    }

    /**
     * @return the dateCreated
     */
    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * @param dateCreated
     *            the dateCreated to set
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * @return the codeType
     */
    public DataCodeType getCodeType() {
        return codeType;
    }

    /**
     * @param codeType
     *            the codeType to set
     */
    public void setCodeType(DataCodeType codeType) {
        this.codeType = codeType;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * When allCode is null or empty, it is filled from code and kept. After a non-empty code has
     * been copied, a later setCode no longer changes allCode, so setAllCode is needed to update
     * it. While code is "", allCode stays "" and the copy repeats on each call.
     */
    public String getAllCode() {
        if (allCode == null || "".equals(allCode)) {
            allCode = code;
        }
        return allCode;
    }

    public void setAllCode(String allCode) {
        this.allCode = allCode;
    }

    /**
     * @return the otherData
     */
    public OtherDataInfo getOtherData() {
        return otherData;
    }

    /**
     * @param otherData
     *            the otherData to set
     */
    public void setOtherData(OtherDataInfo otherData) {
        this.otherData = otherData;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    // 用于Input的类型判定
    private String jumpCode;

    public String getJumpCode() {
        return jumpCode;
    }

    public void setJumpCode(String jumpCode) {
        this.jumpCode = jumpCode;
    }

    /**
     * The accessors are isTerminate/setTerminate, so bean tools see the property as "terminate",
     * not "isTerminate".
     */
    private boolean isTerminate;

    public boolean isTerminate() {
        return isTerminate;
    }

    public void setTerminate(boolean isTerminate) {
        this.isTerminate = isTerminate;
    }

}
