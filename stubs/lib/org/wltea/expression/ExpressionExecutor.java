/*
 * Stand-in for IK Expression's ExpressionExecutor (org.wltea.expression), which is not served here.
 * Written from the app's callers, the survey logic classes: they analyze an expression, compile
 * it, turn the tokens into a string and back, and execute them.
 */
package org.wltea.expression;

import cn.com.alvatix.activity.survey.function.FunctionMethods;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and evaluates expressions such as {@code $Q1.ContainsAny("3,4") && ($Q2.ValueText() == "2")}.
 * <p>
 * Literals are numbers, "strings" (a backslash escapes the next character) and true/false. The
 * operators are, from the loosest: ||, &&, == !=, &lt; &gt; &lt;= &gt;=, + -, * / %, and the unary
 * ! and -; brackets group. Numbers, and strings that read as numbers such as the "3" of ValueCount,
 * compare and count as numbers; other strings compare as text, and + joins them. && and || skip
 * their right side once the left side decides.
 * <p>
 * A call is a name followed by brackets, with or without a leading $. The name is one of the public
 * methods of FunctionMethods, matched case ignored and by the number of arguments; in the form
 * $Q1.ContainsAny("3,4") the part before the dot is passed as the first argument, a string.
 */
public class ExpressionExecutor {

	private static final Pattern WORD = Pattern.compile(
			"\\s*(\\d+(?:\\.\\d+)?|\"(?:[^\"\\\\]|\\\\.)*\"|\\$?\\w+(?:\\.\\w+)?|==|!=|>=|<=|&&|\\|\\||[-+*/%<>!(),])");

	/** Binary operators, one row per level, loosest first. */
	private static final String[][] LEVELS = { { "||" }, { "&&" }, { "==", "!=" }, { "<", ">", "<=", ">=" },
			{ "+", "-" }, { "*", "/", "%" } };

	private final FunctionMethods functions = new FunctionMethods();

	private List<ExpressionToken> tokens;
	private int pos;

	public List<ExpressionToken> analyze(String expression) throws IllegalExpressionException {
		try {
			return stringToTokens(expression);
		} catch (ParseException e) {
			throw new IllegalExpressionException(e.getMessage());
		}
	}

	/**
	 * Checks that the tokens form one expression and that every function they call exists. The
	 * tokens stay as they are: execute reads them in this order.
	 */
	public List<ExpressionToken> compile(List<ExpressionToken> tokens) throws IllegalExpressionException {
		evaluate(tokens, false);
		return tokens;
	}

	public ExpressionToken execute(List<ExpressionToken> tokens) throws IllegalExpressionException {
		Object value = evaluate(tokens, true);
		return new ExpressionToken(String.valueOf(value), value);
	}

