/*
 * Holds one runtime message: a numeric code plus the message text in several languages.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("Language")
public class RuntimeMessage implements Serializable { 
	 
	private static final long serialVersionUID = 1L;

	/**
     * 消息ID
     */
    @XStreamAlias("Code")
    @XStreamAsAttribute   
    private int code;
    
    /**
     * 各国语言的消息信息
     */
    @XStreamAlias("Language")
	@XStreamImplicit(itemFieldName = "Message")
    private ArrayList<Message> language;

	/**
	 * The code is written as an XML attribute. Each entry of language is written as its own
	 * Message element directly inside this element, with no wrapping list element.
	 */
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ArrayList<Message> getLanguage() {
		return language;
	}

	public void setLanguage(ArrayList<Message> language) {
		this.language = language;
	}
    
    
    
}
