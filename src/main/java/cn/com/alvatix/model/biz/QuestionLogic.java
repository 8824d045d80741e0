/*
 * Maps a QuestionLogic XML element with XStream: an Expression child and a Statements list.
 * Evaluating the expression and running the statements are left to the code that reads these
 * getters.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 终止问题的跳题逻辑：条件表达式为真时依次执行各语句
 */
@XStreamAlias("QuestionLogic")
public class QuestionLogic implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Read from the Expression child element into an Expression object.
	 */
	@XStreamAlias("Expression")
	private Expression expression;

	/**
	 * Statements run in their order in the XML until one of them jumps.
	 */
	@XStreamAlias("Statements")
	private ArrayList<Statement> statements;

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}

	public ArrayList<Statement> getStatements() {
		return statements;
	}

	public void setStatements(ArrayList<Statement> statements) {
		this.statements = statements;
	}
}
