/*
 * Four display modes: Normal, List, Columns and Slider, with no fields.
 */
package cn.com.alvatix.Enumerations.biz;

public enum NumberingDisplayMode {
    Normal,
    List,
    Columns,
    Slider
}
