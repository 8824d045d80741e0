/*
 * Enumerates ten display modes; each flag is spelled exactly like its constant, so getFlag("List")
 * style lookups and name() agree for every mode.
 */
package cn.com.alvatix.model.survey.Enum;

/**
 * 显示模式： 1. List--列表 2. Scale －－评定量表
 */
public enum SingleDisplayMode {
    Normal("Normal"),
    List("List"),
    Scale("Scale"),
    Columns("Columns"),
    TableRow("TableRow"),
    ListBox("ListBox"),
    DropdownList("DropdownList"),
    Slider("Slider"),
    DragDrop("DragDrop"),
    PhotoChoice("PhotoChoice");

    private String flag;

    private SingleDisplayMode(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }
}
