/*
 * Question model for barcode or QR code input. It holds a NotRequired flag and an EncodeType,
 * which is written as a single value and parsed leniently by toEnum.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

/**
 *条型码\二维码问题
 */
public class EncodeQuestionInfo extends BasicQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 是否无需验证答题
	 */
	@XStreamAlias("NotRequired")
	private boolean notRequired;
	
	@XStreamAlias("Type")
	@XStreamConverter(EnumSingleValueConverter.class)
	private EncodeType type;

	/**
	 * Overrides the base method, which always returns false, with the stored flag.
	 */
	public boolean getNotRequired() {
		return notRequired;
	}

	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}

	public EncodeType getType() {
		return type;
	}

	public void setType(EncodeType type) {
		this.type = type;
	}
	/**
     * EncodeType
     */
	public enum EncodeType{
		Barcode("Barcode"),
		QRcode("QRcode");

		private EncodeType(String name) {
			this.name = name;
		}

		private String name;

		public String getName() {
			return name;
		}

		/**
		 * Changes the name on the shared enum constant for every user of it, which alters what the
		 * fallback in toEnum will match.
		 */
		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * Tries the exact constant name first. If valueOf throws, which includes a null name, it
		 * compares each constant's name ignoring case, so "qrcode" yields QRcode. With no match it
		 * throws IllegalArgumentException naming the input.
		 */
		public static EncodeType toEnum(String typeName) {
	        try {
	            return valueOf(EncodeType.class, typeName);
	        } catch (Exception ex) {
	            //值转枚举
	            for (EncodeType c : EncodeType.values()) {
	                if (c.getName().equalsIgnoreCase(typeName)) {
	                    return c;
	                }
	            }
	        }
	        throw new IllegalArgumentException("Cannot convert <" + typeName + "> to EncodeType enum");
	    }
	}

}
