/*
 * Six resource kinds, Unknown to Text, with no fields or methods.
 */
package cn.com.alvatix.Enumerations.pro;

/**
 * resource type
 */
public enum ResourceType {
    Unknown,
    Picture,
    Voice,
    Video,
    Flash,
    Text
}
