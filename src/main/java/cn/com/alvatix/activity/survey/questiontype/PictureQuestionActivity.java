/*
 * Shows one picture-type survey question and lets the respondent attach a single image, either
 * taken through TakePictureActivity (request code 1) or picked from the device gallery (request
 * code 2). Both launches go through the shared BaseViewActivity.context with this screen set as
 * its curQuestionActivity. The returned image arrives in myOnActivityResult, which checks it,
 * stores it in photoFile and shows a tappable preview. photoFile is the state the rest of the
 * class reads: checkAnswer hands it to PictureQuestionController, and saveAnswer first makes a
 * resized copy bounded by maxWidth and maxHeight and saves that copy's path.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.skin.SkinManager;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.controller.PictureQuestionController;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.MediaFile;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.util.ViewUtil;
import cn.com.alvatix.view.GlobalButton;

import java.io.File;

public class PictureQuestionActivity extends BaseQuestionActivity implements View.OnClickListener {
	public PictureQuestionInfo pic_Q;
	public Intent intent;
	/**
	 * Device size from UtilsMethods.caculateDeviceSize, used as the fallback bounds when the
	 * question configures no size.
	 */
	public int maxedWidth;
	public int maxedHeight;
	/**
	 * Bounds passed to the resize in saveAnswer: the question's configured size, or the device
	 * size where the configuration is 0.
	 */
	private int maxWidth;
	private int maxHeight;
	private ImageView show_pic_iv;
	public GlobalButton picture_takephoto_iv;
	public GlobalButton picture_pickphoto_iv;
	/**
	 * The chosen image file, null until a valid camera or gallery result arrives and reset to null
	 * when a camera result fails its checks; saveAnswer stores nothing while it is null.
	 */
	private File photoFile;
	private Bitmap newBitmap = null;
	private Bitmap showBitmap;
	private TextView questInstructionText;
	private String infoStr;
	private LinearLayout question_lablelinear;
	private PictureQuestionController pictureQuestionController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_question_layout);
		// The controller must exist before any answer check or save, since both delegate to it.
		pictureQuestionController = new PictureQuestionController();
		initial();
		QuestionManager.addQuestionStack(this);
		initWidgetAction();
	}

	private void initial() {
		questInstructionText = (TextView) findViewById(R.id.question_instruction_text);
		question_lablelinear = (LinearLayout) findViewById(R.id.question_lablelinear);
		// The question arrives serialized in the launching intent and is stored both in the
		// inherited Q_info and in pic_Q.
		Q_info = pic_Q = (PictureQuestionInfo) getIntent().getSerializableExtra(
				"Intent_BasicQuest_NAME");
		// 获取配置的宽高
		int autoSetMaxWidth = pic_Q.getAutoSetMaxWidth();
		int autoSetMaxHeight = pic_Q.getAutoSetMaxHeight();
		// 获取手机显示大小
		int[] windowSize = UtilsMethods.caculateDeviceSize(this);
		maxedWidth = windowSize[0];
		maxedHeight = windowSize[1];

		// A configured size of 0 falls back to the screen: width 0 on a 1080-wide device gives
		// maxWidth 1080, while a configured 800 stays 800.
		if (autoSetMaxWidth == 0) {
			autoSetMaxWidth = maxedWidth;
		}
		maxWidth = autoSetMaxWidth;

		if (autoSetMaxHeight == 0) {
			autoSetMaxHeight = maxedHeight;
		}
		maxHeight = autoSetMaxHeight;

		if (pic_Q != null) {
			// Only the first question text is used; with no usable text the label area is hidden.
			if (pic_Q.getQuestionTexts() != null
					&& pic_Q.getQuestionTexts().size() > 0
					&& pic_Q.getQuestionTexts().get(0) != null) {// 题目文本
				addQuestionLabel(this, question_lablelinear, pic_Q
						.getQuestionTexts().get(0).getTextForMin());
				String instructionInfo = pic_Q.getQuestionTexts().get(0)
						.getInstruction();
				// An empty instruction leaves the instruction view as the layout defines it.
				if (!"".equals(instructionInfo)) {
					setTextAttr(questInstructionText, instructionInfo);
				}
			} else {
				question_lablelinear.setVisibility(View.GONE);
			}
		}
		show_pic_iv = (ImageView) findViewById(R.id.show_pic_iv);
		picture_takephoto_iv = (GlobalButton) findViewById(R.id.picture_takephoto_iv);
		picture_takephoto_iv.setOnClickListener(this);
		picture_takephoto_iv
				.setBackgroundDrawable(SkinManager
						.getInstance(this)
						.getSkinDrawable(skinFolderName,
								"survey_takephoto_button_bg.9.png"));
		ViewUtil.setButtonDrawableLeftSelector(picture_takephoto_iv, this,
				"survey_cameraclick_btn.png", R.drawable.survey_camera_btn);
		picture_pickphoto_iv = (GlobalButton) findViewById(R.id.picture_pickphoto_iv);
		picture_pickphoto_iv
				.setBackgroundDrawable(SkinManager
						.getInstance(this)
						.getSkinDrawable(skinFolderName,
								"survey_takephoto_button_bg.9.png"));
		ViewUtil.setButtonDrawableLeftSelector(picture_pickphoto_iv, this,
				"survey_browse_fileclick_btn.png",
				R.drawable.survey_browse_file_btn);
		// When browsing is not allowed the button stays visible but disabled; onClick re-checks
		// the same flag.
		if (pic_Q.isAllowBrowseFile()) {
			picture_pickphoto_iv.setOnClickListener(this);
		} else {
			picture_pickphoto_iv.setEnabled(false);
		}
	}

	public void initWidgetAction() {
	}

	@Override
	protected void myOnActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Any result other than RESULT_CANCELED is processed; a cancel leaves the current photo
		// and preview untouched and skips the base handling.
		if (resultCode != RESULT_CANCELED) {
			try {
				if (null != data) {
					if (newBitmap != null && !newBitmap.isRecycled()) {
						show_pic_iv.setImageBitmap(null);
						newBitmap.recycle();
						photoFile = null;
					}
					// Request 2 is the gallery pick: the returned content Uri is turned into a
					// File by the inherited convertUriToFile.
					if (requestCode == 2) {
						Uri photoUri = data.getData();
						photoFile = convertUriToFile(photoUri);
					} else if (requestCode == 1) {
						String photoTempFile = data
								.getStringExtra("photoTempFile");
						// Request 1 is the camera screen, which returns a file path in the
						// photoTempFile extra; when that extra is absent or empty, photoFile keeps
						// its earlier value.
						if (photoTempFile != null && !"".equals(photoTempFile)) {
							photoFile = new File(photoTempFile);
							// A missing or zero-length file shows Info_Msg2 and returns before the
							// preview and base handling, leaving no photo selected.
							if (photoFile == null || (photoFile != null
									&& !photoFile.exists()
									|| photoFile != null
									&& photoFile.length() == 0)) {
								DialogUtil
										.showAlertDialog(
												false,
												this,
												LanguageContent.getText("Info_Msg2"),
												new String[] { LanguageContent
														.getText("Survey_ButtonConfirm") },
												null);
								photoFile = null;
								return;
							}
							// The path must also be recognised by MediaFile as an image type;
							// otherwise Info_Msg5 is shown and the photo is cleared.
							if (!MediaFile.isImageFileType(photoFile
									.getAbsolutePath())) {
								DialogUtil.showAlertDialog(
										false,
										this,
										LanguageContent.getText("Info_Msg5"),
										new String[] { LanguageContent
												.getText("Survey_ButtonConfirm") },
										null);
								photoFile = null;
								return;
							}
						}
					}
				}

				// The preview loads straight from the file's Uri, and tapping it opens a
				// full-screen view of the same path for this activityId.
				show_pic_iv.setImageURI(Uri.fromFile(photoFile));
				show_pic_iv.setVisibility(View.VISIBLE);
				show_pic_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						UtilsMethods.addFullScreenPopup(
								PictureQuestionActivity.this,
								photoFile.getAbsolutePath(), activityId);
					}
				});
			} catch (Exception e) {
				// Any exception while reading or showing the result shows Info_Msg3 and returns
				// without calling the base handler.
				e.printStackTrace();
				DialogUtil.showAlertDialog(false, this,
						LanguageContent.getText("Info_Msg3"),
						new String[] { LanguageContent
								.getText("Survey_ButtonConfirm") }, null);
				return;
			}
			// The base handler runs only after a result has been shown.
			super.myOnActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		BaseViewActivity context = BaseViewActivity.context;
		int ItemId = v.getId();
		// Going back decrements the shared QuestionManager.questionPointer before closing this
		// screen.
		if (ItemId == R.id.iv_back_head) {
			QuestionManager.questionPointer--;
			finish();
		}

		else if (ItemId == R.id.picture_takephoto_iv) {
			// Launched from the shared context rather than this activity, so curQuestionActivity
			// is set to this screen first.
			Intent getImageByCamera = new Intent(this, TakePictureActivity.class);
			context.curQuestionActivity = this;
			context.startActivityForResult(getImageByCamera, 1);

		} else if (ItemId == R.id.picture_pickphoto_iv) {// 从本地选择
			if (pic_Q.isAllowBrowseFile()) {
				Intent getImage = new Intent(Intent.ACTION_PICK);
				getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				context.curQuestionActivity = this;
				context.startActivityForResult(getImage, 2);
			} else {
				ShowToastCenterUtil.showToast(this, LanguageContent.getText("Picture_NotAllow_SelectFile"));
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	/**
	 * 检查答案
	 */
	protected boolean checkAnswer() {
		// Without a usable work directory the check fails before the controller is consulted.
		if (!SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
			return false;
		}
		// The controller receives null when no image was chosen; the preview bitmap is released
		// whatever the result.
		boolean result = pictureQuestionController.checkAnswer(this, pic_Q,
				photoFile);
		releaseBitmap();
		return result;
	}

	@Override
	protected boolean saveAnswer() {
		if (!SharedPreferencesUtilSurvey.checkWorkDirStateAndDialogNoti(this)) {
			return false;
		}
		// No photo means nothing to store, which counts as a successful save.
		if (photoFile == null) {
			return true;
		}
		// A copy resized to maxWidth and maxHeight is written under activityId, and the controller
		// saves that copy's path, not the original file's.
		String path = UtilsMethods.resizeAndCopyBitmap(this,
				photoFile.getAbsolutePath(), maxWidth, maxHeight, activityId);
		boolean result = pictureQuestionController.saveAnswer(path);

		return result;
	}

	@Override
	protected void onDestroy() {
		releaseBitmap();
		super.onDestroy();
	}

	@Override
	protected void doRefreshView() {
		// Rebuilds the views and rewires the buttons from the intent; photoFile is not reset here.
		setContentView(R.layout.picture_question_layout);
		initial();
	}

	/**
	 * 处理图片显示
	 */
	private void releaseBitmap() {
		// The image view is cleared only when a photo was chosen; showBitmap is recycled once and
		// then nulled, so a second call does nothing.
		if (photoFile != null) {
			show_pic_iv.setImageBitmap(null);
		}

		if (showBitmap != null && !showBitmap.isRecycled()) {
			showBitmap.recycle();
			showBitmap = null;
		}
	}

	@Override
	protected boolean parseAndExecuteJson() {
		// Reports success without doing any work.
		return true;
	}

}
