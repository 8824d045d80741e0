/*
 * Result envelope whose Result field carries a LanguageListBean. The other envelope fields come
 * from ResultBaseBean.
 */
package cn.com.alvatix.beans;

import cn.com.alvatix.model.ResultBaseBean;

public class LanguageListResult extends ResultBaseBean {

	private static final long serialVersionUID = 1L;
	private LanguageListBean Result;

	public LanguageListBean getResult() {
		return Result;
	}

	public void setResult(LanguageListBean result) {
		Result = result;
	}
}
