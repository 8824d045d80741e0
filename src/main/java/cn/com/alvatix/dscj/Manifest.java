/*
 * Declares a custom permission name as a string constant inside a nested permission holder.
 */
package cn.com.alvatix.dscj;

public final class Manifest {
    public static final class permission {
        /**
         * 用来接收极光推送的消息
         */
        public static final String JPUSH_MESSAGE="cn.com.alvatix.dscj.permission.JPUSH_MESSAGE";
    }
}
