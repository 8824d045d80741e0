/*
 * Maps the current skin to the view ID of its selection icon and to its theme color ID, reading
 * the saved skin from SharedPreferencesUtilSurvey.
 */
package cn.com.alvatix.util;

import android.content.Context;

import cn.com.alvatix.Enumerations.skin.SkinType;
import cn.com.alvatix.survey.R;

public class SkinUtil {
    
    public static int getCurrentSelectIcnID(SkinType skinType){
        int selectImgV = 0;
        // Enum values without a case give 0; a null skinType throws NullPointerException at the
        // switch.
        switch (skinType) {
        
        case lakeblue:
            selectImgV = R.id.skin_lakeblue_select_icn;
            break;
            
        case sunsetpowder:
            selectImgV = R.id.skin_sunsetpowder_select_icn;
            break;
            
        case grassgreen:
            selectImgV = R.id.skin_grassgreen_select_icn;
            break;
            
        case inkblue:
            selectImgV = R.id.skin_inkblue_select_icn;
            break;
            
        default:
            break;
        }
        return selectImgV;
    }
    
    public static int getSkinColorID(Context context){
        // getSkinType falls back to lakeblue, so a color ID is returned even when no skin was
        // saved.
        SkinType skinType = SharedPreferencesUtilSurvey.getSkinType();
        return skinType.getThemeColorID();
    }
    
}
