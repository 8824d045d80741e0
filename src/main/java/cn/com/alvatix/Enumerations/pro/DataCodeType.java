/*
 * Four data code kinds with no fields or conversion methods.
 */
package cn.com.alvatix.Enumerations.pro;

public enum DataCodeType {
    NormalOption,
    OtherOtpion,
    SystemParm,
    ProjectParm;
}
