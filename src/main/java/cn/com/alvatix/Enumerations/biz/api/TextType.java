/*
 * Lists the media kinds of a text item, Text, Picture, Video and Audio; toEnum resolves a string
 * by exact identifier, then by name without regard to case.
 */
package cn.com.alvatix.Enumerations.biz.api;

public enum TextType {
    Text("Text"),
    Picture("Picture"),
    Video("Video"),
    Audio("Audio");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    TextType(String name) {
        this.name = name;
    }

    /**
     * Create a TextType object by name
     *
     * @param name name
     * @return return a TextType object
     */
    public static TextType toEnum(String name) {
        try {
            return TextType.valueOf(TextType.class, name);
        } catch (Exception e) {
            // The loop compares each constant's current name, which setName can change; with the
            // declared names, toEnum("video") returns Video.
            TextType[] statues = TextType.values();
            for (TextType status : statues) {
                if (status.getName().equalsIgnoreCase(name)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to TextType enum");
        }
    }
}
