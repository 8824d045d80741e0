/*
 * Four quality levels from HD to Low; toEnum maps a string to a level by exact identifier or,
 * failing that, by name ignoring case.
 */
package cn.com.alvatix.Enumerations.pro;

public enum Quality {
    HD("HD"),
    Fine("Fine"),
    Normal("Normal"),
    Low("Low");

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    Quality(String name) {
        this.name = name;
    }

    public static Quality toEnum(String name) {
        try {
            return Quality.valueOf(Quality.class, name);
        } catch (Exception e) {
            // For example, toEnum("hd") fails valueOf and is resolved here to HD.
            Quality[] enumTypes = Quality.values();
            for (Quality enumType : enumTypes) {
                if (enumType.getName().equalsIgnoreCase(name)) {
                    return enumType;
                }
            }
            throw new IllegalArgumentException("Cannot convert <" + name + "> to Quality enum");
        }
    }
}
