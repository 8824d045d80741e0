package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;

/**
 * Models an audio-recording question; the constructor fixes its type to QuestionType.Audio. Its
 * fields set whether an answer is optional, the recording quality, a maximum size, the MinSecond
 * limit and whether a local file may be chosen.
 */
public class AudioQuestionInfo extends BasicQuestionInfo implements
		Serializable {

	private static final long serialVersionUID = 1L;

	@XStreamAlias("NotRequired")
	private boolean notRequired;
	/**
	 * Converted as a single string value, so the Quality text must name one of the enum's
	 * constants.
	 */
	@XStreamAlias("Quality")
	@XStreamConverter(EnumSingleValueConverter.class)
	private Quality quality;
	@XStreamAlias("MaxSize")
	private int maxSize;
	// 允许本地录音的时长
	@XStreamAlias("MinSecond")
	private int minSecond;

	// 允许选取本地录音文件
	@XStreamAlias("AllowBrowseFile")
	private boolean allowBrowseFile = true;

	public AudioQuestionInfo() {
		setQuesType(QuestionType.Audio);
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

	public boolean isAllowBrowseFile() {
		return allowBrowseFile;
	}

	public void setAllowBrowseFile(boolean allowBrowseFile) {
		this.allowBrowseFile = allowBrowseFile;
	}

	public int getMinSecond() {
		return minSecond;
	}

	public void setMinSecond(int minSecond) {
		this.minSecond = minSecond;
	}

}
