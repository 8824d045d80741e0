/*
 * Runs a reply screen for several kinds of content: a blog, a forum thread, a topic, a contest
 * entry, and follow-ups on a topic comment or a forum post. Each reply can carry typed text and
 * attached pictures. The integer extra Reply_Type chooses the mode. initData reads that mode's
 * target and subject. onActivityResult checks a camera or gallery image and resizes it on
 * ThreadPool. The handler then shows a thumbnail on the main thread and appends a Base64 body item
 * to that mode's list. Send hands text, subject, target and list to HttpRequestUtilMethod, whose
 * callback parses the JSON reply, toasts, and finishes with RESULT_OK on success.
 */
package cn.com.alvatix.activity.socialspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.alvatix.Constances;
import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.activity.survey.questiontype.TakePictureActivity;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.BasicBackInfo;
import cn.com.alvatix.model.BodyContent;
import cn.com.alvatix.model.Comment;
import cn.com.alvatix.model.CommentBody;
import cn.com.alvatix.model.ContestDataBody;
import cn.com.alvatix.model.ContestReplyListModel;
import cn.com.alvatix.model.PostBodyModel;
import cn.com.alvatix.model.PostsModel;
import cn.com.alvatix.model.PostsReplyListModel;
import cn.com.alvatix.model.ReturnResult;
import cn.com.alvatix.model.TopicListItem;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.Base64;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.MediaFile;
import cn.com.alvatix.util.PictureDealer;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/****
 * 回复界面
 *
 */

