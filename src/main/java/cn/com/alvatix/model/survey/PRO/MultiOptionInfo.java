/*
 * Serializable holder pairing a Type with an open-text flag and the RegularType that applies to
 * typed input.
 */
package cn.com.alvatix.model.survey.PRO;

import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.model.survey.Enum.RegularType;

import java.io.Serializable;

public class MultiOptionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Type Type;
	private boolean IsOpenText;
	private RegularType InputValueType;

}
