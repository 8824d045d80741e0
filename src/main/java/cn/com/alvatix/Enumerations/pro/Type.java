/*
 * Three option kinds, Normal, Group and ScaleList, with no fields.
 */
package cn.com.alvatix.Enumerations.pro;

/**
 * Options type
 */
public enum Type {
	Normal,
	Group,
	ScaleList
}
