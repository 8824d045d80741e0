/*
 * Three scopes, Show, Hidden and Conditional, each with a settable name starting equal to its
 * identifier; toEnum turns text into one.
 */
package cn.com.alvatix.Enumerations.pro;

public enum  SubScope {
    Show("Show"),
    Hidden("Hidden"),
    Conditional("Conditional");
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    SubScope(String name) {
        this.name = name;
    }

    /**
     * Create a SubScope object by name
     *
     * @param name name
     * @return return a SubScope object
     */
    public static SubScope toEnum(String name) {
        try {
            return SubScope.valueOf(SubScope.class, name);
        } catch (Exception e) {
            // Case-insensitive fallback once valueOf fails: toEnum("conditional") returns
            // Conditional, while unmatched or null text throws IllegalArgumentException.
            SubScope[] scopes = SubScope.values();
            for (SubScope scope : scopes) {
                if (scope.getName().equalsIgnoreCase(name)) {
                    return scope;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to SubScope enum");
        }
    }
}
