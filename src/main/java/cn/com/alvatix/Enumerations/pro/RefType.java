/*
 * Lists reference kinds Unknown, QuestionId, QuesSubId and QuesOptionId; toEnum resolves text to
 * one by exact identifier or by name ignoring case.
 */
package cn.com.alvatix.Enumerations.pro;

public enum RefType {

    Unknown("Unknown"),

    QuestionId("QuestionId"),

    QuesSubId("QuesSubId"),

    QuesOptionId("QuesOptionId");
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    RefType(String name) {
        this.name = name;
    }
    /**
     * Create a RefType object by name
     * @param name name
     * @return return a RefType object
     */
    public static RefType toEnum(String name) {
        try {
            return RefType.valueOf(RefType.class, name);
        } catch (Exception e) {
            // Entered when valueOf throws; toEnum("questionid") returns QuestionId, while a null
            // name matches none and ends in IllegalArgumentException.
            RefType[] statues = RefType.values();
            for (RefType status : statues) {
                if (status.getName().equalsIgnoreCase(name)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to RefType enum");
        }
    }
}
