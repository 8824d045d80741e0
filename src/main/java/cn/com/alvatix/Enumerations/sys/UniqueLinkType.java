/*
 * Link modes Open, Seal and Mix, each paired with a text name equal to its constant name and
 * converted from strings by toEnum.
 */
package cn.com.alvatix.Enumerations.sys;

public enum UniqueLinkType {

	Open("Open"), 
	Seal("Seal"), 
	Mix("Mix");

	private String name;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private UniqueLinkType (String name) {
		this.name = name;
	}
	
	/**
	 * Tries the exact constant name, then a case-insensitive match on getName; a null or unmatched
	 * name ends in IllegalArgumentException.
	 */
	public static UniqueLinkType toEnum(String name) {
		try {
			return Enum.valueOf(UniqueLinkType.class, name);
		} catch (Exception ex) {			
		}
		
		for (UniqueLinkType enumItem : UniqueLinkType.values()) {
			if (enumItem.getName().equalsIgnoreCase(name)) {
				return enumItem;
			}
		}
		
		throw new IllegalArgumentException ("Cannot convert <" + name + "> to UniqueLinkType enum");
	}
}
