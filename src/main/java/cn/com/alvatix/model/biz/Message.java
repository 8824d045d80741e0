/*
 * Maps an XML Message element through XStream annotations. The LanguageCode attribute fills
 * languageCode, and ToAttributedValueConverter puts the element's text into the field named in its
 * strings list.
 */
package cn.com.alvatix.model.biz;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.io.Serializable;

/**
 * 一种语言的运行时消息，例如 <Message LanguageCode="2052">text</Message>
 */
@XStreamAlias("Message")
@XStreamConverter(value = ToAttributedValueConverter.class, strings = { "text" })
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	// XStream reads this from the attribute, not from a child element; when the attribute is
	// absent, the int keeps its default of 0.
	@XStreamAlias("LanguageCode")
	@XStreamAsAttribute
	private int languageCode;

	// The element's text content, named in the class converter's strings list.
	private String text;

	public int getLanguageCode() {
		return languageCode;
	}

	public void setLanguageCode(int languageCode) {
		this.languageCode = languageCode;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
