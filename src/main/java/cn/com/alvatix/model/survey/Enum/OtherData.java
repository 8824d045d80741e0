package cn.com.alvatix.model.survey.Enum;

/**
 * 其他静态属性类
 */
public enum OtherData {

}
