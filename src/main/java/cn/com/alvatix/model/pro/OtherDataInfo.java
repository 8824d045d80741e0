/*
 * Holds the value typed directly for an option answer, as text, number or date, keyed by the
 * owning data record's id and carrying an allCode string. The date getter derives its result from
 * textValue through ConvertToDateUtil.formatDate and stores it in dateValue, so reading the date
 * can change the object's state.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.util.ConvertToDateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 * 选项直接输入优化类
 *
 */
public class OtherDataInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long dataId; // Data.DataId
    private String textValue;
    /**
     * This is a primitive double, so an unset value and an entered 0 both read as 0.0.
     */
    private double numericValue;
    private Date dateValue;
    private String allCode;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public double getNumericValue() {
        return numericValue;
    }

    public void setNumericValue(double numericValue) {
        this.numericValue = numericValue;
    }

    /**
     * A textValue that ConvertToDateUtil.formatDate reads as a date replaces the stored dateValue;
     * otherwise the value from setDateValue is returned.
     */
    public Date getDateValue() {
        // This runs on every call, so a date parsed from the text overrides any value given to
        // setDateValue.
        Date textDate = ConvertToDateUtil.formatDate(textValue);
        if (textDate != null) {
            // Writing the parsed date back means a later call still returns it, even if textValue
            // has since changed to text that does not parse.
            dateValue = textDate;
        }

        return dateValue;
    }

    public void setDateValue(Date dateValue) {
        this.dateValue = dateValue;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAllCode() {
        return allCode;
    }

    public void setAllCode(String allCode) {
        this.allCode = allCode;
    }
}
