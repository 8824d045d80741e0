package cn.com.alvatix.model.survey.Enum;

/**
 * 问题范围
 */
public enum QuestionScope {
    /// <summary>
    /// 普通
    /// </summary>
    Normal(1),

    /// <summary>
    /// 隐藏
    /// </summary>
    Hidden(2),

    /// <summary>
    /// 背景
    /// </summary>
    Backgroud(3),

    /// <summary>
    /// 样本
    /// </summary>
    SampleData(4);

    private final int value;

    /**
     * Values start at 1, so each is ordinal plus one, e.g. SampleData is ordinal 3, value 4.
     */
    QuestionScope(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
