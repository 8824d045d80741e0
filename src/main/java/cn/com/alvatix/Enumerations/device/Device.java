/*
 * Two device kinds, pad and phone, with no extra data.
 */
package cn.com.alvatix.Enumerations.device;

public enum Device {
    pad,
    phone,
}
