/*
 * Single shared object that turns text keys into display text through LanguageContent, falling
 * back to the key itself when no text is found.
 */
package cn.com.alvatix.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.com.alvatix.language.LanguageContent;

public class FindString {
    private static FindString findResource;
    private String pkg;
    private Resources resources;
    private Context context;
    

    private FindString(Context context) {
        pkg = context.getPackageName();
        resources = context.getResources();
        this.context=context;
    }

    /**
     * Synchronized and checked for null a second time, so first calls made at the same time create
     * only one instance. The Context from the first call is kept and later ones are ignored.
     */
    private synchronized static void syncInit(Context context){
        if(findResource == null){
            findResource = new FindString(context);
        }
    }

    public static FindString getInstance(Context context){
        if(findResource == null){
            syncInit(context);
        }
        return findResource;
    }

    /**
     * Returns null for a null or empty key. When the lookup comes back empty, the key is returned
     * with every "ERR:" removed, so a missing "ERR:Timeout" gives "Timeout". If the lookup throws,
     * the trace is printed and null is returned.
     */
    public String getString(String varName)
    {
    	String value =null;
    	
    	if(varName!=null && !"".equals(varName)){
			try {
				value=LanguageContent.getText(varName);
				if(TextUtils.isEmpty(value)){
					value= varName.contains("ERR:")?varName.replace("ERR:", ""):varName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return value;
    }
}
