/*
 * Serializable holder of an option code, an all-code and a value.
 */
package cn.com.alvatix.model.survey.Basic;

import java.io.Serializable;

public class Data implements Serializable {
    private String  OptionCode;
    private String  AllCode;
    private String Value;
}
