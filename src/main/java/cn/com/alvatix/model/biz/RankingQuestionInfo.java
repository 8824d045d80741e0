/*
 * Describes a ranking question. The constructor sets the question type to Ranking. The fields hold
 * the option list, ordering modes for options and option groups, answer-count limits, and whether
 * an answer is required. The XStream annotations give each field its XML element name, and the two
 * OptionOrder fields are written as single text values through EnumSingleValueConverter. Each
 * accessor only reads or writes its field.
 */
package cn.com.alvatix.model.biz;

import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionType;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.enums.EnumSingleValueConverter;

import java.io.Serializable;
import java.util.List;

public class RankingQuestionInfo extends BasicQuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 选项分组排序
    @XStreamAlias("OptionGroupOrder")    
    @XStreamConverter(EnumSingleValueConverter.class)     
    private OptionOrder optionGroupOrder;
    
    // 选项排序
    @XStreamAlias("OptionOrder")    
    @XStreamConverter(EnumSingleValueConverter.class)     
    private OptionOrder optionOrder;   

    //选项列表
    @XStreamAlias("Options")
    private List<RankingOptionInfo> options;
    
    //排名答案数量
    @XStreamAlias("RankingAnswerCount")
    private int rankingAnswerCount;
    
    //排名最小答案数量
    @XStreamAlias("RankingMinAnswerCount")
    private int rankingMinAnswerCount;
    
    //排名最大答案数量
    @XStreamAlias("RankingMaxAnswerCount")
    private int rankingMaxAnswerCount;
    
    @XStreamAlias("NotRequired")
    private boolean notRequired;      
    
    /**
     * Setting the type here means every new instance reports itself as a Ranking question without
     * callers having to set it.
     */
    public RankingQuestionInfo(){
    	setQuesType(QuestionType.Ranking);
    }

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this question's
	 * options; it is null until set.
	 */
	public List<RankingOptionInfo> getOptions() {
		return options;
	}

	public void setOptions(List<RankingOptionInfo> options) {
		this.options = options;
	}

	public OptionOrder getOptionGroupOrder() {
		return optionGroupOrder;
	}

	public void setOptionGroupOrder(OptionOrder optionGroupOrder) {
		this.optionGroupOrder = optionGroupOrder;
	}

	public OptionOrder getOptionOrder() {
		return optionOrder;
	}

	public void setOptionOrder(OptionOrder optionOrder) {
		this.optionOrder = optionOrder;
	}

	public int getRankingAnswerCount() {
		return rankingAnswerCount;
	}

	public void setRankingAnswerCount(int rankingAnswerCount) {
		this.rankingAnswerCount = rankingAnswerCount;
	}

	/**
	 * The three counts are stored exactly as given, and an unset count reads 0; any relation
	 * between minimum, maximum and total is left to the code that reads them.
	 */
	public int getRankingMinAnswerCount() {
		return rankingMinAnswerCount;
	}

	public void setRankingMinAnswerCount(int rankingMinAnswerCount) {
		this.rankingMinAnswerCount = rankingMinAnswerCount;
	}

	public int getRankingMaxAnswerCount() {
		return rankingMaxAnswerCount;
	}

	public void setRankingMaxAnswerCount(int rankingMaxAnswerCount) {
		this.rankingMaxAnswerCount = rankingMaxAnswerCount;
	}

	public boolean getNotRequired() {
		return notRequired;
	}

	public void setNotRequired(boolean notRequired) {
		this.notRequired = notRequired;
	}
	
}
