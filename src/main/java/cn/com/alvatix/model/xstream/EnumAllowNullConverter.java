/*
 * Converts an enum to and from a single text value for XStream, and returns null for a null or
 * empty string instead of looking up a constant.
 */
package cn.com.alvatix.model.xstream;

import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

public class EnumAllowNullConverter extends EnumSingleValueConverter {

    public EnumAllowNullConverter(Class<? extends Enum> enumType) {
        super(enumType);
    }

    @Override
    public Object fromString(String str) {
        return (str != null && !"".equals(str)) ? super.fromString(str) : null;
    }

}
