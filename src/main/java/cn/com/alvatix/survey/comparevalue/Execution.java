/*
 * Empty base type for an action that a rule can run.
 */
package cn.com.alvatix.survey.comparevalue;

public abstract class Execution {
}
