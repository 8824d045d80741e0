/*
 * Holds one section's id, title, image source, description, child type name, int child count and
 * creation date, plus an int currentSectionType. The accessors only store and return fields.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class Section implements Serializable {

    private String SectionId;
    private String Title;
    private String ImageSrc;
    private String Description;
    /**
     * ChildType is a String while ChildCount and currentSectionType are ints, so compare ChildType
     * values with equals, not ==.
     */
    private String ChildType;
    private int ChildCount;
    private String DateCreated;
    /**
     * The only field named in lower camel case. Its setter needs "this." because the parameter has
     * the same name; without it, the assignment would write the parameter to itself.
     */
    private int currentSectionType;

    public int getCurrentSectionType() {
        return currentSectionType;
    }

    public void setCurrentSectionType(int currentSectionType) {
        this.currentSectionType = currentSectionType;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String sectionId) {
        SectionId = sectionId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageSrc() {
        return ImageSrc;
    }

    public void setImageSrc(String imageSrc) {
        ImageSrc = imageSrc;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getChildType() {
        return ChildType;
    }

    public void setChildType(String childType) {
        ChildType = childType;
    }

    public int getChildCount() {
        return ChildCount;
    }

    public void setChildCount(int childCount) {
        ChildCount = childCount;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

}
