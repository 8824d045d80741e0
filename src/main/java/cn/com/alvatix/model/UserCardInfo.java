/*
 * Card record whose public fields Gson writes out as JSON in toJsonString.
 */
package cn.com.alvatix.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 礼品卡对象模型
 *
 */
public class UserCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String UserCardId;
    public String UserPassportId;
    public String CardNum;
    public String CardName;
    public String CardIssuer;
    public int CardType;
    public int DefaultCard;
    public String Bak1;
    public String Bak2;
    public String Bak3;
    public String Owner;
    public String OwnerMobile;

    /**
     * 将自己转化成json字符串
     */
    public String toJsonString() {
        // Gson writes every instance field, skipping the static serialVersionUID and, by default,
        // null strings. The int fields always appear, as 0 if unset.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
  

}
