/*
 * Lets the user write a comment with optional pictures for one poll vote and post it to the
 * server. initial reads the vote's title, its user name and the topic t from the extras. InsertPic
 * starts the camera or the gallery, and onActivityResult handles the returned picture: it scales
 * it, compresses it to JPEG, shows it as a thumbnail in insertImageList and appends it as a Base64
 * PICTURE entry to pollDataDetailReply's body. Upload puts the typed text first in the body,
 * serializes the whole reply with Gson and posts it with the user's ids. A reply whose status is
 * true clears the pending pictures and thumbnails.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.BodyContent;
import cn.com.alvatix.model.PollDataDetailReply;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.Base64;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.PictureDealer;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PollDataDetailReplyActivity extends SocialBaseActivity implements
		View.OnClickListener {

	public Bundle bundle;
	public EditText replyTextContent;
	public ImageButton insert_face;
	public ImageButton insert_pic;
	public TextView title;
	public ImageView head_back;
	public LinearLayout ll_topicReply;
	public String domainUrl;
	/**
	 * Shared by onActivityResult, which appends picture entries, and Upload, which sends them;
	 * initial creates it anew, so doRefreshView discards pictures already picked along with their
	 * thumbnails.
	 */
	public PollDataDetailReply pollDataDetailReply;
	/**
	 * The voted entry's title, sent as pdDetail; pu holds that vote's user name and is sent as pu.
	 */
	public String pollDataDetail;
	public LinearLayout insertImageList;
	public static final String uk = "YOUR_USER_KEY";
	public String u;
	public String eu;
	public String t;
	public static final String MyCommunityDomainUrl = "mycommunitydomainurl";
	public RequestParams params;
	public AsyncHttpClient client;
	public LayoutInflater inflater;
	public String pu;
	public String bodyString;
	public ImageView upload;

	 public byte[] mContent;
	public String base64;
	public List<ImageView> ls_bitmap = new ArrayList<ImageView>();

	public Bitmap newBitmap;
	public Bitmap myBitmap;
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	public static final int PHOTOTake = 1;
	public static final int PHOTOGallery = 2;
	public Bitmap _myBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initial finds every view through ll_topicReply, so this layout must be inflated and set
		// before initial runs.
		ll_topicReply = (LinearLayout) getLayoutInflater().inflate(
				R.layout.polldatadetailreply, null);
		setContentView(ll_topicReply);
		initial();
	}

	private void initial() {
		bundle = getIntent().getExtras();
		pollDataDetailReply = new PollDataDetailReply();
		insertImageList = (LinearLayout) ll_topicReply
				.findViewById(R.id.ll_polldatadetailactivity_insertImageList);
		insert_pic = (ImageButton) ll_topicReply
				.findViewById(R.id.ib_polldatadetailreplyactivity_replypic);
		insert_pic.setOnClickListener(this);

		insert_face = (ImageButton) ll_topicReply
				.findViewById(R.id.ib_polldatadetailreplyactivity_replyface);
		insert_face.setOnClickListener(this);

		replyTextContent = (EditText) ll_topicReply
				.findViewById(R.id.et_content_polldatadetaileplyactivity);

		head_back = (ImageView) ll_topicReply
				.findViewById(R.id.iv_polldatadetailreplyactivity_back_head);
		head_back.setOnClickListener(this);

		title = (TextView) ll_topicReply
				.findViewById(R.id.tv_head_polldatadetailreplyactivity_title);

		upload = (ImageView) ll_topicReply
				.findViewById(R.id.iv_head_polldatadetailreplyactivity_upload);
		upload.setOnClickListener(this);



		// A field keeps its previous value when its extra is absent; on first creation that value
		// is null.
		if (bundle.getString("myPollDataDetail") != null) {
			pollDataDetail = bundle.getString("myPollDataDetail");
		}

		if (bundle.getString("myPu") != null) {
			pu = bundle.getString("myPu");
		}

		if (bundle.getString("t") != null) {
			t = bundle.getString("t");
		}
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		switch (ItemId) {
		case R.id.ib_polldatadetailreplyactivity_replypic:
			InsertPic();
			break;
		case R.id.iv_polldatadetailreplyactivity_back_head:
			finish();
			break;
		case R.id.iv_head_polldatadetailreplyactivity_upload:
			Upload();
			break;
		default:
			break;

		}
	}

	private void InsertPic() {
		// The labels and the listeners below are given in matching order: the camera first, the
		// gallery second.
		String[] names = new String[] {
				LanguageContent.getText("Reply_ButtonTakePicture"),
				LanguageContent.getText("Reply_ButtonSelectPicture") };

		View.OnClickListener[] buttonClicks = new View.OnClickListener[] {
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent getImageByCamera = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						startActivityForResult(getImageByCamera, PHOTOTake);
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						Intent getImage = new Intent(Intent.ACTION_GET_CONTENT,
								null);
						getImage.addCategory(Intent.CATEGORY_OPENABLE);
						// Pickers are asked only for image/jpeg content.
						getImage.setType("image/jpeg");
						startActivityForResult(getImage, PHOTOGallery);

					}
				} };
		Dialog dlg = DialogUtil.getAlertDialog(this, "", names, buttonClicks);
		dlg.setTitle(LanguageContent.getText("Comm_Select"));
		dlg.show();
	}

	/**
	 * The domain and user ids are read from stored info on every call. If the model or its user
	 * info is null, the fields keep earlier values, which are null on the first call, and the URL
	 * then begins with the text "null".
	 */
	private void Upload() {
		UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
		if (model != null) {
			domainUrl = model.getDomainUrl();
			UserFullInfo base = model.getUserFullInfo();
			if (base != null) {
				u = base.UserPassportId;
				eu = base.EncryptedUserPassportId;

			}
		}

		String url = domainUrl + "/API/Sharing/InsertPollAppendComment.aspx";
		client = new AsyncHttpClient();
		// 45 * 1000 = 45000 milliseconds.
		client.setTimeout(45 * 1000);
		params = new RequestParams();
		Gson gson = new Gson();

		BodyContent body = new BodyContent();
		String replyText = replyTextContent.getText().toString();
		body.setText(replyText);
		body.setType("TEXT");
		body.setSrc_Big("");
		body.setSrc_Small("");
		// The text goes in at index 0 so it comes before the picture entries appended in
		// onActivityResult. It is taken out again once serialized, and the body is cleared after
		// a successful post.
		pollDataDetailReply.getBody().add(0, body);


		// Fixed fields for a top-level comment: no subject, no reply id and no replied-user id,
		// with IsClient set to 1 and TopicId carrying t.
		pollDataDetailReply.setIsClient(1);
		pollDataDetailReply.setSubject("");
		pollDataDetailReply.setTopicId(t);
		pollDataDetailReply.setReplyId("");
		pollDataDetailReply.setReplayUserPassportId("");

		String Comment = gson.toJson(pollDataDetailReply);
		// Because of this removal, a failed post leaves only the picture entries, so a retry adds
		// the current text once more: two taps with one picture each send [text, picture], never
		// [text, text, picture].
		pollDataDetailReply.getBody().remove(0);

		params.put("u", u);
		params.put("eu", eu);
		params.put("uk", uk);
		params.put("pu", pu);
		params.put("pdDetail", pollDataDetail);
		params.put("t", t);
		// Comment carries the JSON body; the ids, the vote title and the topic are also sent as
		// separate params.
		params.put("Comment", Comment);

		client.post(url, params, new AsyncHttpResponseHandler() {

			// Failure, start and finish only defer to the base handler, so a network error shows
			// the user nothing.
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					super.onSuccess(arg0);
					Gson gson = new Gson();
					BasicBackInfo bbi = gson.fromJson(arg0,
							BasicBackInfo.class);
					// Gson returns null for an empty response, which falls through both branches
					// with no message.
					if (bbi != null && !bbi.isStatus()) {
						String errorMessage = bbi.getErrorMessage();
						if (errorMessage != null) {
							// The server's error text is passed through findResource.getString
							// before it is shown.
							errorMessage = findResource.getString(errorMessage);
							ShowToastCenterUtil.showToast(
									getApplicationContext(), errorMessage);
						}
					} else if (bbi != null) {
						// Clearing the body and the thumbnails stops the next post from resending
						// these pictures; the typed text stays in the field.
						pollDataDetailReply.getBody().clear();
						insertImageList.removeAllViews();
						ShowToastCenterUtil.showToast(getApplicationContext(),
								LanguageContent.getText("Comm_Success"));
					}

				} catch (JsonSyntaxException e) {
					ShowToastCenterUtil.showToast(
							PollDataDetailReplyActivity.this.getApplicationContext(),
							LanguageContent.getText("Parse_Error_Msg"));
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver resolver = getContentResolver();

		// The branch is chosen only by request code and a non-null data; resultCode is not read.
		// Any exception is printed and that picture is skipped.
		if (requestCode == PHOTOGallery && data != null) {
			try {
				Uri originalUri = data.getData();
				// The picked URI is read fully into bytes and decoded, then BmpScale resizes the
				// bitmap before it is compressed.
				Bitmap myBitmap = PictureDealer.getPicFromBytes(PictureDealer
						.readStream(resolver.openInputStream(Uri.parse(originalUri
								.toString()))), null);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap newBitmap = PictureDealer.BmpScale(myBitmap);
				// Gallery pictures use JPEG quality 45 and camera pictures use 85.
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 45, baos);
				ImageView gallery_iv = new ImageView(this);
				// Each thumbnail is 100 by 100 pixels whatever the image size.
				gallery_iv.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
				gallery_iv.setImageBitmap(newBitmap);
				insertImageList.addView(gallery_iv);

				// The compressed bytes are Base64-encoded with flag 0 and become Src_Big;
				// Src_Small is left empty.
				String base64 = new String(Base64.encode(baos.toByteArray(), 0));


				BodyContent body = new BodyContent();
				body.setSrc_Big(base64);
				body.setType("PICTURE");
				body.setSrc_Small("");
				body.setText("");
				// Appending at the end keeps pictures in the order they were picked, after the
				// text entry that Upload inserts at index 0.
				pollDataDetailReply.getBody().add(body);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == PHOTOTake && data != null) {
			try {
				super.onActivityResult(requestCode, resultCode, data);
				Uri originalUri = data.getData();
				// A camera app may return no URI; in that case the bitmap in the "data" extra is
				// used, otherwise the URI content is read as in the gallery branch.
				Bitmap myBitmap = originalUri == null ? (Bitmap) data.getExtras().get("data")
						: PictureDealer.getPicFromBytes(PictureDealer
						.readStream(resolver.openInputStream(Uri.parse(originalUri
								.toString()))), null);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap _myBitmap = PictureDealer.BmpScale(myBitmap);
				_myBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				ImageView phototake_iv = new ImageView(this);
				phototake_iv.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
				phototake_iv.setImageBitmap(_myBitmap);
				insertImageList.addView(phototake_iv);
				// Unlike the gallery branch, this branch also stores the string in the base64
				// field.
				base64 = new String(Base64.encode(baos.toByteArray(), 0));

				BodyContent body = new BodyContent();
				body.setSrc_Big(base64);
				body.setType("PICTURE");
				body.setSrc_Small("");
				body.setText("");

				pollDataDetailReply.getBody().add(body);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doRefreshView() {
		// A new layout and initial mean an empty reply body and thumbnail list; text typed so far
		// is lost too.
		ll_topicReply = (LinearLayout) getLayoutInflater().inflate(
				R.layout.polldatadetailreply, null);
		setContentView(ll_topicReply);
		initial();
	}
}
