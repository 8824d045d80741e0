/*
 * Converts dates with XStream, formatting and parsing by default as "yyyy-MM-dd HH:mm:ss", and
 * returns null for a null or empty string instead of parsing it.
 */
package cn.com.alvatix.model.xstream;

import com.thoughtworks.xstream.converters.basic.DateConverter;

public class CustomDateConverter extends DateConverter {

    @Override
    public Object fromString(String str) {
        return "".equals(str) || str == null ? null : super.fromString(str);
    }

    public CustomDateConverter(String defaultFormat) {
        super(defaultFormat, new String[] { "yyyy-MM-dd HH:mm:ss" });
    }

    public CustomDateConverter() {
        super("yyyy-MM-dd HH:mm:ss", new String[] { "yyyy-MM-dd HH:mm:ss" });
    }

}
