/*
 * Lists respondent states from Normal to Delete, each with a settable name starting equal to its
 * identifier. The XStream annotations give the type the alias Status and have XStream read and
 * write a value as one piece of text through EnumSingleValueConverter. toEnum converts text to a
 * state, trying the exact identifier before a case-insensitive name match.
 */
package cn.com.alvatix.Enumerations.pro;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

/**
 * Respondent status
 */
@XStreamAlias("Status")
@XStreamConverter(value = EnumSingleValueConverter.class)
public enum RespondentStatus {
    Normal("Normal"),
    InComplete("InComplete"),
    TimeOut("TimeOut"),
    Complete("Complete"),
    ScreenOut("ScreenOut"),
    QuotaFull("QuotaFull"),
    OverQuota("OverQuota"),
    Error("Error"),
    WaitComplete("WaitComplete"),
    Canceled("Canceled"),
    UploadComplete("UploadComplete"),
    Delete("Delete");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    RespondentStatus(String name) {
        this.name = name;
    }

    /**
     * Create a RespondentStatus object by name
     *
     * @param name name
     * @return return a RespondentStatus object
     */
    public static RespondentStatus toEnum(String name) {
        try {
            return RespondentStatus.valueOf(RespondentStatus.class, name);
        } catch (Exception e) {
            // toEnum("timeout") misses valueOf because of case and returns TimeOut here; null or
            // unknown text throws IllegalArgumentException.
            RespondentStatus[] statues = RespondentStatus.values();
            for (RespondentStatus status : statues) {
                if (status.getName().equalsIgnoreCase(name)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to RespondentStatus enum");
        }
    }
}
