/*
 * Lists three status values, ScInit, ScUsedup and ScDelete, each named after its identifier;
 * toEnum converts text into one of them.
 */
package cn.com.alvatix.Enumerations.pro;

public enum ManageFileSCStatus {
    ScInit("ScInit"),
    ScUsedup("ScUsedup"),
    ScDelete("ScDelete");

    private String name;
    public String getName(){return name;}
    public void setName(String name){this.name=name;}

    ManageFileSCStatus(String name) {
        this.name = name;
    }

    public static ManageFileSCStatus toEnum(String name) {
        try {
            return ManageFileSCStatus.valueOf(ManageFileSCStatus.class, name);
        } catch (Exception e) {
            // Scanned only after valueOf fails, so toEnum("scusedup") still returns ScUsedup;
            // unmatched text throws IllegalArgumentException.
            ManageFileSCStatus[] projs = ManageFileSCStatus.values();
            for (ManageFileSCStatus proj : projs) {
                if (proj.getName().equalsIgnoreCase(name)) {
                    return proj;
                }
            }

            throw new IllegalArgumentException("Cannot convert <" + name + "> to ProjectStatus enum");
        }
    }
}
