/*
 * Extends BasicBackInfo with a boolean Result, exposed both as a public field and through isResult
 * and setResult.
 */
package cn.com.alvatix.model;

import java.io.Serializable;

public class StopQuotaResult extends BasicBackInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public boolean Result;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }



}
