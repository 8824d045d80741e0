package cn.com.alvatix.survey.controller;

import android.graphics.Bitmap;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.survey.logic.AskedConditionLogic;
import cn.com.alvatix.activity.survey.logic.MaskLogic;
import cn.com.alvatix.activity.survey.logic.MaskLoopSubLogic;
import cn.com.alvatix.activity.survey.logic.MaskSubLogic;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.pro.DataInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 问题控制器
 * 
 *
 */
public class BasicQuestionController implements Constances {
	private static BasicQuestionController basicQuestionController = null;
	LinkedList<DataInfo> datas = null;
	
	/**
	 * The static field is never assigned, so every call builds a new controller.
	 */
	public static BasicQuestionController getBasicQuestionController() {
		return basicQuestionController == null ? new BasicQuestionController() : basicQuestionController;
	}
	
	/**
	 * 问题显示条件逻辑（Ask逻辑）
	 * 
	 * @param ask 逻辑表达式
	 * @return true-显示;false-不显示
	 */
	public boolean askedConditionLogic(String ask,long respId) {
		return AskedConditionLogic.excuteLogic(ask,respId);
	}
	 
	/**
	 * 循环选项对象计算(Mask逻辑)
	 * 
	 * @param loopMask 逻辑表达式
	 * @return 循环对象集合
	 */
	public  ArrayList<LoopSub> loopMaskLogic(String loopMask,long respId) {
		return MaskLoopSubLogic.excuteLogic(loopMask,respId);
	}
	
	
	/***
	 * 选项Excl
	 * @param mask
	 * @return
	 */
	public String[] mask(String mask,long respId) {
		return (String[]) MaskLogic.excuteLogic(mask,respId);
	}

	/**
	 * 答案选项计算(Mask逻辑)
	 * 
	 */
	public  String[] maskSub(String maskSub,long respId) {
		return MaskSubLogic.excuteLogic(maskSub,respId);
	}
	
	/**
	 * 按题型的显示判断, overridden by the type controllers; a question is asked by default.
	 */
	public boolean askedConditionLogic(BasicQuestionInfo question, long respId) {
		return true;
	}

	/**
	 * 按题型的选项屏蔽, overridden by the type controllers; no option is masked by default.
	 */
	public String[] mask(BasicQuestionInfo question, long respId) {
		return null;
	}

	/**
	 * 保存答案, overridden by the type controllers; the base controller holds no answer to save.
	 */
	public boolean saveAnswer() {
		return false;
	}

	/**
	 * 本题的答案数据(标签JSON用)
	 */
	public List<DataInfo> getDataInfoList() {
		return datas;
	}

	/**
	 * 删除已保存数据信息
	 * @param datas 已保存的数据集合
	 */
	public void clearData(LinkedList<DataInfo> datas){
		if (null != datas) {
			datas.clear();
		} else {
			// This only rebinds the parameter; the caller's reference and the datas field are
			// unchanged.
			datas = new LinkedList<DataInfo>(); 
		}
	}

	/***
	 * 获得资源文件名称
	 * 
	 * @param resFile
	 * @return
	 */
	public String getResName(File resFile) {

		// 获得唯一ID标识资源名称
		UUID uuid = UUID.randomUUID();

		// 文件扩展名
		String extName = resFile.getName().substring(
				resFile.getName().lastIndexOf("."));

		// This is a random UUID plus the extension with its dot, so "rec.amr" gives "<uuid>.amr".
		// A name with no dot throws from substring before reaching here.
		return uuid + extName;
	}

	/***
	 * 获得资源文件
	 * 
	 * @param resFile
	 * @return
	 */
	public byte[] fileToByteArray(File resFile) {
		// 将文件转换成二进制流
		byte[] buffer = new byte[(int) resFile.length()];
		// The buffer is sized from the file length before reading. On an IOException the error is
		// only printed, and the buffer is returned holding whatever was read.
		BufferedInputStream bif = null;
		try {
			bif = new BufferedInputStream(new FileInputStream(resFile));
			bif.read(buffer, 0, buffer.length);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// The stream is closed whether or not the read succeeded.
			if (bif != null){
				try {
					bif.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return buffer;
	}

	/**
	 * bitmap 转成 byte[]
	 * */
	public byte[] bitmapToByteArray(Bitmap mybitmap,int quality){
		byte[] bytes = null;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			// The quality passed to JPEG compression is 0–100. If compression throws, null is
			// returned, and only on that path is the stream closed.
			mybitmap.compress(Bitmap.CompressFormat.JPEG,quality, bos);
			bytes = bos.toByteArray();
		} catch (Exception e) {
		  if(bos != null) {
			  try {
				bos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		  }
		}
		return bytes;
	}
}
