package cn.com.alvatix.Enumerations.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;

/**
 * Each constant's name equals its identifier. getName returns that text unless setName replaces it
 * for every user of the constant.
 */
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

    /**
     * The given name is stored as is, and nothing checks it against the identifier.
     */
    RegularType(String name) {
        this.name = name;
    }
    /**
     * Create a OptionOrder object by name
     *
     * @param name name
     * @return A OptionOrder object
     */
    public static OptionOrder toEnum(String name) {
        try {
            return OptionOrder.valueOf(OptionOrder.class, name);
        } catch (Exception e) {
            OptionOrder[] questionTypes = OptionOrder.values();
            for (OptionOrder questionType : questionTypes) {
                if (questionType.getName().equalsIgnoreCase(name)) {
                    return questionType;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to OptionOrder enum");
        }
    }
}
