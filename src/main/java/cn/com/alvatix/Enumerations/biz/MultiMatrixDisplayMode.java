/*
 * Four display modes: Normal, Text, Multi and Slider, without fields.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  MultiMatrixDisplayMode {
    Normal,
    Text,
    Multi,
    Slider
}