	/**
	 * The words separated by spaces; stringToTokens reads them back.
	 */
	public String tokensToString(List<ExpressionToken> tokens) {
		StringBuilder sb = new StringBuilder();
		for (ExpressionToken token : tokens) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(token.text);
		}
		return sb.toString();
	}

	public List<ExpressionToken> stringToTokens(String expression) throws ParseException {
		List<ExpressionToken> words = new ArrayList<ExpressionToken>();
		Matcher m = WORD.matcher(expression);
		while (m.lookingAt()) {
			words.add(new ExpressionToken(m.group(1), literal(m.group(1))));
			m.region(m.end(), expression.length());
		}
		if (expression.substring(m.regionStart()).trim().length() > 0) {
			throw new ParseException("Cannot read \"" + expression + "\" at " + m.regionStart(), m.regionStart());
		}
		return words;
	}

	private static Object literal(String text) {
		char first = text.charAt(0);
		if (first == '"') {
			return text.substring(1, text.length() - 1).replaceAll("\\\\(.)", "$1");
		}
		if (Character.isDigit(first)) {
			return new BigDecimal(text);
		}
		if (text.equals("true") || text.equals("false")) {
			return Boolean.valueOf(text);
		}
		return null;
	}

	/**
	 * Reads the tokens by recursive descent; functions are called and operators applied only when
	 * run is set.
	 */
	private Object evaluate(List<ExpressionToken> tokens, boolean run) throws IllegalExpressionException {
		this.tokens = tokens;
		pos = 0;
		Object value = binary(0, run);
		if (pos < tokens.size()) {
			throw new IllegalExpressionException("Unexpected \"" + peek() + "\" in " + tokensToString(tokens));
		}
		return value;
	}

	private Object binary(int level, boolean run) throws IllegalExpressionException {
		if (level == LEVELS.length) {
			return unary(run);
		}
		Object left = binary(level + 1, run);
		while (Arrays.asList(LEVELS[level]).contains(peek())) {
			String op = tokens.get(pos++).text;
			boolean decided = run && (op.equals("&&") && !bool(left) || op.equals("||") && bool(left));
			Object right = binary(level + 1, run && !decided);
			if (run && !decided) {
				left = operate(op, left, right);
			}
		}
		return left;
	}

	private Object unary(boolean run) throws IllegalExpressionException {
		String op = peek();
		if ("!".equals(op) || "-".equals(op)) {
			pos++;
			Object operand = unary(run);
			if (!run) {
				return null;
			}
			if (op.equals("!")) {
				return !bool(operand);
			}
			if (number(operand) == null) {
				throw new IllegalExpressionException("Not a number: " + operand);
			}
			return number(operand).negate();
		}
		return primary(run);
	}

	private Object primary(boolean run) throws IllegalExpressionException {
		if (pos == tokens.size()) {
			throw new IllegalExpressionException("Unexpected end of " + tokensToString(tokens));
		}
		ExpressionToken token = tokens.get(pos++);
		if (token.value != null) {
			return token.value;
		}
		if (token.text.equals("(")) {
			Object value = binary(0, run);
			expect(")");
			return value;
		}
		if (!token.text.matches("[$\\w].*") || !"(".equals(peek())) {
			throw new IllegalExpressionException("Unexpected \"" + token.text + "\" in " + tokensToString(tokens));
		}
		pos++;
		String[] name = token.text.replace("$", "").split("\\.");
		List<Object> args = new ArrayList<Object>();
		if (name.length > 1) {
			args.add(name[0]);
		}
		if (!")".equals(peek())) {
			args.add(binary(0, run));
			while (",".equals(peek())) {
				pos++;
				args.add(binary(0, run));
			}
		}
		expect(")");
		Method method = function(name[name.length - 1], args.size());
		if (!run) {
			return null;
		}
		try {
			return method.invoke(functions, args.toArray());
		} catch (InvocationTargetException e) {
			throw new IllegalExpressionException(token.text + " failed: " + e.getCause(), e.getCause());
		} catch (Exception e) {
			throw new IllegalExpressionException(token.text + " cannot take " + args, e);
		}
	}

	private static Method function(String name, int argCount) throws IllegalExpressionException {
		for (Method method : FunctionMethods.class.getDeclaredMethods()) {
			if (Modifier.isPublic(method.getModifiers()) && method.getName().equalsIgnoreCase(name)
					&& method.getParameterTypes().length == argCount) {
				return method;
			}
		}
		throw new IllegalExpressionException("No function " + name + " with " + argCount + " arguments");
	}

	private static Object operate(String op, Object left, Object right) throws IllegalExpressionException {
		if (op.equals("&&") || op.equals("||")) {
			return bool(right);
		}
		BigDecimal a = number(left);
		BigDecimal b = number(right);
		boolean numbers = a != null && b != null;
		if (op.equals("==") || op.equals("!=")) {
			boolean equal = numbers ? a.compareTo(b) == 0 : left == null ? right == null : left.equals(right);
			return equal == op.equals("==");
		}
		if (numbers) {
			if (op.equals("+")) {
				return a.add(b);
			}
			if (op.equals("-")) {
				return a.subtract(b);
			}
			if (op.equals("*")) {
				return a.multiply(b);
			}
			if (op.equals("/")) {
				return a.divide(b, MathContext.DECIMAL64);
			}
			if (op.equals("%")) {
				return a.remainder(b);
			}
		}
		if (op.equals("+") && (left instanceof String || right instanceof String)) {
			return String.valueOf(left) + right;
		}
		int order;
		if (numbers) {
			order = a.compareTo(b);
		} else if (left instanceof String && right instanceof String) {
			order = ((String) left).compareTo((String) right);
		} else {
			throw new IllegalExpressionException("Cannot apply " + op + " to " + left + " and " + right);
		}
		if (op.equals("<")) {
			return order < 0;
		}
		if (op.equals(">")) {
			return order > 0;
		}
		if (op.equals("<=")) {
			return order <= 0;
		}
		if (op.equals(">=")) {
			return order >= 0;
		}
		throw new IllegalExpressionException("Cannot apply " + op + " to " + left + " and " + right);
	}

	private static boolean bool(Object value) throws IllegalExpressionException {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		throw new IllegalExpressionException("Not true or false: " + value);
	}

	/** A number, or a string that reads as one; null otherwise. */
	private static BigDecimal number(Object value) {
		try {
			return value instanceof Number || value instanceof String ? new BigDecimal(value.toString().trim()) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos).text : null;
	}

	private void expect(String text) throws IllegalExpressionException {
		if (!text.equals(peek())) {
			throw new IllegalExpressionException("Expected \"" + text + "\" in " + tokensToString(tokens));
		}
		pos++;
	}
}
