/*
 * Two option orderings, InOrder and Random, each with a settable name starting equal to its
 * identifier; toEnum resolves text to one of them.
 */
package cn.com.alvatix.Enumerations.pro;

public enum OptionOrder {
    InOrder("InOrder"),
    Random("Random");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    OptionOrder(String name) {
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
            // valueOf matches case exactly, so toEnum("random") lands here and returns Random;
            // null also lands here and then throws IllegalArgumentException.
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
