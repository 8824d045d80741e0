/*
 * Lists code kinds, each holding a settable name that starts equal to its identifier; toEnum
 * resolves text by exact identifier first and then by name ignoring case.
 */
package cn.com.alvatix.Enumerations.biz.api;

/**
 * Code type
 */
public enum CodeType {

    Normal("Normal"),
    SysParam("SysParam"),
    ProParam("ProParam"),
    Other("Other");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    CodeType(String name) {
        this.name = name;
    }

    /**
     * Create a CodeType object by name
     *
     * @param name name
     * @return CodeType
     */
    public static CodeType toEnum(String name) {
        try {
            return CodeType.valueOf(CodeType.class, name);
        } catch (Exception e) {
            // Only reached when valueOf fails; toEnum("sysparam") returns SysParam here, while
            // unmatched or null text ends in IllegalArgumentException.
            CodeType[] eTypes = CodeType.values();
            for (CodeType eType : eTypes) {
                if (eType.getName().equalsIgnoreCase(name)) {
                    return eType;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to ExpType enum");
        }
    }
}
