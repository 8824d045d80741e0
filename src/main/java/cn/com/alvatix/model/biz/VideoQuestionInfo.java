/*
 * Describes a video question, typed Video by its constructor. It holds a not-required flag, a
 * quality level written as a single text value via EnumSingleValueConverter, a maximum size, a
 * minimum seconds value, and a flag that allows file browsing. Each field is mapped to its aliased
 * XML element and reached through a plain getter and setter.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

public class VideoQuestionInfo extends BasicQuestionInfo implements Serializable {     

    private static final long serialVersionUID = 1L;

    // 是否非必答
    @XStreamAlias("NotRequired")
    private boolean notRequired;
    
    // 视频质量
    @XStreamAlias("Quality")
    @XStreamConverter(EnumSingleValueConverter.class)    
    private Quality quality;
    
    @XStreamAlias("MaxSize")
    private int maxSize;
    
    /**
     * Unlike the other flags, this one starts true for an instance made with new, so browsing
     * stays allowed unless it is set to false.
     */
    @XStreamAlias("AllowBrowseFile")
    private boolean allowBrowseFile = true;

 

	public VideoQuestionInfo(){
    	setQuesType(QuestionType.Video);
    }
	 

	public boolean getNotRequired() {
		return notRequired;
	}

	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}

	public Quality getQuality() {
		return quality;
	}

	public void setQuality(Quality quality) {
		this.quality = quality;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	/**
	 * Declared after the methods but mapped like the other fields; it reads 0 until set.
	 */
	@XStreamAlias("MinSecond")
	private int minSecond;


	public int getMinSecond() {
		return minSecond;
	}


	public void setMinSecond(int minSecond) {
		this.minSecond = minSecond;
	}


	public boolean isAllowBrowseFile() {
		return allowBrowseFile;
	}


	public void setAllowBrowseFile(boolean allowBrowseFile) {
		this.allowBrowseFile = allowBrowseFile;
	}
	
	
	
}
