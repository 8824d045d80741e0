/*
 * Shared base for the stored records, holding the PjId and the two timestamp strings.
 * setPublicField copies them from a Cursor row and putPublicValues writes them into ContentValues,
 * both under the same three column names, so a row round-trips. Subclasses call both and add their
 * own columns in toContentValue.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public abstract class MFBaseData implements Serializable{

	private static final long serialVersionUID = 1L;
	protected long pjId;
	protected String lastUpdate;
	protected String dateCreated;
	/**
	 * The yyy pattern still prints the full year, since only a count of exactly two letters
	 * truncates it.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
	
	public void setPublicField(Cursor cursor,MFBaseData manageFileData){
		manageFileData.setPjId(cursor.getLong(cursor.getColumnIndex("PjId")));
		manageFileData.setLastUpdate(cursor.getString(cursor.getColumnIndex("LastUpdate")));
		manageFileData.setDateCreated(cursor.getString(cursor.getColumnIndex("DateCreated")));
	}
	

	protected void putPublicValues(ContentValues values){
		values.put("PjId", pjId);
		values.put("LastUpdate", lastUpdate);
		values.put("DateCreated", dateCreated);
	}

	public long getPjId() {
		return pjId;
	}
	public void setPjId(long pjId) {
		this.pjId = pjId;
	}
	public String getLastUpdate() {
		return lastUpdate;
	}
	/**
	 * Formats epoch milliseconds to text; the String overload stores cursor text as is.
	 */
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate =  dateFormat.format(lastUpdate);
	}
	
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public String getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(long dateCreated) {
		this.dateCreated = dateFormat.format(dateCreated);
	}
	
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	

	public abstract ContentValues toContentValue();

}
