/*
 * Creates question objects while XStream unmarshals. Elements beneath /Project/Quotas become
 * StopQuotaQuestion objects built from the element's AllCode attribute and its text. Any other
 * element becomes the BasicQuestionInfo subclass named by its xsi:type attribute. That type is
 * saved in the static questName, and OptionConverter and SubConverter then read it to pick their
 * own subclasses for the children of the question. Because the field is static, all converter
 * instances and all threads share it, and its value depends on the order in which elements are
 * read.
 */
package cn.com.alvatix.model.xstream;

import cn.com.alvatix.model.biz.AssignmentQuestionInfo;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.EmotitraceQuestionInfo;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.model.biz.InfoQuestionInfo;
import cn.com.alvatix.model.biz.LoopQuestionInfo;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.PageQuestionInfo;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.biz.StopQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.sys.StopQuotaQuestion;

import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.AbstractReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.path.Path;
import com.thoughtworks.xstream.io.path.PathTracker;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.Field;

public class QuestionConverter extends AbstractReflectionConverter {

    /**
     * Written only in instantiateNewInstance. It holds the xsi:type of the last ordinary question
     * read, or "" if that question had no such attribute.
     */
    public static String questName = "";
    /**
     * Kept so that instantiateNewInstance can build the subclass it picks directly.
     */
    private ReflectionProvider reflectionProvider;

    public QuestionConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        super(mapper, reflectionProvider);
        this.reflectionProvider = reflectionProvider;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public boolean canConvert(Class type) {
        // Matches StopQuotaQuestion, BasicQuestionInfo and their supertypes. Because the test is
        // type.isAssignableFrom, subclasses such as SingleQuestionInfo are not matched.
        return type.isAssignableFrom(StopQuotaQuestion.class) ? true : type.isAssignableFrom(BasicQuestionInfo.class);
    }

    @SuppressWarnings("null")
    @Override
    protected Object instantiateNewInstance(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Object result = null;
        try {
            // Questions listed under /Project/Quotas are stop-quota references, not full questions
            Field field = reader.getClass().getDeclaredField("pathTracker");
            field.setAccessible(true);
            PathTracker pathTracker = (PathTracker) field.get(reader);
            Path currentPth = pathTracker.getPath();
            currentPth.toString();
            Path handledPath = new Path("/Project/Quotas");
            // The path of the current element is tested against /Project/Quotas, so only elements
            // nested under that node become StopQuotaQuestion objects.
            if (handledPath.isAncestor(currentPth)) {
                result = new StopQuotaQuestion();
                // The AllCode attribute is read before getValue, which reads the element's text as
                // the question id.
                String allCode = reader.getAttribute("AllCode");
                ((StopQuotaQuestion) result).setAllCode(allCode);
                String questionId = reader.getValue();
                ((StopQuotaQuestion) result).setQuestionId(questionId);
                // Returns early without changing questName, so the next options or subs still see
                // the type of the last ordinary question.
                return result;
            }
        } catch (SecurityException e) {
            // Reflection failures are only printed. The method then goes on to the xsi:type
            // selection below.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A missing xsi:type attribute is stored as "" so that questName is never null and the
        // equals calls below and in the other converters cannot throw.
        questName = reader.getAttribute("xsi:type") == null ? "" : reader.getAttribute("xsi:type");
        // Matching is exact and case-sensitive, and each listed type gives one subclass. For
        // example, "MatrixMulti" gives MultiMatrixQuestionInfo.
        if (questName.equals("Single"))
            result = reflectionProvider.newInstance(SingleQuestionInfo.class);
        else if (questName.equals("Multi"))
            result = reflectionProvider.newInstance(MultiQuestionInfo.class);
        else if (questName.equals("Info"))
            result = reflectionProvider.newInstance(InfoQuestionInfo.class);
        else if (questName.equals("End"))
            result = reflectionProvider.newInstance(EndQuestionInfo.class);
        else if (questName.equals("Audio"))
            result = reflectionProvider.newInstance(AudioQuestionInfo.class);
        else if (questName.equals("Opentext"))
            result = reflectionProvider.newInstance(OpentextQuestionInfo.class);
        else if (questName.equals("Encode"))
            result = reflectionProvider.newInstance(EncodeQuestionInfo.class);
        else if (questName.equals("Picture"))
            result = reflectionProvider.newInstance(PictureQuestionInfo.class);
        else if (questName.equals("Position"))
            result = reflectionProvider.newInstance(PositionQuestionInfo.class);
        else if (questName.equals("Video"))
            result = reflectionProvider.newInstance(VideoQuestionInfo.class);
        else if (questName.equals("MultiOpentext"))
            result = reflectionProvider.newInstance(MultiOpentextQuestionInfo.class);
        else if (questName.equals("Assignment"))
            result = reflectionProvider.newInstance(AssignmentQuestionInfo.class);
        else if (questName.equals("MatrixSingle"))
            result = reflectionProvider.newInstance(MatrixQuestionInfo.class);
        else if (questName.equals("MatrixMulti"))
            result = reflectionProvider.newInstance(MultiMatrixQuestionInfo.class);
        else if (questName.equals("Rating"))
            result = reflectionProvider.newInstance(RatingQuestionInfo.class);
        else if (questName.equals("Emotitrace"))
            result = reflectionProvider.newInstance(EmotitraceQuestionInfo.class);
        else if (questName.equals("Ranking"))
            result = reflectionProvider.newInstance(RankingQuestionInfo.class);
        else if (questName.equals("Timer"))
            result = reflectionProvider.newInstance(TimerQuestionInfo.class);
        else if (questName.equals("Numbering"))
            result = reflectionProvider.newInstance(NumberingQuestionInfo.class);
        else if (questName.equals("Stop"))
            result = reflectionProvider.newInstance(StopQuestionInfo.class);
        else if (questName.equals("Loop"))
            result = reflectionProvider.newInstance(LoopQuestionInfo.class);
        else if (questName.equals("Page"))
            result = reflectionProvider.newInstance(PageQuestionInfo.class);
        else
            result = super.instantiateNewInstance(reader, context);
        // An unlisted type uses the parent's default instantiation, and questName still keeps that
        // type string.
        return result;

    }
}
