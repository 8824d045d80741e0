/*
 * Lists the nine status values a managed-file response can carry, from InComplete to Delete.
 */
package cn.com.alvatix.Enumerations.sys;

public enum ManageFileResponseStatusType
{
	InComplete, Complete, ScreenOut, QuotaFull, OverQuota, Error, Canceled, UploadComplete, Delete;
}
