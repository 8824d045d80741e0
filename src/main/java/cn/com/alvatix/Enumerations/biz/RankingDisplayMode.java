/*
 * Two display modes, Normal and DragAndDrop, with no fields or methods.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  RankingDisplayMode {
    Normal,
    DragAndDrop
}
