/*
 * Response operations on a management file, each addressing a response inside a project either by
 * numeric id or by sequence code. As written, lookups return null and changes return false.
 */
package cn.com.alvatix.dal.sys;

import cn.com.alvatix.Enumerations.sys.ManageFileResponseStatusType;
import cn.com.alvatix.model.sys.ManageFileResponse;

public class DManageFileResponse {

  public ManageFileResponse getResponseForManageFile(long pjId, long respId) {
    return null;
  }

  /**
   * This overload keys on the sequence code instead of the numeric response id and returns the
   * same type.
   */
  public ManageFileResponse getResponseForManageFile(long pjId, String sequenceCode) {
    return null;
  }

  public boolean addResponse(long pjId, ManageFileResponse response) {
    return false;
  }

  public boolean delResponse(long pjId, long respId) {
    return false;
  }

  public boolean delResponse(long pjId, String sequenceCode) {
    return false;
  }

  /**
   * Both status overloads return false whichever key the caller holds.
   */
  public boolean setResponseStatus(long pjId, long respId, ManageFileResponseStatusType status) {
    return false;
  }

  public boolean setResponseStatus(long pjId, String sequenceCode,
      ManageFileResponseStatusType status) {
    return false;
  }
}
