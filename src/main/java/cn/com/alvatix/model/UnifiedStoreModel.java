/*
 * Bundles the site root URL with a user object and a project object, and converts the bundle to
 * and from JSON with Gson. The text from toJsonString is the form getUnifyInfo reads back, and
 * isAvailable tells whether all three parts are present.
 */
package cn.com.alvatix.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * 统一入口模型
 *
 */
public class UnifiedStoreModel implements Serializable {
    public final static long serialVersionUID = 2326154389187471963L;

    public String domainUrl; //网站根路径

    public UserFullInfo userFullInfo; //一站通登陆返回的用户信息
    public Project projectInfo; //一站通登陆返回的项目信息


    public Project getProjectInfo() {
		return projectInfo;
	}

	public void setProjectInfo(Project projectInfo) {
		this.projectInfo = projectInfo;
	}



	public String getDomainUrl() {
        return domainUrl;
    }

	public UserFullInfo getUserFullInfo() {
		return userFullInfo;
	}

	public void setUserFullInfo(UserFullInfo userFullInfo) {
		this.userFullInfo = userFullInfo;
	}

	public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

	/**
     * 将自己转化成json字符串
     */
    public String toJsonString() {
        Gson gson = new Gson();
        // Gson leaves out the static serialVersionUID and, by default, any field that is null.
        return gson.toJson(this);
    }

    /**
     * 将json字符串转化成自己
     */
    public static UnifiedStoreModel getUnifyInfo(String unifyInfo) {
        Gson gson = new Gson();
        UnifiedStoreModel unifiedStoreModel = null;
        // Empty text yields null without calling Gson. A JsonSyntaxException from malformed text
        // also yields null, so callers must check for null. Other exceptions are not caught.
        if (!"".equals(unifyInfo)) {
            try {
            	unifiedStoreModel = gson.fromJson(unifyInfo, UnifiedStoreModel.class);
            } catch (JsonSyntaxException e) {
            	unifiedStoreModel = null;
            }
        } else {
        	unifiedStoreModel = null;
        }
        return unifiedStoreModel;
    }
    
    public boolean isAvailable(){
    	// TextUtils.isEmpty is true for both null and "", so an empty URL or a missing user or
    	// project makes this false.
    	return !TextUtils.isEmpty(domainUrl) && userFullInfo != null && projectInfo != null;
    }
    
}
