package cn.com.alvatix.Enumerations.pro;

public enum  SubType {
    /**
     * These names match Type's constants in the same order. Each equals its identifier.
     */
    Normal("Normal"),
    Group("Group"),
    ScaleList("ScaleList");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    SubType(String name) {
        this.name = name;
    }

    /**
     * Create a SubType object by name
     *
     * @param name name
     * @return return a SubType object
     */
    public static SubType toEnum(String name) {
        try {
            // An exact match is tried first, then getName() is compared ignoring case, so
            // "scalelist" gives ScaleList. Null or unknown names throw IllegalArgumentException.
            return SubType.valueOf(SubType.class, name);
        } catch (Exception e) {
            SubType[] types = SubType.values();
            for (SubType type : types) {
                if (type.getName().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to SubType enum");
        }
    }
}
