/*
 * Four matrix display modes, Normal, Number, Radio and Slider, no fields.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  MatrixDisplayMode {
    Normal,
    Number,
    Radio,
    Slider
}
