package cn.com.alvatix.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.Enumerations.biz.RegularType;
import cn.com.alvatix.Enumerations.device.Device;
import cn.com.alvatix.Enumerations.skin.SkinType;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.survey.Basic.API.TextForMinInfo;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.util.List;

/**
 * 描述: 矩阵题控件生成
 * Builds the pieces of the matrix screens (and the open-text boxes of the other screens): texts,
 * pictures and videos of options and subs, the open-text boxes that write into the option or sub,
 * the cell boxes of the pad grid, and the exclusive rules of that grid.
 * The pad grid is all_sub_ll → one row per sub (child 0 its title cell, child 1 its cells) → one
 * cell per option holding a RadioButton, CheckBox or EditText whose tag is the option's column.
 */
public class MatrixViewGenerator {

	/**
	 * 矩阵单元格输入框. In a single matrix (singleChoice) typing into the box unchecks the radio
	 * buttons of its row, as checking a radio button empties the box (SingleMatrixActivity), so a
	 * row holds one answer.
	 */
	public static EditText generateCellEditText(Context context, boolean singleChoice) {
		final EditText editText = new EditText(context);
		editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		editText.setSingleLine(true);
		ViewUtil.setEditTextCommonAttr(editText, context, "survey_inputboxclick.9.png", R.drawable.survey_inputbox, "");
		if (singleChoice) {
			editText.addTextChangedListener(new OpenTextWatcher() {
				@Override
				void onText(String text) {
					// Only non-empty text unchecks the row. When a checked radio button empties
					// this box, the watcher sees "" and does nothing, so the two do not undo each
					// other.
					if (text.length() > 0) {
						// cell → the row's radio group
						ViewGroup cells = (ViewGroup) editText.getParent().getParent();
						for (int i = 0; i < cells.getChildCount(); i++) {
							// Each cell's first child is its input. The box's own cell holds an
							// EditText, which the instanceof check passes over.
							View cellView = ((ViewGroup) cells.getChildAt(i)).getChildAt(0);
							if (cellView instanceof CompoundButton) {
								((CompoundButton) cellView).setChecked(false);
							}
						}
					}
				}
			});
		}
		return editText;
	}

