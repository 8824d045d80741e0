/*
 * Creates the option objects that XStream reads, picking the concrete BasicOptionInfo subclass
 * from the question type stored in the static QuestionConverter.questName. QuestionConverter sets
 * that field when it creates a question, so an option gets the right class only if it is read
 * after its question has been created. If no question has been read yet, the field holds its empty
 * default. An empty or unlisted type uses the parent converter's default instantiation.
 */
package cn.com.alvatix.model.xstream;

import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.NumberingOptionInfo;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.SingleOptionInfo;

import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.AbstractReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

public class OptionConverter extends AbstractReflectionConverter {

    /**
     * Kept so that instantiateNewInstance can build the subclass it picks directly, without going
     * through the mapper.
     */
    private ReflectionProvider reflectionProvider;

    public OptionConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
        this.reflectionProvider = reflectionProvider;
    }

    @SuppressWarnings("rawtypes")
    public boolean canConvert(Class type) {
        // The test is type.isAssignableFrom(BasicOptionInfo), so it matches BasicOptionInfo and
        // its supertypes such as Object, but not a subclass like SingleOptionInfo.
        return type.isAssignableFrom(BasicOptionInfo.class);
    }

    protected Object instantiateNewInstance(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Object result;
        // Matching is exact and case-sensitive. Both "Rating" and "Emotitrace" give
        // RatingOptionInfo, "MatrixSingle" gives MatrixOptionInfo and "MatrixMulti" gives
        // MultiMatrixOptionInfo.
        if (!"".equals(QuestionConverter.questName)) {
            if (QuestionConverter.questName.equals("Single"))
                result = reflectionProvider.newInstance(SingleOptionInfo.class);
            else if (QuestionConverter.questName.equals("Multi"))
                result = reflectionProvider.newInstance(MultiOptionInfo.class);
            else if (QuestionConverter.questName.equals("MultiOpentext"))
                result = reflectionProvider.newInstance(MultiOpentextOptionInfo.class);
            else if (QuestionConverter.questName.equals("MatrixSingle"))
                result = reflectionProvider.newInstance(MatrixOptionInfo.class);
            else if (QuestionConverter.questName.equals("MatrixMulti"))
                result = reflectionProvider.newInstance(MultiMatrixOptionInfo.class);
            else if (QuestionConverter.questName.equals("Rating"))
                result = reflectionProvider.newInstance(RatingOptionInfo.class);
            else if (QuestionConverter.questName.equals("Emotitrace"))
                result = reflectionProvider.newInstance(RatingOptionInfo.class);
            else if (QuestionConverter.questName.equals("Ranking"))
                result = reflectionProvider.newInstance(RankingOptionInfo.class);
            else if (QuestionConverter.questName.equals("Numbering"))
                result = reflectionProvider.newInstance(NumberingOptionInfo.class);
            else {
                // A recorded type with no option subclass here, for example "Info" or "Timer",
                // uses the parent's default instantiation.
                result = super.instantiateNewInstance(reader, context);
            }
        } else {
            result = super.instantiateNewInstance(reader, context);
        }
        return result;
    }
}
