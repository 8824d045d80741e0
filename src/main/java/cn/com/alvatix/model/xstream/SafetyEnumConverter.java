/*
 * Adds nothing to EnumSingleValueConverter: it only passes the enum type to the parent
 * constructor.
 */
package cn.com.alvatix.model.xstream;

import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

public class SafetyEnumConverter extends EnumSingleValueConverter {

    public SafetyEnumConverter(Class type) {
        super(type);
    }
}
