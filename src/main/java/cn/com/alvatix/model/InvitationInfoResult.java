/*
 * Adds an array of InvitationInfo entries, as Result, to ResultBaseBean.
 */
package cn.com.alvatix.model;

public class InvitationInfoResult extends ResultBaseBean {

    private static final long serialVersionUID = 1L;
    public InvitationInfo[] Result;
}
