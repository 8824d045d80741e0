/*
 * Plain serializable record of one respondent. It holds the respondent's id, a sequence code
 * string, a status, a respondent type and a creation date, with no XStream annotations and no
 * validation.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.Enumerations.pro.RespType;
import cn.com.alvatix.Enumerations.sys.RespStatusType;

import java.io.Serializable;
import java.util.Date;

public class RespondentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long respId;
    /**
     * Stored as given, with no format or uniqueness check.
     */
    private String sequenceCode;
    /**
     * This status uses RespStatusType, which is a different enum type from the RespondentStatus
     * held by EndLogicInfo, so values must be converted to move between the two.
     */
    private RespStatusType respStatus;
    private Date dateCreated;
    private RespType respType;

    public long getRespId() {
        return respId;
    }

    public void setRespId(long respId) {
        this.respId = respId;
    }

    public String getSequenceCode() {
        return sequenceCode;
    }

    public void setSequenceCode(String sequenceCode) {
        this.sequenceCode = sequenceCode;
    }

    public RespStatusType getRespStatus() {
        return respStatus;
    }

    public void setRespStatus(RespStatusType respStatus) {
        this.respStatus = respStatus;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * @return the respType
     */
    public RespType getRespType() {
        return respType;
    }

    /**
     * @param respType
     *            the respType to set
     */
    public void setRespType(RespType respType) {
        this.respType = respType;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // Returns the constant 1L used for serialization.
        return serialVersionUID;
    }

}
