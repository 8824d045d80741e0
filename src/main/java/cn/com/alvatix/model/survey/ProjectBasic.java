/*
 * Mutable, serializable record of one project's settings: identity and description, status, launch
 * link, start and end dates, behaviour flags and redirect settings. Every field is public, and
 * each accessor reads or writes its field directly with no validation, so nothing here checks that
 * StartDate precedes EndDate or that strings are non-empty.
 */
package cn.com.alvatix.model.survey;

import cn.com.alvatix.Enumerations.sys.ProjectStatus;

import java.io.Serializable;
import java.util.Date;

public class ProjectBasic implements Serializable {
    /**
     * 实体序列化
     */
    private static final long serialVersionUID = 1L;
    public String PjId;
    public String Name;
    public String Description;
    /**
     * The constructor assigns nothing, so Status stays null until set.
     */
    public ProjectStatus Status;


    public String LaunchUrl;

    /**
     * Setters store the Date object passed in, not a copy, so a caller that changes that Date
     * afterwards also changes the stored start or end date.
     */
    public Date StartDate;
    public Date EndDate;

    public String Keywords;

    /**
     * These four booleans start false when a ProjectBasic is constructed, so every option is off
     * until a caller enables it.
     */
    public boolean AllowBack;

    public boolean AllowModify;

    public boolean UniqueLink;

    public boolean AllowContinue;

    /**
     * Kept as one string; this class neither parses nor splits the parameters.
     */
    public String ReceiveParams;

    public String RedirectParams;

    public String RedirectLink;

    public String SerialNumber;

    public ProjectBasic() {
    }

    public String getPjId() {
        return PjId;
    }

    public void setPjId(String pjId) {
        PjId = pjId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public ProjectStatus getStatus() {
        return Status;
    }

    public void setStatus(ProjectStatus status) {
        Status = status;
    }

    public String getLaunchUrl() {
        return LaunchUrl;
    }

    public void setLaunchUrl(String launchUrl) {
        LaunchUrl = launchUrl;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public String getKeywords() {
        return Keywords;
    }

    public void setKeywords(String keywords) {
        Keywords = keywords;
    }

    public boolean isAllowBack() {
        return AllowBack;
    }

    public void setAllowBack(boolean allowBack) {
        AllowBack = allowBack;
    }

    public boolean isAllowModify() {
        return AllowModify;
    }

    public void setAllowModify(boolean allowModify) {
        AllowModify = allowModify;
    }

    public boolean isUniqueLink() {
        return UniqueLink;
    }

    public void setUniqueLink(boolean uniqueLink) {
        UniqueLink = uniqueLink;
    }

    public boolean isAllowContinue() {
        return AllowContinue;
    }

    public void setAllowContinue(boolean allowContinue) {
        AllowContinue = allowContinue;
    }

    public String getReceiveParams() {
        return ReceiveParams;
    }

    public void setReceiveParams(String receiveParams) {
        ReceiveParams = receiveParams;
    }

    public String getRedirectParams() {
        return RedirectParams;
    }

    public void setRedirectParams(String redirectParams) {
        RedirectParams = redirectParams;
    }

    public String getRedirectLink() {
        return RedirectLink;
    }

    public void setRedirectLink(String redirectLink) {
        RedirectLink = redirectLink;
    }

    /**
     * Static accessor for the serialization version constant, which is 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }
}
