package cn.com.alvatix.model;

import java.io.Serializable;

/**
 * One tile of the community toolbox or of a nested category. CategoryType is Category, Topic,
 * HomeWork, Board, CoCreation or Survey, and Instruction holds the tile's image URL.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CategoryId;
	/**
	 * Kept as the server's string; nothing here checks it against the listed kinds.
	 */
	private String CategoryType;
	private String Title;
	private String Description;
	/**
	 * Despite its name, this holds the tile's image URL.
	 */
	private String Instruction;

	public String getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {
		CategoryId = categoryId;
	}

	public String getCategoryType() {
		return CategoryType;
	}

	public void setCategoryType(String categoryType) {
		CategoryType = categoryType;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getInstruction() {
		return Instruction;
	}

	public void setInstruction(String instruction) {
		Instruction = instruction;
	}
}
