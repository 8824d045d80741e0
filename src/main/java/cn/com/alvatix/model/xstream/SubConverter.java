/*
 * Creates sub-item objects while XStream unmarshals, choosing the class from the question type
 * that QuestionConverter last stored in its static questName. For this to work, the enclosing
 * question must be instantiated before its subs are read. Matrix questions get MatrixSubInfo and
 * loop questions get LoopSub. Any other type, or an empty one, uses the parent converter's default
 * instantiation.
 */
package cn.com.alvatix.model.xstream;

import cn.com.alvatix.model.biz.BasicSubInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.biz.MatrixSubInfo;

import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.AbstractReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class SubConverter extends AbstractReflectionConverter {

    /**
     * Kept so that instantiateNewInstance can build MatrixSubInfo or LoopSub directly.
     */
    private ReflectionProvider reflectionProvider;

    public SubConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
        this.reflectionProvider = reflectionProvider;
    }

    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class type) {
        // Matches BasicSubInfo and its supertypes, because the test is
        // type.isAssignableFrom(BasicSubInfo). Subclasses such as MatrixSubInfo are not matched.
        return type.isAssignableFrom(BasicSubInfo.class);
    }

    protected Object instantiateNewInstance(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Object result;
        if (!"".equals(QuestionConverter.questName)) {
            // "MatrixSingle" and "MatrixMulti" both give the same MatrixSubInfo class.
            if (QuestionConverter.questName.equals("MatrixSingle"))
                result = reflectionProvider.newInstance(MatrixSubInfo.class);
            else if (QuestionConverter.questName.equals("MatrixMulti"))
                result = reflectionProvider.newInstance(MatrixSubInfo.class);
            else if (QuestionConverter.questName.equals("Loop"))
                result = reflectionProvider.newInstance(LoopSub.class);
            else {
                // A type such as "Single" has no special sub class here, so the parent's default
                // instantiation is used.
                result = super.instantiateNewInstance(reader, context);
            }
        } else {
            result = super.instantiateNewInstance(reader, context);
        }
        return result;
    }
}
