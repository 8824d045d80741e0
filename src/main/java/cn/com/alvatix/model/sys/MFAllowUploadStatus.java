/*
 * Holds an upload-status record for one project: a respondent status plus the shared PjId and
 * timestamp columns of MFBaseData, read from a Cursor row and written back as ContentValues under
 * the same column names.
 */
package cn.com.alvatix.model.sys;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;

import java.io.Serializable;

public class MFAllowUploadStatus extends MFBaseData implements Serializable{
	private static final long serialVersionUID = 1L;
	private RespondentStatus respStatus;
	
	public MFAllowUploadStatus(Cursor cursor){
		setPublicField(cursor, this);
		// The stored RespStatus text must be a RespondentStatus constant name, or valueOf throws.
		setRespStatus(RespondentStatus.valueOf(cursor.getString(cursor.getColumnIndex("RespStatus"))));
	}
	
	@Override
	public ContentValues toContentValue() {
		ContentValues values = new ContentValues();
		putPublicValues(values);
		values.put("RespStatus", respStatus.name());
		return values;
	}
	
	public MFAllowUploadStatus(){
		setPjId(this.pjId);
		setRespStatus(this.respStatus);
		setLastUpdate(System.currentTimeMillis());
		setDateCreated(System.currentTimeMillis());
	}

	public RespondentStatus getRespStatus() {
		return respStatus;
	}
	public void setRespStatus(RespondentStatus respStatus) {
		this.respStatus = respStatus;
	}
}
