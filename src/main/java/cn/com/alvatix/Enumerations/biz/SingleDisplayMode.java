/*
 * Ten display modes, Normal to PhotoChoice; DisplayType adds Animation and Button.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  SingleDisplayMode {
    Normal,
    List,
    Scale,
    Columns,
    TableRow,
    ListBox,
    DropdownList,
    Slider,
    DragDrop,
    PhotoChoice,
}
