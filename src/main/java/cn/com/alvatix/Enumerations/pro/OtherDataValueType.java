package cn.com.alvatix.Enumerations.pro;

/**
 * Other options Value type
 */
public enum OtherDataValueType {
	/**
	 * These names are shared with ValueType, but in a different order, so the ordinals differ.
	 */
	Unknown,
	Text,
	Real,
	DateTime
}
