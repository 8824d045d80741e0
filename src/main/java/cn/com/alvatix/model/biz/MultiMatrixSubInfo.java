/*
 * Adds nothing to BasicSubInfo except its serialization constant and a static getter for it.
 */
package cn.com.alvatix.model.biz;

import java.io.Serializable;

public class MultiMatrixSubInfo extends BasicSubInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
