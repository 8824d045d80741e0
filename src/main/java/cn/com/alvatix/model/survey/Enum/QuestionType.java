package cn.com.alvatix.model.survey.Enum;

/**
 * 问题类型
 */
public enum QuestionType {
    /// <summary>
    /// 未知
    /// </summary>
    Unknown(0),

    /// <summary>
    /// 单选（list styled）
    /// </summary>
    Single(1),

    /// <summary>
    /// 多选（check box,list styled）
    /// </summary>
    Multi(2),

    /// <summary>
    /// 开放题
    /// </summary>
    Opentext(3),

    /// <summary>
    /// 多项开放题
    /// </summary>
    MultiOpentext(4),

    /// <summary>
    /// 评分
    /// </summary>
    Rating(5),

    /// <summary>
    /// 连续求和
    /// </summary>
    Numbering(6),

    /// <summary>
    /// 排序
    /// </summary>
    Ranking(7),

    /// <summary>
    /// 信息题
    /// </summary>
    Info(8),

    /// <summary>
    /// 单中双矩阵（包含三种选择题 题组: score per row ,单选+评分: single choice, rating ）
    /// </summary>
    Matrix(9),

    /// <summary>
    /// 三维矩阵（选项分组带评分: rating group by row (single choice, score per row),）
    /// </summary>
    Matrix_3D(10),

    /// <summary>
    /// 混合（各种综合题合在一起 题的嵌套）
    /// </summary>
    MixGrid(11),

    /// <summary>
    /// 循环
    /// </summary>
    Loop(12),

    /// <summary>
    /// 换页
    /// </summary>
    Page(13),

    /// <summary>
    /// 图片
    /// </summary>
    Picture(14),

    /// <summary>
    /// GPS地图
    /// </summary>
    GPS(15),

    /// <summary>
    /// 音频
    /// </summary>
    Audio(16),

    /// <summary>
    /// 视频
    /// </summary>
    Video(17);

    private final int value;

    /**
     * Values equal ordinals, 0 through 17, e.g. Video is ordinal 17 and value 17. Store
     * getValue(), not ordinal(): inserting a constant mid-list shifts ordinals but leaves these
     * numbers.
     */
    QuestionType(int value) {
        this.value = value;
    }

    /**
     * Unknown has value 0, the same as an int field's default.
     */
    public int getValue() {
        return value;
    }


}
