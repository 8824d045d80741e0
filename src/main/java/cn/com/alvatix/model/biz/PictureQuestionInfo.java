/*
 * Carries the settings of a picture question as an XStream-mapped bean: image quality, maximum
 * size, automatic maximum width and height, the NotRequired flag, and whether a file browse button
 * is allowed. Quality is converted as a single text value through EnumSingleValueConverter. The
 * constructor sets the question type to Picture, and the members otherwise just store and return
 * fields.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

public class PictureQuestionInfo extends BasicQuestionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 图片质量
     */
    @XStreamAlias("Quality")
    @XStreamConverter(value = EnumSingleValueConverter.class)
    private Quality quality;

    /**
     * 图片最大尺寸
     */
    @XStreamAlias("MaxSize")
    private int maxSize;

    /**
     * 图片自动设置最大宽
     */
    @XStreamAlias("AutoSetMaxWidth")
    private int autoSetMaxWidth;

    /**
     * 图片自动设置最大高
     */
    @XStreamAlias("AutoSetMaxHeight")
    private int autoSetMaxHeight;

    /**
     * 是否必答
     */
    @XStreamAlias("NotRequired")
    private boolean notRequired;

    /**
     * 是否显示"浏览文件按钮",默认显示"浏览文件按钮"
     */
    @XStreamAlias("AllowBrowseFile")
    private boolean allowBrowseFile = true;

    public boolean getNotRequired() {
        return notRequired;
    }

    public void setNotRequired(boolean notRequired) {
        this.notRequired = notRequired;
    }

    /**
     * Sets the inherited type to Picture; by this point the field initializer has already set
     * allowBrowseFile to true, while the int limits start at 0 and quality at null.
     */
    public PictureQuestionInfo() {
        this.setQuesType(QuestionType.Picture);
    }


    /**
     * @return the quality
     */
    public Quality getQuality() {
        return quality;
    }

    /**
     * @param quality
     *            the quality to set
     */
    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    /**
     * @return the maxSize
     */
    public int getMaxSize() {
        // Returns the size limit unchanged; no unit or range is applied in this class.
        return maxSize;
    }

    /**
     * @param maxSize
     *            the maxSize to set
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * @return the autoSetMaxWidth
     */
    public int getAutoSetMaxWidth() {
        // Width and height limits are independent ints stored without checks.
        return autoSetMaxWidth;
    }

    /**
     * @param autoSetMaxWidth
     *            the autoSetMaxWidth to set
     */
    public void setAutoSetMaxWidth(int autoSetMaxWidth) {
        this.autoSetMaxWidth = autoSetMaxWidth;
    }

    /**
     * @return the autoSetMaxHeight
     */
    public int getAutoSetMaxHeight() {
        return autoSetMaxHeight;
    }

    /**
     * @param autoSetMaxHeight
     *            the autoSetMaxHeight to set
     */
    public void setAutoSetMaxHeight(int autoSetMaxHeight) {
        this.autoSetMaxHeight = autoSetMaxHeight;
    }

    /**
     * Returns the fixed serialization version, 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * @return the allowBrowseFile
     */
    public boolean isAllowBrowseFile() {
        // True on a new instance because of the field initializer, unlike the other boolean here,
        // which starts false.
        return allowBrowseFile;
    }

    /**
     * @param allowBrowseFile
     *            the allowBrowseFile to set
     */
    public void setAllowBrowseFile(boolean allowBrowseFile) {
        this.allowBrowseFile = allowBrowseFile;
    }
}
