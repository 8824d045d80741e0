/*
 * Enumerates five respondent access states, from Normal to AnswerComplete.
 */
package cn.com.alvatix.Enumerations.sys;

public enum RespStatusType {
	Normal,
	HaveAccess,
	TimeOut,
	QuotaFull,
	AnswerComplete};
