/*
 * Adds a single UserCardInfo result to ResultBaseBean. Result is public, so it can be read or
 * replaced directly as well as through the accessors.
 */
package cn.com.alvatix.model;

public class UserCardInfoResult extends ResultBaseBean {

    private static final long serialVersionUID = 1L;
    public UserCardInfo Result;

    public UserCardInfo getResult() {
        return Result;
    }

    public void setResult(UserCardInfo result) {
        Result = result;
    }

}
