/*
 * Lists display styles, each carrying a name that starts equal to its identifier, and converts
 * text to a constant through toEnum: first by exact identifier, then by a case-insensitive match
 * on that name.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  DisplayType {
    Normal("Normal"),
    List("List"),
    Scale("Scale"),
    Columns("Columns"),
    TableRow("TableRow"),
    ListBox("ListBox"),
    DropdownList("DropdownList"),
    Slider("Slider"),
    DragDrop("DragDrop"),
    PhotoChoice("PhotoChoice"),
    Animation("Animation"),
    Button("Button");
    private String name;
    /**
     * getValue and getName read the same field, so setName changes what both return.
     */
    public String getValue(){return name;}
    DisplayType(String v){
        name=v;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static DisplayType toEnum(String display) {
        try {
            return DisplayType.valueOf(DisplayType.class, display);
        } catch (Exception e) {
            // Reached only after valueOf throws, for example on "slider", which matches Slider
            // here.
            DisplayType[] displayTypes = DisplayType.values();
            for (DisplayType displayType : displayTypes) {
                if (displayType.getName().equalsIgnoreCase(display)) {
                    return displayType;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + display + "> to DisplayType enum");
        }
    }
}
