/*
 * Lists logic rule kinds such as AskedCondition, Masking and MaskSub; toEnum converts text to a
 * constant, trying the exact identifier and then each constant's name ignoring case.
 */
package cn.com.alvatix.Enumerations.biz.api;

public enum LogicType {

    AskedCondition("AskedCondition"),

    JumpedCondition("JumpedCondition"),

    AutoSetValue("AutoSetValue"),

    Masking("Masking"),

    MaskSub("MaskSub");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    LogicType(String name) {
        this.name = name;
    }

    /**
     * Create a LogicType object by name
     *
     * @param name name
     * @return LogicType
     */
    public static LogicType toEnum(String name) {
        try {
            return LogicType.valueOf(LogicType.class, name);
        } catch (Exception e) {
            // valueOf is case-sensitive, so toEnum("masksub") arrives here and matches MaskSub; a
            // null name matches nothing, since equalsIgnoreCase(null) is false.
            LogicType[] statues = LogicType.values();
            for (LogicType status : statues) {
                if (status.getName().equalsIgnoreCase(name)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to LogicType enum");
        }
    }
}
