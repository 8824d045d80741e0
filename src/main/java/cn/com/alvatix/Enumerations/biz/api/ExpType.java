package cn.com.alvatix.Enumerations.biz.api;

/**
 * 逻辑表达式类型
 */
public enum ExpType {
	/**
	 * The only type the code names: a Logic or Expression without an ExpType attribute reads as
	 * Normal.
	 */
	Normal
}
