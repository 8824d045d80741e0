/*
 * Lists value kinds from Default to Real, each with a settable name starting equal to its
 * identifier; toEnum maps text onto one of the six constants.
 */
package cn.com.alvatix.Enumerations.biz.api;

public enum ValueType {
    Default("Default"),
    Text("Text"),
    DateTime("DateTime"),
    Coding("Coding"),
    Unknown("Unknown"),
    Real("Real")
    ;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    ValueType(String name) {
        this.name = name;
    }

    /**
     * Create a ValueType object by name
     *
     * @param name name
     * @return return a ValueType object
     */
    public static ValueType toEnum(String name) {
        try {
            return ValueType.valueOf(ValueType.class, name);
        } catch (Exception e) {
            // Reached when valueOf throws IllegalArgumentException or NullPointerException;
            // toEnum("datetime") returns DateTime, and anything unmatched ends in an
            // IllegalArgumentException.
            ValueType[] statues = ValueType.values();
            for (ValueType status : statues) {
                if (status.getName().equalsIgnoreCase(name)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to ExpType enum");
        }
    }
}
