/*
 * Defines the callback that is invoked with the application context when the skin changes.
 */
package cn.com.alvatix.skin;

import android.content.Context;

public interface OnSkinChangedListener {
    public void onSkinChanged(Context appContext);

}
