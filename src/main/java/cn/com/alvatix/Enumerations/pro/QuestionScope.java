/*
 * Five question scopes, Unknown through SampleData, each with a settable name starting equal to
 * its identifier; toEnum converts text to a scope.
 */
package cn.com.alvatix.Enumerations.pro;

public enum QuestionScope {

    Unknown("Unknown"),
    Normal("Normal"),
    Hidden("Hidden"),
    Background("Background"),
    SampleData("SampleData");

    private String name;

    QuestionScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static QuestionScope toEnum(String name) {
        try {
            return QuestionScope.valueOf(QuestionScope.class, name);
        } catch (Exception e) {
            // Only after an exact valueOf miss: toEnum("background") returns Background, while
            // null or unknown text reaches the IllegalArgumentException.
            QuestionScope[] qss = QuestionScope.values();
            for (QuestionScope qs : qss) {
                if (qs.getName().equalsIgnoreCase(name)) {
                    return qs;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to QuestionScope enum");
        }
    }
}
