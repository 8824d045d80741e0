/*
 * Base class for one embedded question. It renders the question stem into a layout: any ^{...}^
 * tag json is taken out of the text into jsonStr, ^ValueText^ references are resolved, and text,
 * picture and video views are added. It also offers option helpers for masking, shuffling and
 * group ordering, and it turns a picked file's Uri into a File. Subclasses supply checkAnswer,
 * parseAndExecuteJson and saveAnswer, which the container calls in that order, and they may
 * override myOnActivityResult.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.api.TextType;
import cn.com.alvatix.Enumerations.device.Device;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.Type;
import cn.com.alvatix.activity.base.BaseActivity;
import cn.com.alvatix.activity.survey.logic.ValueTextLogic;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.util.MatrixViewGenerator;
import cn.com.alvatix.util.UtilsMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 问题页面的基类, 由BaseViewActivity嵌入显示
 * BaseViewActivity calls checkAnswer, then parseAndExecuteJson, then saveAnswer on every question
 * of the page before it moves on; results of the requests started from its context come back
 * through myOnActivityResult.
 */
public abstract class BaseQuestionActivity extends BaseActivity {

	/** 当前问题 */
	protected BasicQuestionInfo Q_info;
	/** 本页面的图片归属id, 页面销毁时释放 */
	protected long activityId = System.nanoTime();
	/** 题干中的标签json(^{...}^), 在答案验证通过后执行 */
	protected String jsonStr;
	/**
	 * Points at this activity and is used where a Context is passed on.
	 */
	protected Context context = this;
	protected boolean hasVideo;

	/**
	 * 答案验证
	 */
	protected abstract boolean checkAnswer();

	/**
	 * 保存答案
	 */
	protected abstract boolean saveAnswer();

	/**
	 * 答案验证通过之后解析执行标签json, 返回false时不进入下一题
	 */
	protected abstract boolean parseAndExecuteJson();

