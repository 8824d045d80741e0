/*
 * Project lifecycle states, each paired with a text name equal to its constant name; toEnum
 * converts a string by exact constant name first, then by case-insensitive name, else throws.
 */
package cn.com.alvatix.Enumerations.sys;

public enum ProjectStatus {

	PhysicallyDeleted("PhysicallyDeleted"), 
	Deleted("Deleted"), 
	Off("Off"), 
	Default("Default"), 
	Run("Run"), 
	Completed("Completed");
	
	private String name;
	
	public String getName() {
		return name;
	}

	/**
	 * Enum constants are shared singletons, so a new name here is seen by every user of the
	 * constant and by toEnum's matching.
	 */
	public void setName(String name) {
		this.name = name;
	}

	private ProjectStatus (String name) {
		this.name = name;
	}
	
	public static ProjectStatus toEnum(String name) {
		try {
			// Enum.valueOf throws on an unknown or null name; both are swallowed so the lenient
			// loop runs, e.g. "run" fails here but matches Run below.
			return Enum.valueOf(ProjectStatus.class, name);
		} catch (Exception ex) {			
		}
		
		for (ProjectStatus enumItem : ProjectStatus.values()) {
			if (enumItem.getName().equalsIgnoreCase(name)) {
				return enumItem;
			}
		}
		
		throw new IllegalArgumentException ("Cannot convert <" + name + "> to ProjectStatus enum");
	}
}
