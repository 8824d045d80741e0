/*
 * Three kinds of answer logic, as the comment below lists; each constant keeps the flag string it
 * was declared with, and getFlag returns that string.
 */
package cn.com.alvatix.model.survey.Enum;

/**
 * 答案逻辑枚举：1. Normal，一般逻辑；2. Group，选项分组逻辑；3. ScaleList，用于滑动条和序列框的比较判断
 **/
public enum RegularType {
    Normal("Normal "),
    Group("Group "),
    ScaleList("ScaleList ");

    private String flag;

    private RegularType(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
