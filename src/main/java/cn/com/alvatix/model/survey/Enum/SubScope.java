/*
 * Show, Hidden or Conditional scope for a sub; BasicSubInfo.Scope uses it and defaults to Show.
 */
package cn.com.alvatix.model.survey.Enum;

public enum SubScope {
    Show("Show"),
    Hidden("Hidden"),
    Conditional("Conditional");

    private final String value;

    SubScope(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
