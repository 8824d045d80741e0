/*
 * Lists format kinds from Normal through ZipCode, Email and Date to Custom; each constant's name
 * starts equal to its identifier, and toEnum maps text to a constant.
 */
package cn.com.alvatix.Enumerations.biz;

public enum RegularType {
    Normal("Normal"),
    Numeric("Numeric"),
    ZipCode("ZipCode"),
    Mobile("Mobile"),
    Tel("Tel"),
    Email("Email"),
    IdCard("IdCard"),
    Date("Date"),
    Custom("Custom");
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    RegularType(String name) {
        this.name = name;
    }
    /**
     * Create a RegularType object by name
     *
     * @param name name
     * @return A RegularType object
     */
    public static RegularType toEnum(String name) {
        try {
            return RegularType.valueOf(RegularType.class, name);
        } catch (Exception e) {
            // Fallback after valueOf throws, on a wrong case or on null: toEnum("EMAIL") scans the
            // constants and returns Email, while null matches none and ends in
            // IllegalArgumentException.
            RegularType[] questionTypes = RegularType.values();
            for (RegularType questionType : questionTypes) {
                if (questionType.getName().equalsIgnoreCase(name)) {
                    return questionType;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to RegularType enum");
        }
    }
}
