/*
 * Adds option views to a container layout and keeps an ordered list of checked single- or
 * multiple-choice options, each a map appended when checked and removed when unchecked.
 */
package cn.com.alvatix.survey.manager;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class OptionManager {

	LinkedHashMap<Object[],Boolean> optionCheckedMap = new LinkedHashMap<Object[], Boolean>();
	public LinkedList<LinkedHashMap<Object[],Boolean>> optionCheckedList = new LinkedList<LinkedHashMap<Object[],Boolean>>();
	
	/**
	 * @param optionBox 选项容器
	 * @param option 一个选项
	 */
	public void addOptonLayout(LinearLayout optionBox,View option){
			if(optionBox!=null && option!=null){
				optionBox.addView(option);
			}	
	}
	
	/**
	 *@category 将选中的这个单选或者多选选项添加到链表的末尾(选中)
	 */
	public void addCheckedOption(LinkedHashMap<Object[],Boolean>  optionCheckedMap){
		optionCheckedList.add(optionCheckedMap);
	}
	
	/**
	 * @category 从链表中删除这个单选或者多选选项(不选中)
	 */
	public void removeUnCheckedOption(LinkedHashMap<Object[],Boolean>  optionCheckedMap){
		// LinkedList.remove takes out the first map equal to the argument; LinkedHashMap equality
		// compares entries, and Object[] keys compare by identity.
		optionCheckedList.remove(optionCheckedMap);
	}
	
	/**
	 * @category 获取选项列表
	 */
	public LinkedList<LinkedHashMap<Object[],Boolean>> getCheckedOptionList(){
		
		return optionCheckedList;
	}
	
}
