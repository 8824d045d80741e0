/*
 * Shows short messages as Android toasts, either standard toasts raised toward the middle of the
 * screen or a custom gray text view centered vertically.
 */
package cn.com.alvatix.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * @category Toast处于中间位置的弹出方式
 *
 */
public class ShowToastCenterUtil {
    
    public static void showToast(Context context, String content) {
        Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        // Anchored at the bottom, then the vertical margin of 0.5, a fraction of the container
        // height, lifts it about halfway up.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setMargin(0.0f, 0.5f);
        toast.show();
    }
    
    /**
     * len goes straight to makeText, so it takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToast(Context context, String content,int len) {
        Toast toast = Toast.makeText(context, content, len);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setMargin(0.0f, 0.5f);
        toast.show();
    }
    
    public static void showToastText(Context context, String content) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        // Background alpha 0x80 makes the gray about half transparent.
        tv.setBackgroundColor(Color.parseColor("#80303030"));
        tv.setPadding(10, 10, 10, 10);
        tv.setTextSize(16);
        tv.setText(content);
        Toast toast = new Toast(context);
        toast.setView(tv);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }
    
}
