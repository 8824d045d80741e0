/*
 * Lists the three states a managed-file project can hold: Download, UnDownload or Error.
 */
package cn.com.alvatix.Enumerations.sys;

public enum ManageFileProjectStatusType
{
	Download, UnDownload, Error;
}
