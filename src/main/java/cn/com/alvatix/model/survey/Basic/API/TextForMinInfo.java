package cn.com.alvatix.model.survey.Basic.API;

import cn.com.alvatix.Enumerations.biz.api.TextType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

/**
 * Fields are public, so direct writes bypass the setters, which add no checks anyway. In the
 * questionnaire XML this is a TextForMin element: Type is its attribute, Text, ResId and ResName
 * its child elements.
 */
@XStreamAlias("TextForMin")
public class TextForMinInfo implements Serializable {
    /**
     * 实体序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * Text and Type start null, and ResId starts at 0, until set.
     */
    public String Text = null;


    @XStreamAsAttribute
    @XStreamConverter(EnumSingleValueConverter.class)
    public TextType Type;


    public long ResId;


    public String ResName;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public TextType getType() {
        return Type;
    }

    public void setType(TextType type) {
        Type = type;
    }

    public long getResId() {
        return ResId;
    }

    public void setResId(long resId) {
        ResId = resId;
    }

    /**
     * The same setter under the spelling the dal readers use.
     */
    public void setResid(long resId) {
        ResId = resId;
    }

    public String getResName() {
        return ResName;
    }

    public void setResName(String resName) {
        ResName = resName;
    }
}
