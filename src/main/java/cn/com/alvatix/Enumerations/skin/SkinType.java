/*
 * Defines the app's colour skins: each constant holds three Android resource IDs, namely a theme
 * colour, a background colour for a selected survey option and a display-name string, fixed at
 * construction and read through getters.
 */
package cn.com.alvatix.Enumerations.skin;

import cn.com.alvatix.survey.R;

public enum SkinType {
	
	lakeblue(R.color.skin_color_lakeblue,R.color.lakeblue_survey_option_selected_bg,R.string.skin_lakebule),
	sunsetpowder(R.color.skin_color_sunsetpowde,R.color.sunsetpowde_survey_option_selected_bg,R.string.skin_sunsetpowder),
	grassgreen(R.color.skin_color_grassgreen,R.color.grassgreen_survey_option_selected_bg,R.string.skin_grassgreen),
	inkblue(R.color.skin_color_inkblue,R.color.inkblue_survey_option_selected_bg,R.string.skin_inkblue);
	
	private final int themeColorID;
	private final int optionSelectedColorID;
	private final int themeNameTextID;
	
	/**
	 * Arguments are taken in the order theme colour, option-selected colour, name text; all three
	 * are ints, so a swapped order in a constant still compiles.
	 */
	private SkinType(int themeColorID, int optionSelectedColorID, int themeNameTextID) {
		this.themeColorID = themeColorID;
		this.optionSelectedColorID = optionSelectedColorID;
		this.themeNameTextID = themeNameTextID;
	}
	

	
	public int getThemeColorID() {
		return themeColorID;
	}

	public int getThemeNameTextID() {
		return themeNameTextID;
	}


	public int getOptionSelectedColorID() {
		return optionSelectedColorID;
	}

}
