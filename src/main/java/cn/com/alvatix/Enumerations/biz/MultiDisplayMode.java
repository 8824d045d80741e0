/*
 * Seven display modes, Normal through Landing, with no fields or methods.
 */
package cn.com.alvatix.Enumerations.biz;

public enum MultiDisplayMode {
    Normal,
    List,
    Columns,
    TableRow,
    DragDrop,
    PhotoChoice,
    Landing
}
