package cn.com.alvatix.Enumerations.biz.api;

/**
 * 显示条件的作用方式
 */
public enum ViewType {
	/**
	 * Show asks the question when its condition holds, Hide skips it then. A Logic without a
	 * ViewType attribute reads as Show.
	 */
	Show,
	/**
	 * Hide reverses what a true condition means, and its ordinal is 1.
	 */
	Hide
}
