package cn.com.alvatix;

/**
 * 描述: 常量接口
 * The app's constants interface. The classes that implement it take no member from it: every name
 * they use resolves to their own or their supertypes' members, so it holds none.
 */
public interface Constances {
}
