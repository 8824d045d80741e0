/*
 * Stand-in for IK Expression's IllegalExpressionException (org.wltea.expression), which is not
 * served here. Written from the app's callers: the survey logic classes catch it and fall back to
 * their default result.
 */
package org.wltea.expression;

/**
 * Thrown when an expression cannot be read, calls a function that does not exist, or fails while
 * it runs.
 */
public class IllegalExpressionException extends Exception {

	public IllegalExpressionException(String message) {
		super(message);
	}

	public IllegalExpressionException(String message, Throwable cause) {
		super(message, cause);
	}
}
