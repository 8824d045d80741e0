/*
 * Callback told that a save has finished and whether the data changed.
 */
package cn.com.alvatix.survey.autorecode;

public interface OnSaveBackEndAutoRecordFinishedListener {
	
	public void onSaveFinished(boolean dataChanged);
	
}
