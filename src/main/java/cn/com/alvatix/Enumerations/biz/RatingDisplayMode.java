/*
 * Holds one display mode, Normal, with no fields or methods.
 */
package cn.com.alvatix.Enumerations.biz;

public enum RatingDisplayMode {
    Normal
}
