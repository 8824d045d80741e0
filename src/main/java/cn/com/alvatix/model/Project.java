package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * A project the user belongs to. UserType 2 marks a privileged user of the project.
 */
public class Project implements Serializable {

	private static final long serialVersionUID = 1L;

	private String PjId;
	private String ProjectName;
	/**
	 * Left at 0 when the key is missing, which is not the privileged value 2.
	 */
	private int UserType;

	public String getPjId() {
		return PjId;
	}

	public void setPjId(String pjId) {
		PjId = pjId;
	}

	public String getProjectName() {
		return ProjectName;
	}

	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}

	public int getUserType() {
		return UserType;
	}

	public void setUserType(int userType) {
		UserType = userType;
	}
}
