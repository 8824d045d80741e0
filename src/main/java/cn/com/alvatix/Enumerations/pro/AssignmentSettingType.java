/*
 * Assignment setting kinds, each carrying a fixed int code, 1 to 3, via getValue.
 */
package cn.com.alvatix.Enumerations.pro;

public enum AssignmentSettingType {
    RespondentStatus(1),
    Jump(2),
    QuestionValue(3);
    private final int value;
    public int getValue(){return this.value;}
    AssignmentSettingType(int v){value=v;}


}