public class ReplyActivity extends SocialBaseActivity implements View.OnClickListener, Constances {
    /***************** 可设置的控件属性 *****************/
    private Button cancelBtn, sendBtn;
    public ImageButton takePhotoBtn, pictureBtn;
    private TextView tvHeadTitle;
    public LinearLayout insertContentBox;
    public EditText replyEdit, subjectEdit;
    public String insertContentStr;
    ProgressDialog pDialog;
    Bitmap photo = null;
    /**
     * Mode taken from the Reply_Type extra. 1 is blog, 2 is forum thread, 3 is topic comment, 4 is
     * contest entry, 100 is a follow-up on a topic comment and 101 is a follow-up on a forum post;
     * any other value gets no target and sends nothing.
     */
    int boardType = 0;// 区分几个模块页面的回复跳转
    public Intent intent;
    public Bundle bundle;
    /**
     * Each attachment list belongs to exactly one mode. The handler fills only the list matching
     * boardType, and onClick sends only that list, so the other lists stay empty for the life of
     * the screen.
     */
    public List<PostBodyModel> post_Body_list = new ArrayList<PostBodyModel>();
    List<PostBodyModel> zhuiwenPostBodyList = new ArrayList<PostBodyModel>();
    List<BodyContent> bodyContentList = new ArrayList<BodyContent>();
    List<CommentBody> comment_body_list = new ArrayList<CommentBody>();
    List<CommentBody> zhuiwenCommentBodyList = new ArrayList<CommentBody>();
    public AsyncHttpClient client;
    public RequestParams params;
    private File photoFile;
    /**
     * targetId is only assigned in mode 3, from the topic item at send time; threadId is filled
     * from the MyThreadId extra in mode 2.
     */
    String threadId, targetId = "";// 回复的转贴ID
    PostsModel postsModel;// 论坛评论追问
    private String blogId, subjectTitle;
    String subjectStr = "";
    private TopicListItem topicListItem;// 话题回复返回数据模型
    private Comment comment;// 话题追问数据模型
    private List<ContestDataBody> cDataBodyList = new ArrayList<ContestDataBody>();
    /**
     * Read from the cDataId extra in mode 4; sending is skipped while it is null or empty.
     */
    private String cDataId;// 竞赛回复的cDatadid，回复竞赛的时候需要这个字段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply);
        // The progress dialog is created before any picture can be chosen, because
        // onActivityResult and the handler show and dismiss it.
        pDialog = DialogUtil.getProgressDialog(this);
        bundle = getIntent().getExtras();
        // Without extras no view is bound and no listener is set, so none of the buttons respond.
        if (bundle != null) {
            boardType = bundle.getInt("Reply_Type");
            // initial must run before initData, which writes to tvHeadTitle and subjectEdit;
            // calling them the other way round would hit unbound fields.
            initial();
            initWidgetActions();
            initData(boardType);
        }
    }

    private void initData(int type) {
        // Modes 1 and 2 copy replyTitle into subjectStr and keep the generic header set by
        // initial. The other modes replace the header with the comment caption and fall back to
        // the Reply_SubjectLabel text when replyTitle is absent.
        if (type == 1) {
            if (bundle.getString("myBlogIdb") != null)
                blogId = bundle.getString("myBlogIdb");
            if (bundle.getString("replyTitle") != null)
                subjectTitle = bundle.getString("replyTitle");
            subjectStr = subjectTitle;

        } else if (type == 2) {
            if (bundle.getString("MyThreadId") != null)
                threadId = bundle.getString("MyThreadId");
            if (bundle.getString("replyTitle") != null)
                subjectTitle = bundle.getString("replyTitle");
            subjectStr = subjectTitle;
        } else if (type == 3) {// 话题评论
            if (bundle.getString("replyTitle") != null)
                subjectTitle = bundle.getString("replyTitle");
            else
                subjectTitle = LanguageContent.getText("Reply_SubjectLabel");
            tvHeadTitle.setText(LanguageContent.getText("TopicComment_CommentTextView_Tip"));
            // For topic and follow-up modes the subject comes from the serialized model, not from
            // replyTitle; a missing model leaves subjectStr as its initial empty string.
            topicListItem = (TopicListItem) bundle.getSerializable("topicListItem");
            if (topicListItem != null)
                subjectStr = topicListItem.getSubject();
        } else if (type == 4) {
            if (bundle.getString("replyTitle") != null)
                subjectTitle = bundle.getString("replyTitle");
            else
                subjectTitle = LanguageContent.getText("Reply_SubjectLabel");
            tvHeadTitle.setText(LanguageContent.getText("TopicComment_CommentTextView_Tip"));
            subjectStr = subjectTitle;
            // The contest reply target is this id string alone; no model object is passed in this
            // mode.
            cDataId = bundle.getString("cDataId");
        } else if (type == 100) {
            if (bundle.getString("replyTitle") != null)
                subjectTitle = bundle.getString("replyTitle");
            else
                subjectTitle = LanguageContent.getText("Reply_SubjectLabel");
            tvHeadTitle.setText(LanguageContent.getText("TopicComment_CommentTextView_Tip"));
            comment = (Comment) bundle.getSerializable("comment");
            if (comment != null)
                subjectStr = comment.getSubject();
        } else if (type == 101) {
            if (bundle.getString("replyTitle") != null)
                subjectTitle = bundle.getString("replyTitle");
            else
                subjectTitle = LanguageContent.getText("Reply_SubjectLabel");
            tvHeadTitle.setText(LanguageContent.getText("TopicComment_CommentTextView_Tip"));
            postsModel = (PostsModel) bundle.getSerializable("postsModel");
            if (postsModel != null)
                subjectStr = postsModel.getSubject();

        }
        // A non-empty subjectStr wins; otherwise subjectTitle is used. Example: mode 100 with no
        // comment extra and no replyTitle leaves subjectStr "", so the field reads "Re:" followed
        // by the Reply_SubjectLabel text.
        if (!"".equals(subjectStr)) {
            subjectEdit.setText("Re:" + subjectStr);
        } else
            subjectEdit.setText("Re:" + subjectTitle);
    }

    /**
     * 初始话控件
     */
    private void initial() {
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        sendBtn = (Button) findViewById(R.id.send_btn);
        takePhotoBtn = (ImageButton) findViewById(R.id.take_photo_imgBtn);
        pictureBtn = (ImageButton) findViewById(R.id.picture_imgBtn);
        tvHeadTitle = (TextView) findViewById(R.id.title_tv);
        insertContentBox = (LinearLayout) findViewById(R.id.add_image_box);
        replyEdit = (EditText) findViewById(R.id.reply_edit);
        subjectEdit = (EditText) findViewById(R.id.subject_edit);
        // The send button is forced visible here, so every mode that reached initial shows it.
        sendBtn.setVisibility(View.VISIBLE);
        // Generic reply header; initData overrides it for modes 3, 4, 100 and 101.
        tvHeadTitle.setText(LanguageContent.getText("Reply_ButtonReply"));
    }

    /**
     * 初始化控件事件
     */
    protected void initWidgetActions() {
        // One listener, the activity itself, serves all four buttons, and onClick tells them apart
        // by view id.
        cancelBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        takePhotoBtn.setOnClickListener(this);
        pictureBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled pickers or results without data are ignored and leave the dialog hidden.
        if ((resultCode == RESULT_OK) && (data != null)) {
            if (pDialog != null) {
                pDialog.setMessage(LanguageContent.getText("Info_DataloadLabel"));
                pDialog.show();
            }

            // When a bitmap from an earlier pick still exists, the stored file reference is
            // dropped before the new source is resolved.
            if (photo != null && !photo.isRecycled()) {
                photoFile = null;
            }

            // Request 0 is the gallery picker started from picture_imgBtn; its content Uri is
            // turned into a File by UtilsMethods.
            if (requestCode == 0) {// 取相冊返回
                Uri originalUri = data.getData();
                photoFile = UtilsMethods.convertUriToFile(this, originalUri);
            } else if (requestCode == 1) {
                // Request 1 is TakePictureActivity, which returns a file path in the photoTempFile
                // extra instead of a Uri.
                String photoTempFile = data.getStringExtra("photoTempFile");
                if (null != photoTempFile && !"".equals(photoTempFile))
                    photoFile = new File(photoTempFile);
            }

            // A missing, absent or zero-length file shows the Info_Msg2 alert and closes the
            // progress dialog, so nothing is queued for the handler.
            if (photoFile == null || !photoFile.exists() || photoFile.length() == 0) {
                DialogUtil.showAlertDialog(false, this, LanguageContent.getText("Info_Msg2"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                photoFile = null;
                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                return;
            }
            // 判断文件是否图片类型
            if (!MediaFile.isImageFileType(photoFile.getAbsolutePath())) {
                DialogUtil.showAlertDialog(false, this, LanguageContent.getText("Info_Msg5"), new String[]{LanguageContent.getText("Survey_ButtonConfirm")}, null);
                photoFile = null;
                if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
                return;
            }

            // Decoding and resizing run off the main thread, bounded by dip180 in both directions.
            // The result is posted as message 1 so the view work happens on the handler's thread.
            ThreadPool.execute(new Runnable() {

                @Override
                public void run() {
                    photo = UtilsMethods.resizeBitmap(ReplyActivity.this, photoFile.getAbsolutePath(), dip180, dip180, activityId);
                    Message msg = handler.obtainMessage(1);
                    msg.obj = photo;
                    handler.sendMessage(msg);
                }
            });

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created during field initialization on the activity's thread, so handleMessage runs there
     * and may touch views. It always cancels the progress dialog first, even for messages other
     * than 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.cancel();
            }
            switch (msg.what) {
                case 1:

                    // A null bitmap from the resize adds neither a thumbnail nor a list entry.
                    photo = (Bitmap) msg.obj;
                    try {
                        if (photo != null) {
                            // The upload bytes are read from the whole original file, not from the
                            // resized bitmap, which is only used for the 100 by 100 pixel
                            // thumbnail.
                            byte[] dataByte = PictureDealer.readStream(new FileInputStream(photoFile));
                            final View view = LayoutInflater.from(ReplyActivity.this).inflate(R.layout.insert_all_delbtn_item, null);
                            final ImageView phototake_iv = (ImageView) view.findViewById(R.id.add_img);
                            final Button del_btn = (Button) view.findViewById(R.id.del_btn);

                            phototake_iv.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
                            phototake_iv.setImageBitmap(photo);
                            phototake_iv.setPadding(4, 0, 4, 0);
                            // The thumbnail is added before encoding, so a failure while encoding
                            // or building the body can leave a thumbnail with no matching list
                            // entry.
                            insertContentBox.addView(view);

                            // The full file is Base64-encoded into Src_Big. Every mode below
                            // stores it in a PICTURE item whose Src_Small and Text are empty
                            // strings.
                            String base64 = new String(Base64.encode(dataByte, 0));
                            // The mode decides which model class and list receive the picture.
                            // Each delete button captures its own view and item, so removing one
                            // thumbnail removes just that item from the list.
                            if (boardType == 1) {
                                final BodyContent blogBody = new BodyContent();
                                blogBody.setSrc_Big(base64);
                                blogBody.setType("PICTURE");
                                blogBody.setSrc_Small("");
                                blogBody.setText("");
                                bodyContentList.add(blogBody);
                                // 删除
                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insertContentBox.removeView(view);
                                        bodyContentList.remove(blogBody);
                                    }
                                });
                            } else if (boardType == 2) {
                                final PostBodyModel postBodyModel = new PostBodyModel();
                                postBodyModel.setSrc_Big(base64);
                                postBodyModel.setType("PICTURE");
                                postBodyModel.setSrc_Small("");
                                postBodyModel.setText("");
                                post_Body_list.add(postBodyModel);// 上传附件
                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insertContentBox.removeView(view);
                                        post_Body_list.remove(postBodyModel);
                                    }
                                });

                            } else if (boardType == 3) {
                                final CommentBody commBody = new CommentBody();
                                commBody.setSrc_Big(base64);
                                commBody.setType("PICTURE");
                                commBody.setSrc_Small("");
                                commBody.setText("");
                                comment_body_list.add(commBody);// 上传附件
                                // 删除
                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insertContentBox.removeView(view);
                                        comment_body_list.remove(commBody);
                                    }
                                });
                            } else if (boardType == 4) {
                                final ContestDataBody cDataBodyModel = new ContestDataBody();
                                cDataBodyModel.setSrc_Big(base64);
                                cDataBodyModel.setType("PICTURE");
                                cDataBodyModel.setSrc_Small("");
                                cDataBodyModel.setText("");
                                cDataBodyList.add(cDataBodyModel);// 上传附件
                                // 删除
                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insertContentBox.removeView(view);
                                        cDataBodyList.remove(cDataBodyModel);
                                    }
                                });
                            } else if (boardType == 100) {
                                // Follow-ups on topic comments reuse CommentBody, like mode 3, but
                                // go to their own list so the two modes never share attachments.
                                final CommentBody body = new CommentBody();
                                body.setSrc_Big(base64);
                                body.setType("PICTURE");
                                body.setSrc_Small("");
                                body.setText("");

                                zhuiwenCommentBodyList.add(body);// 上传附件
                                // 删除

                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insertContentBox.removeView(view);
                                        zhuiwenCommentBodyList.remove(body);
                                    }
                                });
                            } else if (boardType == 101) {
                                // Follow-ups on forum posts reuse PostBodyModel, like mode 2, in a
                                // separate list.
                                final PostBodyModel body = new PostBodyModel();
                                body.setSrc_Big(base64);
                                body.setType("PICTURE");
                                body.setSrc_Small("");
                                body.setText("");
                                zhuiwenPostBodyList.add(body);// 上传附件
                                // 删除
                                del_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        insertContentBox.removeView(view);
                                        zhuiwenPostBodyList.remove(body);
                                    }
                                });
                            }

                        }
                    } catch (Exception e2) {
                        // A file read error lands here before the thumbnail is added, so the
                        // failed pick leaves the screen unchanged apart from the stack trace.
                        e2.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Shared by modes 3 and 100. Only the success path of the connection is handled here: a false
     * status shows the server message translated through findResource, and a null message shows
     * nothing.
     */
    AsyncNet.AsyncNetCallback callback_topic = new AsyncNet.AsyncNetCallback() {

        @Override
        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                ReturnResult rr = gson.fromJson(succStr, ReturnResult.class);
                if (!rr.isStatus()) {
                    String msg = rr.getErrorMessage();
                    if (msg != null) {
                        msg = findResource.getString(msg);
                        ShowToastCenterUtil.showToast(getApplicationContext(), "" + msg);
                    }
                } else {
                    ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_Success"));
                    // RESULT_OK tells the caller a reply was posted before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
            }
        }
    };

    /**
     * Shared by modes 2 and 101; the response is parsed as a PostsReplyListModel, but only its
     * status and error message are read.
     */
    AsyncNet.AsyncNetCallback callback_forum = new AsyncNet.AsyncNetCallback() {

        @Override
        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                PostsReplyListModel postsReplyModel = gson.fromJson(succStr, PostsReplyListModel.class);
                boolean status = postsReplyModel.isStatus();
                if (!status) {
                    // Unlike the topic callback, the error text is passed to findResource without
                    // a null check.
                    Toast.makeText(ReplyActivity.this, findResource.getString(postsReplyModel.getErrorMessage()), Toast.LENGTH_SHORT).show();
                } else {
                    ShowToastCenterUtil.showToast(ReplyActivity.this, LanguageContent.getText("Comm_Success"));
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
            }
        }
    };

    /**
     * Used only by mode 4; it handles the response the same way as the forum callback, but parses
     * it as a ContestReplyListModel.
     */
    AsyncNet.AsyncNetCallback callback_cDataComment = new AsyncNet.AsyncNetCallback() {

        @Override
        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                ContestReplyListModel cReplyListModel = gson.fromJson(succStr, ContestReplyListModel.class);
                boolean status = cReplyListModel.isStatus();
                if (!status) {
                    Toast.makeText(ReplyActivity.this, findResource.getString(cReplyListModel.getErrorMessage()), Toast.LENGTH_SHORT).show();
                } else {
                    ShowToastCenterUtil.showToast(ReplyActivity.this, LanguageContent.getText("Comm_Success"));
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
            }
        }
    };

    /**
     * Used only by mode 1. Here the translated message is null-checked after findResource, not
     * before it, so an untranslated key produces no toast.
     */
    AsyncNet.AsyncNetCallback callBack_blogComment = new AsyncNet.AsyncNetCallback() {

        @Override
        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                BasicBackInfo bbi = gson.fromJson(succStr, BasicBackInfo.class);
                if (!bbi.isStatus()) {
                    String errorMessage = findResource.getString(bbi.getErrorMessage());
                    if (errorMessage != null)
                        ShowToastCenterUtil.showToast(getApplicationContext(), errorMessage);
                } else {
                    ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Comm_Success"));
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.send_btn:
                // The send button is disabled before any check and is handed to
                // HttpRequestUtilMethod with the request.
                sendBtn.setClickable(false);
                // The body text is sent as typed, and an empty string is passed through as it is.
                insertContentStr = replyEdit.getText().toString();
                // Each mode sends only when its target is present: a non-empty blogId, threadId or
                // cDataId, or a non-null topic item, comment or post model. Otherwise nothing is
                // sent for that press.
                if (boardType == 1) {
                    if (blogId != null && !"".equals(blogId)) {
                        HttpRequestUtilMethod.targetReply(this, insertContentStr, 1, blogId, subjectStr, bodyContentList, sendBtn, callBack_blogComment);
                    }
                } else if (boardType == 2) {
                    if (!TextUtils.isEmpty(threadId)) {
                        HttpRequestUtilMethod.targetReply(this, insertContentStr, 2, threadId, subjectStr, post_Body_list, sendBtn, callback_forum);
                    }

                } else if (boardType == 3) {
                    if (topicListItem != null) {
                        targetId = topicListItem.getTopicId();
                        // The unary plus leaves 3 unchanged; the same holds for +100 and +101
                        // below.
                        HttpRequestUtilMethod.targetReply(this, insertContentStr, +3, targetId, subjectStr, comment_body_list, sendBtn, callback_topic);
                    }
                } else if (boardType == 100) {
                    if (comment != null) {
                        // Follow-ups call targetReReply with the whole parent model instead of an
                        // id string, together with that mode's follow-up attachment list.
                        HttpRequestUtilMethod.targetReReply(this, insertContentStr, +100, comment, subjectStr, zhuiwenCommentBodyList, sendBtn, callback_topic);
                    }
                } else if (boardType == 101) {
                    if (postsModel != null) {
                        HttpRequestUtilMethod.targetReReply(this, insertContentStr, +101, postsModel, subjectStr, zhuiwenPostBodyList, sendBtn, callback_forum);
                    }
                } else if (boardType == 4) {
                    if (cDataId != null && !"".equals(cDataId))
                        HttpRequestUtilMethod.targetReply(this, insertContentStr, 4, cDataId, subjectStr, cDataBodyList, sendBtn, callback_cDataComment);
                }
                break;
            case R.id.take_photo_imgBtn:
                // Request code 1 matches the camera branch in onActivityResult, which expects the
                // photoTempFile extra.
                Intent getImageByCamera = new Intent(this, TakePictureActivity.class);
                startActivityForResult(getImageByCamera, 1);
                break;
            case R.id.picture_imgBtn:
                // This local intent, not the intent field, is used to open any app that can supply
                // an image through ACTION_GET_CONTENT.
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, 0);
                break;
        }

    }

    @Override
    protected void doRefreshView() {
        // Repeats the onCreate setup on a fresh layout, rereading the mode and subject from the
        // intent extras. The attachment lists keep their items while the new thumbnail box starts
        // empty.
        setContentView(R.layout.reply);
        pDialog = DialogUtil.getProgressDialog(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            boardType = bundle.getInt("Reply_Type");
            initial();
            initWidgetActions();
            initData(boardType);
        }
    }

}
