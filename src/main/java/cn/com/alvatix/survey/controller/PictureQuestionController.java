/*
 * Validates and stores the answer to a picture question. checkAnswer must run first: it records
 * the question and chosen photo and creates the DataInfo and OtherDataInfo that saveAnswer later
 * fills in. saveAnswer takes the temporary photo and either copies it byte for byte or re-encodes
 * it at a lower quality into the respondent's resource directory. It then deletes the temporary
 * file, clears the question's earlier XML code and passes the photo name to BPictureQuestion for
 * saving. Both methods read the respondent and project ids held statically by QuestionManager.
 */
package cn.com.alvatix.survey.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.com.alvatix.Enumerations.pro.Quality;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.bll.biz.BPictureQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.XmlHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureQuestionController extends BasicQuestionController
{
	/**数据信息*/
	private DataInfo dataInfo;

	/**其他数据信息*/
	private OtherDataInfo other_dataInfo;
	
	/**图片问题信息*/
	private PictureQuestionInfo pic_Q;
	
	/**照片文件*/
	private File photoFile;
	
	/**
	 * 检测答案
	 * @param context 
	 * @param picDelegateQuesInfo 图片问题
	 * @param photo 照片文件
	 * @return 是否检测成功
	 */
	public boolean checkAnswer(Context context,PictureQuestionInfo picDelegateQuesInfo,File photo)
	{
		boolean pass = false;
		dataInfo = new DataInfo();
		
		dataInfo.setCode(picDelegateQuesInfo.getCode());
		dataInfo.setAllCode(picDelegateQuesInfo.getAllCode());
		other_dataInfo = new OtherDataInfo();
		this.pic_Q = picDelegateQuesInfo;
		this.photoFile = photo;
		
		// A question that is not required passes even with no photo. A required one fails when no
		// file was given, and the alert text depends on whether browsing for a file is allowed.
		if(!picDelegateQuesInfo.getNotRequired())
		{
			if(photo==null||photo.getAbsoluteFile().equals(""))
			{
				String notiStr = "";
				if(!picDelegateQuesInfo.isAllowBrowseFile())
				{
					notiStr = LanguageContent.getText("Picture_Answer_Empty");
				}
				else
				{
					notiStr = LanguageContent.getText("Picture_Answer_Empty1");
				}

				// The dialog only informs the user; pass stays false, so the caller stays on the
				// question.
				DialogUtil.showAlertDialog(
						false,
						context,  
						notiStr, 
						new String[] { LanguageContent.getText("Survey_ButtonConfirm") },
						null);
				 
			}
			else
			{
				pass = true;
			}
		}
		else
		{
			pass = true;
		}
		return pass;
	}

	/**
	 * 保存答案
	 * @param tempPhotoFilePath 临时照片文件路径
	 * @return 是否保存成功
	 */
	public boolean saveAnswer(String tempPhotoFilePath)
	{
		boolean saveAnswerSuccess = false;
		String photoName = null;
		
		//获取文件
		File fileToSaved = new File(tempPhotoFilePath); 
		if(fileToSaved!=null)
		{
			//读取照片文件名 
			photoName = getResName(fileToSaved);

			// Maps the configured quality to a compression value: Fine gives 80, Normal 50 and Low
			// 20. Any other value keeps 100, and the photo is then copied unchanged. For example,
			// Normal yields 50 and takes the re-encoding branch.
			int qualityValue = 100; 
			Quality quality= pic_Q.getQuality();
			if(quality== Quality.Fine)
			{
				qualityValue= 80;
			}
			else if(quality== Quality.Normal)
			{
				qualityValue= 50;
			}
			else if(quality== Quality.Low)
			{
				qualityValue= 20;
			}

			
			if(qualityValue == 100)
			{
				FileInputStream fis = null;
		        FileOutputStream fos = null;

		        try {
					//读取照片存放路径
		        	String photoSaveFilePath = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId,  QuestionManager.respId, SurveyActivity.getRespOrderId()).getRespResourcePath();
		        	//路径拼接
		        	String photoSavePath = photoSaveFilePath + "/" + photoName;
		        	
	                // The whole file is read into one buffer sized from its length and written
	                // under the same name to the respondent's resource path.
	                byte[] bytes = new byte[(int)fileToSaved.length()];
	                //读取缓存图片
	                fis = new FileInputStream(fileToSaved);
	    			fis.read(bytes);
	    			//创建最终图片
	    			fos = new FileOutputStream(new File(photoSavePath));
	    			fos.write(bytes);	 
	    			saveAnswerSuccess = true;
			        
		        } catch (Exception e) 
		        {
					e.printStackTrace();
		        }
		        finally
		        {
					try 
					{
						if(fis!=null)
						{
							fis.close();
						}
						if(fos!=null)
						{
							fos.close();
						}
					}
					catch (IOException e) 
					{
						e.printStackTrace();
					}
		        }
			}
			else
			{
				//根据文件路径获得bitmap
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				//内存释放机制
				option.inPurgeable = true;
				option.inInputShareable = true;
				// Decodes the full-size image and re-encodes it with bitmapToByteArray at the
				// chosen quality before QuestionManager writes it to the answer directory.
				Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFilePath,option); 
	            //bitmap转成 byte[],用于方法参数传递
				byte[] byteArray = bitmapToByteArray(bitmap,qualityValue);

				saveAnswerSuccess = QuestionManager.saveToAnswerDir(QuestionManager.pjId,QuestionManager.respId,SurveyActivity.getRespOrderId(),photoName,byteArray);
			}
		}

		boolean saveToXmlSuccess = false;
		
		// The temporary file is deleted only after the final copy was written. If writing failed,
		// the file stays and the method returns false.
		if(saveAnswerSuccess)  
		{
			//删除临时文件
			if(fileToSaved!=null && fileToSaved.exists())
			{
				fileToSaved.delete();
			} 
			
			long questionId  = pic_Q.getQuestionId();
			// When the respondent or question id is not positive, nothing is persisted, yet the
			// method still reports success.
			if(QuestionManager.respId>0 && questionId>0)
			{
				//xml文件状态删除
				if(XmlHelper.delXmlCode(QuestionManager.respId, pic_Q.getAllCode()))
				{
					Log.d("PictureQuestion", "del xml code succ");
				}
				

				dataInfo.setQuestionId(questionId);
				dataInfo.setRespId(QuestionManager.respId); 
				// The stored answer is only the photo file name, not its path.
				other_dataInfo.setTextValue(photoName);
				dataInfo.setOtherData(other_dataInfo);
				
				if(BPictureQuestion.getInstance().SaveData(QuestionManager.respId, questionId, dataInfo,pic_Q))
				{
					saveToXmlSuccess = true;
					Log.d("", "save succ");
				}
				else
				{
					saveToXmlSuccess = false; 
					Log.d("", "save fail"); 
				}
			}
			else
			{
				saveToXmlSuccess = true;
			}  
		} 
		
		return saveToXmlSuccess; 
	}

}
