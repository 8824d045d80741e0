package cn.com.alvatix.model.survey.Enum;

/**
 * 选项范围
 */
public enum OptionScope {

    /// <summary>
    /// 显示
    /// </summary>
    Show("Show"),

    /// <summary>
    /// 隐藏
    /// </summary>
    Hidden("Hidden"),

    /// <summary>
    /// 条件
    /// </summary>
    Conditional("Conditional");

    private final String value;

    /**
     * Same strings as SubScope but a distinct type; convert by name, not by cast.
     */
    OptionScope(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
