/*
 * Three display modes, Normal, List and Columns, with no fields.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  MultiOpentextDisplayMode {
    Normal,
    List,
    Columns
}
