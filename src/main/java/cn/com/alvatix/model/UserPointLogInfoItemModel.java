package cn.com.alvatix.model;

import android.content.Context;

import cn.com.alvatix.util.FindString;

import java.io.Serializable;

/**
 * Holds one entry of a user's point log: the remaining and changed amounts of points, credit and
 * cash, plus status, type and text fields. returnStatus turns a status code into display text,
 * which it looks up by key through FindString.
 */
public class UserPointLogInfoItemModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public double CashRemain;
	public int PointRemain;
	public String DateCreated;
	public String Detail;
	public String OperatorId;
	public String UserPassportId;
	public int PointDecrease;
	public int Status;
	public int CreditIncrease;
	public String UserPointLogId;
	public int PointIncrease;
	public int CreditDecrease;
	public int PointOperateType;
	public int CreditRemain;
	public int PointType;

	public double CashIncrease = 0;
	public double CashDecrease = 0;

	/**
	 * 根据状态和积分类型返回状态文字
	 */
	public String returnStatus(Context mContext, int Status) {
		// The Status parameter shadows the Status field, so only the parameter is tested, together
		// with the PointType field. Codes 1 and -1 pick a text whatever the type. Code 2 picks a
		// text only when PointType is 3 or 4. Any other pair keeps the Status1 default; for
		// example, Status 2 with PointType 1 returns the Status1 text.
		String tmp = FindString.getInstance(mContext).getString(
				"IntegralLog_UserPoint_Status1");
		if (Status == 1) {
			tmp = FindString.getInstance(mContext).getString(
					"IntegralLog_UserPoint_Status2");
		} else if (Status == -1) {
			tmp = FindString.getInstance(mContext).getString(
					"IntegralLog_UserPoint_Status3");
		} else if (Status == 2 && PointType == 3) {
			tmp = FindString.getInstance(mContext).getString(
					"IntegralLog_UserPoint_Status4");
		} else if (Status == 2 && PointType == 4) {
			tmp = FindString.getInstance(mContext).getString(
					"IntegralLog_UserPoint_Status5");
		}
		return tmp;
	}
}
