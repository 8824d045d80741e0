/*
 * Lists project file statuses from ProjectInit through SurveyDLComp and similar steps to
 * LogicalDelete and PhysicalDelete; each name starts equal to its identifier, and toEnum reads a
 * status from text.
 */
package cn.com.alvatix.Enumerations.pro;

public enum ManageFileProjectStatus {
    ProjectInit("ProjectInit"),
    SurveyDLComp("SurveyDLComp"),
    SurveyRecDLComp("SurveyRecDLComp"),
    SurveyRecUnZipComp("SurveyRecUnZipComp"),
    LogicalDelete("LogicalDelete"),
    PhysicalDelete("PhysicalDelete");

    private String name;
    public String getName(){return name;}
    public void setName(String name){this.name=name;}

    ManageFileProjectStatus(String name) {
        this.name = name;
    }

    public static ManageFileProjectStatus toEnum(String name) {
        try {
            return ManageFileProjectStatus.valueOf(ManageFileProjectStatus.class, name);
        } catch (Exception e) {
            // Case-insensitive fallback: toEnum("projectinit") fails valueOf, then matches
            // ProjectInit here; null or unknown text falls through to the exception.
            ManageFileProjectStatus[] projs = ManageFileProjectStatus.values();
            for (ManageFileProjectStatus proj : projs) {
                if (proj.getName().equalsIgnoreCase(name)) {
                    return proj;
                }
            }

            throw new IllegalArgumentException("Cannot convert <" + name + "> to ProjectStatus enum");
        }
    }
}
