package cn.com.alvatix.model.xstream;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Skips an element, its attributes (such as xsi:nil) and its content, leaving the field null.
 * Used on DisplayTypeValue and on the ChildNodes of Loop and Page questions, which nothing reads:
 * QuestionManager finds the children of a Loop or Page by their ParentId. On writing, the element
 * stays empty.
 */
public class SkipAttrConverter implements Converter {

    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class type) {
        // Only ever selected per field through @XStreamConverter, so any field type is accepted.
        return true;
    }

    /**
     * Writes nothing, so only the empty element is written. This matches unmarshal, which drops
     * whatever the element holds.
     */
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // The reader moves up past whatever the element holds once this returns.
        return null;
    }
}
