/*
 * Integer result codes that the logic helpers return for a condition check.
 */
package cn.com.alvatix.activity.survey.logic;

public class LogicStates {

	public static final int Logic_Through=0;
	
	public static final int Logic_Not_Through=1 ;
	
	public static final int Logic_ConverError = 2;

	public static final int CANNOT_FIND_ANSWER=3;
	
}
