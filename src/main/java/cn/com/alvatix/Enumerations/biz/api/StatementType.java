package cn.com.alvatix.Enumerations.biz.api;

/**
 * 终止问题语句类型
 */
public enum StatementType {
	/**
	 * One per statement function that StopLogic runs: Jump($Q5), SetValue, AppendValue and
	 * SetStatus.
	 */
	Jump,
	SetValue,
	AppendValue,
	/**
	 * The ordinals follow this order, so append new statement types rather than inserting them.
	 */
	SetStatus
}
