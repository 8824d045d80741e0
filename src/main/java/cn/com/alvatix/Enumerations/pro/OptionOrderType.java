/*
 * Three option orderings, Asc, Desc and Random, with no fields.
 */
package cn.com.alvatix.Enumerations.pro;

/**
 * Option Order
 */
public enum OptionOrderType {
    Asc,
    Desc,
    Random
}
