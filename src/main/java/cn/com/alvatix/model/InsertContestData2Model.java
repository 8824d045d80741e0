/*
 * Serializable payload with a title, a big picture and ContestDataBody content, the same three
 * fields under the same names that ContestData carries.
 */
package cn.com.alvatix.model;

import java.io.Serializable;
import java.util.List;

public class InsertContestData2Model implements Serializable{
   
	private static final long serialVersionUID = 1L;
	private String Title;
	private String BigPic;
	/**
	 * Stored by reference, so later changes to the caller's list show up here.
	 */
	private List<ContestDataBody> Content;
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getBigPic() {
		return BigPic;
	}
	public void setBigPic(String bigPic) {
		BigPic = bigPic;
	}
	public List<ContestDataBody> getContent() {
		return Content;
	}
	public void setContent(List<ContestDataBody> content) {
		Content = content;
	}
	
	
}
