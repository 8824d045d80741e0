/*
 * Carries one invitation's type code, introduction and message as public fields with no accessors.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class InvitationInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int InvitationInfoType;
    public String InvatationIntroduce;
    public String InvitationMessage;

}
