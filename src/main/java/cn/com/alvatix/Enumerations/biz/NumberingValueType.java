package cn.com.alvatix.Enumerations.biz;

/**
 * 份额问题答案输入值类型
 */
public enum NumberingValueType {
	/**
	 * Read through EnumAllowNullConverter, so an empty InputValueType element gives null rather
	 * than a constant.
	 */
	Integer,
	/**
	 * The ordinals follow declaration order, so inserting a constant before Decimal shifts them.
	 */
	Decimal
}
