/*
 * Sample data for one response: a RespId, a sequence code and a list of BackgroundData entries.
 * RespId starts at 0 and the list starts null. The getter returns the stored list itself, so a
 * caller who edits that list edits this object's data.
 */
package cn.com.alvatix.model.survey;

import java.io.Serializable;
import java.util.List;

public class SampleData implements Serializable {
    private long RespId;
    private List<BackgroundData> BackgroundDatas;
    private String SequenceCode;

    public long getRespId() {
        return RespId;
    }

    public void setRespId(long respId) {
        RespId = respId;
    }

    public String getSequenceCode() {
        return SequenceCode;
    }

    public void setSequenceCode(String sequenceCode) {
        SequenceCode = sequenceCode;
    }

    public List<BackgroundData> getBackgroundDatas() {
        return BackgroundDatas;
    }

    public void setBackgroundDatas(List<BackgroundData> backgroundDatas) {
        BackgroundDatas = backgroundDatas;
    }
}
