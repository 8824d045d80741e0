/*
 * Pairs a rule's passing condition with its action and dispatches the action by its concrete type.
 */
package cn.com.alvatix.survey.comparevalue;

public class Expression {

	public Condition condiction;
	public Execution execution;

	/**
	 * Returns false only for a message action, telling the caller to stop; a set-value action runs
	 * and returns true, as does any other type.
	 */
	public boolean execute() {
		boolean keepGoing = true;
		if (execution instanceof ShowMessageExecution) {
			// 終止QUEST的繼續開啟
			keepGoing = false;
			// 彈出提示消息
			((ShowMessageExecution) execution).showMessage(LabelJsonExecutionUtils.context);
		} else {
			if (execution instanceof SetValueExecution) {
				((SetValueExecution) execution).execute();
			}
		}
		return keepGoing;
	}

	public Condition getCondiction() {
		return condiction;
	}

	public void setCondiction(Condition condiction) {
		this.condiction = condiction;
	}

	public Execution getExecution() {
		return execution;
	}

	public void setExecution(Execution execution) {
		this.execution = execution;
	}
}
