/*
 * Shows the available skins as a list of radio items, each with a preview image and a localized
 * label, and saves the chosen skin's index to the "setting_constance" preferences under
 * "skins_value". initial builds the items and their click listeners, and onResume reads the stored
 * index back to check the matching button. doRefreshView repeats the layout and initial steps to
 * rebuild the screen.
 */
package cn.com.alvatix.activity.setting;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;

import java.util.ArrayList;

public class SkinSettingActivity extends SocialBaseActivity implements View.OnClickListener{

	/**
	 * Labels of the skin options; its length sets how many items initial builds, and ids must hold
	 * a drawable at each of those indexes in the same order.
	 */
	public String[] str;
	public int[] ids;
	public SharedPreferences preference;
	public SharedPreferences.Editor editor;
	private ImageView backImg;
	private TextView tv_title;
	private RadioGroup skin_RG;
	private ArrayList<RadioButton> radioButtons;
	
	Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_skin_layout);
		initial();
	}

	@Override
	protected void onResume() {
		// preference is set by initial, which onCreate runs first; the bounds check means a stored
		// index that is negative or past the last button changes nothing.
		if(preference!=null){
			int skinIndex = preference.getInt("skins_value", 0);
			if (skinIndex >= 0 && skinIndex < radioButtons.size()) {
				radioButtons.get(skinIndex).setChecked(true);
			}
		}
		super.onResume();
	}

	private void initial() {
		str = new String[]{LanguageContent.getText("Setting_ButtonStandard"),LanguageContent.getText("Setting_BackGroudBusiness")};
		ids = new int[]{R.drawable.skin01,R.drawable.autosizebg};
		preference = getSharedPreferences("setting_constance", MODE_PRIVATE);
		editor = preference.edit();

		backImg=(ImageView) findViewById(R.id.iv_back_head);
		tv_title = (TextView) findViewById(R.id.tv_head_title);
		backImg.setOnClickListener(this);
		tv_title.setText(LanguageContent.getText("Setting_ButtonBackground"));
		skin_RG = (RadioGroup)findViewById(R.id.container_skin_radio_group);

		radioButtons = new ArrayList<RadioButton>();
		for (int i = 0; i < str.length; i++) {
			// Each item is its own inflated view, so its radio button is not a direct child of the
			// RadioGroup and the group does not uncheck the others; the click listener below does
			// that by hand.
			View view = LayoutInflater.from(this).inflate(R.layout.setting_skin_item, null);
			RadioButton radioBtn = (RadioButton)view.findViewById(R.id.skin_radio_btn);
			ImageView smallImg = (ImageView)view.findViewById(R.id.small_img);
			final RelativeLayout small_img_layout = (RelativeLayout)view.findViewById(R.id.small_img_layout);
			smallImg.setBackgroundResource(ids[i]);
			radioBtn.setText(str[i]);
			skin_RG.addView(view);
			radioButtons.add(radioBtn);
			final RadioButton radioBtn_ =radioBtn ;
			// keep only the clicked skin checked, and store its index for onResume
			radioBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					radioBtn_.setChecked(true);
					// Stores the button's position in radioButtons, 0 for the first label and 1
					// for the second, and commits at once so onResume reads the new value.
					editor.putInt("skins_value", radioButtons.indexOf(radioBtn_)).commit();
					for (int k = 0; k < str.length; k++) {
						if(radioButtons.get(k)!=radioBtn_)
							radioButtons.get(k).setChecked(false);
					}
				}
			});
			if(radioBtn.isChecked()){
				small_img_layout.setBackgroundResource(R.drawable.selectclick);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int itemId = v.getId();
		switch (itemId) {
		case R.id.iv_back_head:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Empty, so the system back key does nothing here; only the header back image closes the
	 * screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Builds a fresh radioButtons list and fresh listeners; the checked state comes back only when
	 * onResume next runs.
	 */
	@Override
	protected void doRefreshView() {
		setContentView(R.layout.setting_skin_layout);
		initial();
	}


}