	/**
	 * 图片: the picture of the project's Resource folder, fitted in 300x250 on a pad and 200x150
	 * on a phone (scaled like the other screens with px2dip); a tap shows it full screen.
	 */
	public static ImageView generateImageViewForPic(final Context context, TextForMinInfo textForMinInfo, final long activityId, int index, Device device) {
		final String picPath = getResourcePath(textForMinInfo);
		// These bounds limit the view and are also the size passed to safeDecodeStream.
		int width = UtilsMethods.px2dip(context, device == Device.pad ? 300 : 200);
		int height = UtilsMethods.px2dip(context, device == Device.pad ? 250 : 150);
		ImageView imageView = new ImageView(context);
		// The max width and height take effect only while adjustViewBounds is on.
		imageView.setAdjustViewBounds(true);
		imageView.setMaxWidth(width);
		imageView.setMaxHeight(height);
		imageView.setPadding(0, getGap(context, index), 0, 0);
		Bitmap bitmap = UtilsMethods.safeDecodeStream(picPath, width, height, activityId);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context must be an Activity, or this cast fails on the tap.
				UtilsMethods.addFullScreenPopup((Activity) context, picPath, activityId);
			}
		});
		return imageView;
	}

	/**
	 * 视频: its thumbnail, played in place on a tap (UtilsMethods.getVideoSurface). width 0 takes
	 * the width of a phone picture.
	 */
	public static View generateImageViewForVideo(Context context, TextForMinInfo textForMinInfo, int width, int index) {
		int videoWidth = width > 0 ? width : UtilsMethods.px2dip(context, 200);
		// The frame is 4:3, so a width of 200 gives a height of 150.
		View video = UtilsMethods.getVideoSurface(context, videoWidth, videoWidth * 3 / 4, getResourcePath(textForMinInfo));
		video.setPadding(0, getGap(context, index), 0, 0);
		return video;
	}

	/**
	 * 子项标题: a row added to subLayout, tinted with the colour of the skin named skinFolderName,
	 * holding the returned column for the title's texts and pictures. With an open text the column
	 * leaves room for the box that setOpenText adds to subTitleLayout.
	 */
	public static LinearLayout generateSubLayout(Context context, LinearLayout subLayout, LinearLayout subTitleLayout, String skinFolderName, boolean isOpenText) {
		subTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		subTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		for (SkinType skinType : SkinType.values()) {
			// The skin whose name text equals skinFolderName tints the row. With no match the row
			// keeps no background colour.
			if (context.getResources().getString(skinType.getThemeNameTextID()).equals(skinFolderName)) {
				// the skin colour at a fifth of its strength, so the dark title text stays readable
				subTitleLayout.setBackgroundColor(context.getResources().getColor(skinType.getThemeColorID()) & 0x33FFFFFF);
			}
		}
		int padding = (int) context.getResources().getDimension(R.dimen.option_view_padding_herizon);
		// The vertical padding is half the horizontal padding.
		subTitleLayout.setPadding(padding, padding / 2, padding, padding / 2);
		LinearLayout detailLayout = new LinearLayout(context);
		detailLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 here, and the same in addOpenEdit, splits the row evenly
		// between the title column and the box.
		subTitleLayout.addView(detailLayout, isOpenText ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
				: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		subLayout.addView(subTitleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return detailLayout;
	}

	/**
	 * 文字: the text, or an empty text when textForMinInfo is null; centred and larger on a pad.
	 */
	public static TextView generateTextView(Context context, TextForMinInfo textForMinInfo, int index, Device device) {
		TextView textView = new TextView(context);
		textView.setText(textForMinInfo == null ? "" : textForMinInfo.getText());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, device == Device.pad ? 18 : 16);
		textView.setTextColor(context.getResources().getColor(R.color.deep_color_text));
		textView.setGravity(device == Device.pad ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
		textView.setPadding(0, getGap(context, index), 0, 0);
		return textView;
	}

	/**
	 * 单选矩阵(平板)子项整体互斥: answering a column in one row empties the same column in every
	 * other row.
	 */
	public static void setExclusiveFor2DView(View view, LinearLayout allSubLayout) {
		// The tag must be an Integer holding the option's column, set when the grid is built.
		int column = (Integer) view.getTag();
		// The path runs view → cell → the row's cells → the row, which is the child of
		// allSubLayout being compared.
		View row = (View) view.getParent().getParent().getParent();
		for (int i = 0; i < allSubLayout.getChildCount(); i++) {
			ViewGroup otherRow = (ViewGroup) allSubLayout.getChildAt(i);
			if (otherRow != row) {
				// Child 1 of a row holds its cells. Every row needs at least column + 1 cells, or
				// getChildAt returns null and the cast fails.
				clearCell(((ViewGroup) ((ViewGroup) otherRow.getChildAt(1)).getChildAt(column)).getChildAt(0));
			}
		}
	}

	/**
	 * 多选矩阵(平板)排他选项: answering an exclusive column empties the other cells of its row.
	 */
	public static void setExclusiveFor3DView(View view, List optionList) {
		// The tag indexes optionList, so the columns must be in optionList's order.
		MultiMatrixOptionInfo optionInfo = (MultiMatrixOptionInfo) optionList.get((Integer) view.getTag());
		if (optionInfo.isExclusive()) {
			// The path runs view → cell → the row's cells.
			ViewGroup cells = (ViewGroup) view.getParent().getParent();
			for (int i = 0; i < cells.getChildCount(); i++) {
				View cellView = ((ViewGroup) cells.getChildAt(i)).getChildAt(0);
				// Answering a non-exclusive option never clears anything here.
				if (cellView != view) {
					clearCell(cellView);
				}
			}
		}
	}

	/**
	 * 选项开放题: a box added to layout whose text is kept in the option's editText.
	 */
	public static void setOpenText(Context context, final MatrixOptionInfo optionInfo, LinearLayout layout) {
		// Each overload writes every change of the box back to its own model object.
		addOpenEdit(context, optionInfo.getInputValueType(), optionInfo.getEditText(), layout).addTextChangedListener(new OpenTextWatcher() {
			@Override
			void onText(String text) {
				optionInfo.setEditText(text);
			}
		});
	}

	public static void setOpenText(Context context, final MultiMatrixOptionInfo optionInfo, LinearLayout layout) {
		addOpenEdit(context, optionInfo.getInputValueType(), optionInfo.getEditText(), layout).addTextChangedListener(new OpenTextWatcher() {
			@Override
			void onText(String text) {
				optionInfo.setEditText(text);
			}
		});
	}

	/**
	 * 子项开放题: a box added to layout whose text is kept in the sub's editText.
	 */
	public static void setOpenText(Context context, final MatrixSubInfo subInfo, LinearLayout layout) {
		addOpenEdit(context, subInfo.getInputValueType(), subInfo.getEditText(), layout).addTextChangedListener(new OpenTextWatcher() {
			@Override
			void onText(String text) {
				subInfo.setEditText(text);
			}
		});
	}

	/**
	 * 输入类型: the keyboard for the value type; Normal, Custom, IdCard and null take plain text.
	 */
	public static void setOpenTextInputValueType(RegularType regularType, EditText editText) {
		int inputType = InputType.TYPE_CLASS_TEXT;
		// Numeric allows a decimal point and a sign. ZipCode allows digits only.
		if (regularType == RegularType.Numeric) {
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
		} else if (regularType == RegularType.ZipCode) {
			inputType = InputType.TYPE_CLASS_NUMBER;
		} else if (regularType == RegularType.Mobile || regularType == RegularType.Tel) {
			inputType = InputType.TYPE_CLASS_PHONE;
		} else if (regularType == RegularType.Email) {
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
		} else if (regularType == RegularType.Date) {
			inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
		}
		editText.setInputType(inputType);
	}

	private static EditText addOpenEdit(Context context, RegularType regularType, String text, LinearLayout layout) {
		EditText editText = new EditText(context);
		ViewUtil.setEditTextCommonAttr(editText, context, "survey_inputboxclick.9.png", R.drawable.survey_inputbox, LanguageContent.getText("Survey_Msg7"));
		setOpenTextInputValueType(regularType, editText);
		// The saved text is set before the caller attaches its watcher, so loading it is not
		// written back into the model.
		editText.setText(text);
		// beside the title in a row, under it in a column
		layout.addView(editText, layout.getOrientation() == LinearLayout.HORIZONTAL ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
				: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return editText;
	}

	private static void clearCell(View cellView) {
		// Views other than buttons and boxes are left as they are.
		if (cellView instanceof CompoundButton) {
			((CompoundButton) cellView).setChecked(false);
		} else if (cellView instanceof EditText) {
			((EditText) cellView).setText("");
		}
	}

	/** 资源文件路径: the project's Resource folder plus the resource name */
	private static String getResourcePath(TextForMinInfo textForMinInfo) {
		// QuestionManager.pjId must name a project that ManageFileManager knows, or this call
		// chain fails.
		return ManageFileManager.getManageFileManager().getProjectByPjid(QuestionManager.pjId).getProjectReourcePath() + "/" + textForMinInfo.getResName();
	}

	/** 同一说明中第一项之后的各项与上一项的间距 */
	private static int getGap(Context context, int index) {
		// Index 0 gets no gap. Each later item gets half the vertical option padding.
		return index > 0 ? (int) context.getResources().getDimension(R.dimen.option_view_padding_vertical) / 2 : 0;
	}

	/**
	 * 输入内容变化时回调 onText
	 */
	private abstract static class OpenTextWatcher implements TextWatcher {
		abstract void onText(String text);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the after-change callback is used, and it passes the whole text once per edit.
			onText(s.toString());
		}
	}
}
