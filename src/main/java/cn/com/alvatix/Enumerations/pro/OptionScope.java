/*
 * Three option scopes, Show, Hidden and Conditional, each with a settable name starting equal to
 * its identifier; toEnum converts text to one.
 */
package cn.com.alvatix.Enumerations.pro;

/**
 * Option scope
 */
public enum OptionScope {

	Show("Show"),

	Hidden("Hidden"),

	Conditional("Conditional");

	private String name;

	public void setName(String name)
	{
		this.name=name;
	}

	public String getName()
	{
		return name;
	}

	OptionScope(String name) {
		this.name = name;
	}

	/**
	 * Create an option scope object by name
	 * @param name name
	 * @return Option Scope object
	 */
	public static OptionScope toEnum(String name) {
		try {
			return OptionScope.valueOf(OptionScope.class, name);
		} catch (Exception e) {
			// Fallback once valueOf fails: toEnum("hidden") returns Hidden by ignoring case;
			// unmatched or null text throws.
			OptionScope[] questionTypes = OptionScope.values();
			for (OptionScope questionType : questionTypes) {
				if (questionType.getName().equalsIgnoreCase(name)) {
					return questionType;
				}
			}
			throw new IllegalArgumentException("Cannot convert <" + name + "> to OptionScope enum");
		}
    }
}
