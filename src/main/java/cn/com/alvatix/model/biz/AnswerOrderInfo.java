package cn.com.alvatix.model.biz;

import java.io.Serializable;

/**
 * 答案对应的OrderId
 *
 */
public class AnswerOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 答案中OptionId的索引
	 */
	private int index;

	/**
	 * 答案中OptionId的OrderId
	 */
	private short orderid;

	/**
	 * index is a position in the answer's OptionId list. orderid is that option's OrderId, kept as
	 * a short like BasicOptionInfo.orderId.
	 */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public short getOrderid() {
		return orderid;
	}

	public void setOrderid(short orderid) {
		this.orderid = orderid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
