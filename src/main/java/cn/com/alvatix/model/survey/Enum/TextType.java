package cn.com.alvatix.model.survey.Enum;

/**
 * 文本类型定义
 */
public enum TextType {
    /// <summary>
    /// 文本
    /// </summary>
    Text(1),

    /// <summary>
    /// 图片
    /// </summary>
    Picture(2),

    /// <summary>
    /// 视频
    /// </summary>
    Video(3),

    /// <summary>
    /// 音频
    /// </summary>
    Audio(4);

    private final int value;

    /**
     * Values start at 1, not 0: Picture has ordinal 1 but value 2.
     */
    TextType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