	/**
	 * BaseViewActivity收到的startActivityForResult结果
	 */
	protected void myOnActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		// Bitmaps loaded for this question are tracked under activityId, which is unique for each
		// instance because it comes from System.nanoTime, so only this question's bitmaps are
		// freed.
		UtilsMethods.releaseBitmap(activityId);
		super.onDestroy();
	}

	/**
	 * 添加题干: 文字、图片和视频; 文字中^{...}^之间的标签json取出放入jsonStr
	 */
	protected void addQuestionLabel(Context context, LinearLayout layout, List<TextForMinInfo> textForMins) {
		if (textForMins == null) {
			return;
		}
		for (TextForMinInfo info : textForMins) {
			String text = info.getText();
			if (info.getType() == TextType.Text && text != null && text.contains("^{") && text.contains("}^")) {
				// The +1 offsets keep the braces. For example, "Q ^{"a":1}^ end" gives jsonStr
				// {"a":1} and leaves the text "Q  end". If several text items carry a tag, the
				// json of the last one is kept.
				jsonStr = text.substring(text.indexOf("^{") + 1, text.indexOf("}^") + 1);
				info.setText(text.substring(0, text.indexOf("^{")) + text.substring(text.indexOf("}^") + 2));
			}
		}
		List<TextForMinInfo> labels = resolveTextForMin(textForMins);
		// isPad comes from BaseActivity and picks the view sizes for a pad or a phone.
		Device device = isPad ? Device.pad : Device.phone;
		// resolveTextForMin returns null when there is nothing to show, so the null check ends the
		// loop.
		for (int i = 0; labels != null && i < labels.size(); i++) {
			TextForMinInfo info = labels.get(i);
			switch (info.getType()) {
			case Text:
				layout.addView(MatrixViewGenerator.generateTextView(context, info, i, device));
				break;
			case Picture:
				layout.addView(MatrixViewGenerator.generateImageViewForPic(context, info, activityId, i, device));
				break;
			case Video:
				layout.addView(MatrixViewGenerator.generateImageViewForVideo(context, info, 0, i));
				// Set as soon as any video label is added.
				hasVideo = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 文字中的引用(^ValueText(Q1)^等)替换为答案; 为null或没有内容时返回null
	 */
	public static List<TextForMinInfo> resolveTextForMin(List<TextForMinInfo> textForMins) {
		if (textForMins == null) {
			return null;
		}
		List<TextForMinInfo> resolved = new ArrayList<TextForMinInfo>();
		for (TextForMinInfo info : textForMins) {
			if (info.getType() == TextType.Text && info.getText() != null) {
				// One text item may expand into several items once its references are replaced by
				// answers; items that are not text are kept as they are.
				resolved.addAll(ValueTextLogic.convertValueText(info.getText()));
			} else {
				resolved.add(info);
			}
		}
		// An empty result becomes null, and callers check for null, not for an empty list.
		return resolved.isEmpty() ? null : resolved;
	}

	/**
	 * 设置指导语
	 */
	protected void setTextAttr(TextView textView, String text) {
		textView.setText(text);
	}

	protected int px2dip(Context context, float pxValue) {
		return UtilsMethods.px2dip(context, pxValue);
	}

	/**
	 * 选项遮罩: 没有遮罩时返回原集合, 否则只保留编码在遮罩中的选项("5_od_abc"取"5")
	 */
	protected <T extends BasicOptionInfo> List<T> getMaskedList(String[] maskedArray, List<T> options) {
		if (maskedArray == null) {
			return options;
		}
		List<T> maskedList = new ArrayList<T>();
		for (T option : options) {
			for (String masked : maskedArray) {
				// Options keep their original order, and the break adds each option at most once.
				// For example, a mask of {"2","5_od_x"} on codes 1, 2 and 5 keeps 2 and 5.
				if (masked.split("_od_")[0].equals(option.getCode())) {
					maskedList.add(option);
					break;
				}
			}
		}
		return maskedList;
	}

	/**
	 * 随机排序, 返回新集合
	 */
	protected <T> List<T> randomOptionList(List<T> options) {
		// The list passed in is left in its original order.
		List<T> randomList = new ArrayList<T>(options);
		Collections.shuffle(randomList);
		return randomList;
	}

	/**
	 * 选项分组排序: 不属于任何组的选项在前, 然后是各组(组标题及GroupId为其QuesOptionId的选项),
	 * 组和组内选项各按其顺序设置; 没有选项的组不显示
	 */
	protected <T extends BasicOptionInfo> List<T> OrderOptionGroup(List<T> options, OptionOrder groupOrder,
			OptionOrder optionOrder) {
		List<T> groups = new ArrayList<T>();
		for (T option : options) {
			if (option.getType() == Type.Group) {
				groups.add(option);
			}
		}
		// Only the groups are shuffled here, so the options outside any group still come first.
		if (groupOrder == OptionOrder.Random) {
			Collections.shuffle(groups);
		}
		List<T> ordered = new ArrayList<T>();
		// The pass with i = -1 collects the options with GroupId 0, which belong to no group. For
		// example, A(0), G1(id 10), B(10) and G2(id 20) give [A, G1, B], and G2 is dropped because
		// it has no members. An option whose GroupId is neither 0 nor a listed group's id is left
		// out.
		for (int i = -1; i < groups.size(); i++) {
			long groupId = i < 0 ? 0 : groups.get(i).getQuesOptionid();
			List<T> members = new ArrayList<T>();
			for (T option : options) {
				if (option.getType() != Type.Group && option.getGroupId() == groupId) {
					members.add(option);
				}
			}
			if (optionOrder == OptionOrder.Random) {
				Collections.shuffle(members);
			}
			if (i >= 0 && !members.isEmpty()) {
				ordered.add(groups.get(i));
			}
			ordered.addAll(members);
		}
		return ordered;
	}

	/**
	 * 选择文件返回的Uri转为文件, 无法转换时返回null
	 */
	protected File convertUriToFile(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path. Any other Uri is queried for its DATA column, and the
		// result is null when there is no row or the column is null.
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		File file = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null,
				null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				file = new File(cursor.getString(0));
			}
			// The cursor is closed whether or not a path was found.
			cursor.close();
		}
		return file;
	}
}
