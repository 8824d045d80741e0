/*
 * Lists the ways an ending can be handled, each with a fixed name equal to its identifier; toEnum
 * turns text into a constant, trying an exact match before a case-insensitive one.
 */
package cn.com.alvatix.Enumerations.biz;

public enum  EndOperateType {
    Url("Url"),

    Text("Text"),

    TextAndButton("TextAndButton");

    private final String name;
    public String getName(){return name;}
    EndOperateType(String name) {
        this.name = name;
    }
    /**
     * Create an EndOperateType object by name
     * @param name name
     * @return return an EndOperateType object
     */
    public static EndOperateType toEnum(String name) {
        try {
            return EndOperateType.valueOf(EndOperateType.class, name);
        } catch (Exception e) {
            EndOperateType[] endOperateTypes = EndOperateType.values();
            for (EndOperateType status : endOperateTypes) {
                if (status.getName().equalsIgnoreCase(name)) {
                    return status;
                }
            }
            // Reached for null or unmatched input such as toEnum("x"), while toEnum("url") returns
            // Url.
            throw new IllegalArgumentException("Cannot convert <" + name + "> to EndOperateType enum");
        }
    }
}
