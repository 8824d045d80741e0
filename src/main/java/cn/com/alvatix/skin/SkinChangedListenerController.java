/*
 * Keeps a static list of skin-change listeners with no duplicates, and notifies each one in
 * registration order with the shared application context when onSkipChanged is called.
 */
package cn.com.alvatix.skin;

import cn.com.alvatix.ApplicationContextManager;

import java.util.ArrayList;

public class SkinChangedListenerController {
    private static ArrayList<OnSkinChangedListener> listeners = new ArrayList<OnSkinChangedListener>();

    public static void addListener(OnSkinChangedListener changeListener) {
        if (!listeners.contains(changeListener)) {
            listeners.add(changeListener);
        }

    }

    public static void removeListener(OnSkinChangedListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Walks the live list, so a listener must not add or remove listeners from inside
     * onSkinChanged, or the for-each throws ConcurrentModificationException.
     */
    public static void onSkipChanged() {
        for (OnSkinChangedListener listener : listeners) {
            listener.onSkinChanged(ApplicationContextManager.appContext);
        }
    }

}
