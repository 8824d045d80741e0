/*
 * Stand-in for IK Expression's ExpressionToken (org.wltea.expression), which is not served here.
 * Written from the app's callers, which pass lists of tokens between the ExpressionExecutor steps
 * and read the result of execute with toJavaObject.
 */
package org.wltea.expression;

/**
 * One word of an expression as written: a number, a "string", true or false, a function name such
 * as $Q1.ContainsAny, an operator, a bracket or a comma. The result of execute is also a token,
 * holding the value.
 */
public class ExpressionToken {

	final String text;

	/** The value of a literal or of an executed expression; null for the other words. */
	final Object value;

	ExpressionToken(String text, Object value) {
		this.text = text;
		this.value = value;
	}

	public Object toJavaObject() {
		return value;
	}

	@Override
	public String toString() {
		return text;
	}
}
