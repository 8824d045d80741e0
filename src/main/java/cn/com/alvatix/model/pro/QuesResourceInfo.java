/*
 * Plain serializable record for a file resource attached to a question, a sub-question or an
 * option. The resource is located by the pair refId and refType, and the record also holds the
 * file name, the file content as a string, the resource type and a creation date. It has no
 * XStream annotations.
 */
package cn.com.alvatix.model.pro;

import cn.com.alvatix.Enumerations.pro.RefType;
import cn.com.alvatix.Enumerations.pro.ResourceType;

import java.io.Serializable;
import java.util.Date;

public class QuesResourceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    private long quesResourceId;
    /**
     * 可用于Main，Sub，或者Option资源
     */
    private long refId;
    /**
     * 用于区分是哪个表的id，是question，subquestion,还是option表
     */
    private RefType refType;
    /**
     * Stored without any check on characters or length.
     */
    private String fileName;
    /**
     * The content is kept as one String, so the whole file is held in memory with each instance
     * and is serialized with it.
     */
    private String basc64File;
    /**
     * This is an enum reference and may be null until it is set.
     */
    private ResourceType resourceType;
    private Date dateCreated;

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public RefType getRefType() {
        return refType;
    }

    public void setRefType(RefType refType) {
        this.refType = refType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBasc64File() {
        return basc64File;
    }

    public void setBasc64File(String basc64File) {
        this.basc64File = basc64File;
    }

    /**
     * @return the resourceType
     */
    public ResourceType getResourceType() {
        return resourceType;
    }

    /**
     * @param resourceType
     *            the resourceType to set
     */
    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getQuesResourceId() {
        return quesResourceId;
    }

    public void setQuesResourceId(long quesResourceId) {
        this.quesResourceId = quesResourceId;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // Returns the constant 1L used for serialization.
        return serialVersionUID;
    }

}
