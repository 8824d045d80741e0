/*
 * Holds one option of a rating question, mapped to an XML Option element. On top of
 * BasicOptionInfo it adds a jump target, a flag that ends the questionnaire, and a flag that keeps
 * the option's position, each a plain field with a getter and setter.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("Option")
public class RatingOptionInfo extends BasicOptionInfo  implements Serializable {
 
    private static final long serialVersionUID = 1L;
    
	//是否终止问卷
    @XStreamAlias("Terminated")
    private boolean terminated;
	
    // 下一题的题号（如果为空，则执行默认逻辑）
    @XStreamAlias("Jump")
    private String jump;

    @XStreamAlias("KeepPosition")
    private boolean keepPosition;
 
	/**
	 * Exposes the serialization version constant through a static getter.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public boolean isTerminated() {
		return terminated;
	}

	public void setTerminated(boolean terminated) {
		this.terminated = terminated;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public boolean isKeepPosition() {
		return keepPosition;
	}

	public void setKeepPosition(boolean keepPosition) {
		this.keepPosition = keepPosition;
	}
    
    
}
