/*
 * Shows one blog post and its comment list: initial() reads the serialized BlogInfo passed in the
 * intent extras, initView() fills a header view with author, counts, title, body text and
 * thumbnails, and the first page of replies is then fetched. Pull-to-refresh and the title refresh
 * button fetch replies newer than the first list item and prepend them, and load-more fetches
 * replies older than the last item and appends them. All these callbacks share blogComments and
 * adapter, and every request takes its blog from blogInfo.getResult(). Returning from
 * ReplyActivity with an OK result refreshes the replies and reloads the blog. The kudos button
 * posts a kudo and bumps the shown count locally.
 */
package cn.com.alvatix.activity.socialspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.alvatix.activity.base.SocialBaseActivity;
import cn.com.alvatix.adapter.BlogCommentAdapter;
import cn.com.alvatix.dscj.R;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Blog;
import cn.com.alvatix.model.BlogComment;
import cn.com.alvatix.model.BlogCommentInfo;
import cn.com.alvatix.model.BlogInfo;
import cn.com.alvatix.model.BodyContent;
import cn.com.alvatix.model.ContestDataInfo;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.SharedPreferencesUtil;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.UtilsMethods;
import cn.com.alvatix.view.NetImageView;
import cn.com.alvatix.view.RefreshLV;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 博客详情
 */
public class BlogInfoActivity extends SocialBaseActivity implements View.OnClickListener{
    public TextView username, headTitle;
    public TextView createdDate;
    public RadioButton browseCount, commentCount, kuDos;
    private TextView blogTitleText;
    public Intent intent;
    public Bundle bundle;
    /**
     * blogId and subjectStr are set by initView from the current blog and sent to ReplyActivity;
     * u, eu and domainUrl come from the stored unified model and stay null when it is missing.
     */
    public String blogId,subjectStr,u,eu,domainUrl;
    public NetImageView userImg;
    public LinearLayout ll_body;
    public BlogInfo blogInfo;
    UserFullInfo base;
    public BlogCommentAdapter adapter;
    private Button pluspoint, reply;
    /**
     * Newest reply at index 0, oldest at the end: refresh anchors on the first element and
     * load-more on the last. The list is first created empty in initView and is replaced whole by
     * callBack_blogReply.
     */
    public List<BlogComment> blogComments;
    private RefreshLV replyLV;
    public ImageView head_back ,jiafen;
    public ScrollView sv;//scrollview的滚动
    private View headView;
    private Button TopicDetail_RefreshBtn_Title;
    /**
     * One shared LayoutParams instance, centred with a bottom margin, applied to every body
     * thumbnail built in initView.
     */
    LinearLayout.LayoutParams lp;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloginfo);
        initial();

    }


    /**
     * Binds the views and starts loading. headView must be inflated before its children are looked
     * up, and initView must run before the reply request so the header, list and adapter exist
     * when replies arrive.
     */
    private void initial() {
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);//设置图片显示
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.bottomMargin = UtilsMethods.px2dip(this,10.0F);
        UnifiedStoreModel model = SharedPreferencesUtil.getUnifyInfo(this);
        // With no stored model, base stays null, and callBack_kudios then skips its local count
        // update.
        if(model != null) {
            domainUrl = model.getDomainUrl();
            base = model.getUserFullInfo();
            u = model.getUserFullInfo().UserPassportId;
            eu = model.getUserFullInfo().EncryptedUserPassportId;
        }
        replyLV = (RefreshLV) findViewById(R.id.reply_list_lv);
        headView = LayoutInflater.from(this).inflate(R.layout.detail_content_header,null);
        TopicDetail_RefreshBtn_Title = (Button)findViewById(R.id.TopicDetail_RefreshBtn_Title);
        TopicDetail_RefreshBtn_Title.setOnClickListener(this);
        pluspoint = (Button) findViewById(R.id.addkudios_btn);
        pluspoint.setOnClickListener(this);
        reply = (Button) findViewById(R.id.reply_btn);
        reply.setOnClickListener(this);
        head_back = (ImageView) findViewById(R.id.iv_topicinfoactivity_back_head);
        head_back.setOnClickListener(this);
        headTitle = (TextView)findViewById(R.id.tv_head_topicinfoactivity_title);
        headTitle.setText(LanguageContent.getText("Blog_DetailTitle"));
        jiafen = (ImageView) findViewById(R.id.iv_head_topicinfo_addkudo);
        jiafen.setOnClickListener(this);

        userImg = (NetImageView) headView.findViewById(R.id.userIcon_img);
        username = (TextView) headView.findViewById(R.id.userName_tv);
        createdDate = (TextView) headView.findViewById(R.id.createDate_tv);
        browseCount = (RadioButton) headView.findViewById(R.id.browseCount_rb);
        commentCount = (RadioButton) headView.findViewById(R.id.commentCount_rb);
        kuDos = (RadioButton) headView.findViewById(R.id.kudios_rb);
        blogTitleText = (TextView) headView.findViewById(R.id.title_text);
        ll_body = (LinearLayout) headView.findViewById(R.id.detail_info_layout);
        sv = (ScrollView) findViewById(R.id.sv_bloginfoactivity_body);
        bundle = this.getIntent().getExtras();
        // When the extra is absent, no blog is drawn and no reply request is sent.
        if (bundle.getSerializable("myBlogInfo") != null) {
            blogInfo = (BlogInfo) bundle
                    .getSerializable("myBlogInfo");
            if(blogInfo != null && blogInfo.getResult() != null) {
                initView(blogInfo.getResult());
            }
            HttpRequestUtilMethod.getReplyList(true, 1,
                    BlogInfoActivity.this, blogInfo.getResult(), callBack_blogReply);
        }
        // A refresh with replies already listed asks only for those newer than
        // blogComments.get(0). With an empty list it reloads the whole first page through
        // callBack_blogReply.
        replyLV.setRefreshListioner(new RefreshLV.OnRefreshListener() {
            public void onRefresh() {
                if (blogComments != null && blogComments.size() > 0) {
                    BlogComment blogComment = blogComments.get(0);
                    HttpRequestUtilMethod.getNewReplyContent(true, 1,
                            BlogInfoActivity.this, blogInfo.getResult(), blogComment, callback_newReplyContent);
                } else {
                    HttpRequestUtilMethod.getReplyList(false,
                            1, BlogInfoActivity.this, blogInfo
                                    .getResult(), callBack_blogReply);
                }
            }

            public void onLoadMore() {
                loadMore();
            }
        });

    }


    /**
     * Renders a Blog into the header and may run more than once, because callBack_BlogInfo calls
     * it again after a reload. Body views are therefore cleared first so they are not duplicated.
     * A negative count leaves that field's previous text unchanged.
     */
    private void initView(Blog bg) {
        if (ll_body != null && ll_body.getChildCount() > 0)
            ll_body.removeAllViews();
        blogId = bg.getBlogId();
        subjectStr = bg.getSubject();
        int totalView = bg.getTotalView();
        int totalReply = bg.getTotalReply();
        // Stored in the field so callBack_kudios can add the user's weight to it later.
        kudos = bg.getKudos();
        if (totalView >= 0) {
            browseCount.setText("" + totalView);
        }
        if (totalReply >= 0) {
            commentCount.setText("" + totalReply);
        }
        if (kudos >= 0) {
            kuDos.setText("" + kudos);
        }
        String _userName = bg.getUserName();
        if(_userName != null) {
            _userName = UtilsMethods.getUNametoDisplay(bg.getRealName(), _userName);
            username.setText(_userName);
        } else {
            // Without a user name the detail title text is shown in the name slot.
            username.setText(LanguageContent.getText("Blog_DetailTitle"));
        }
        String Title = bg.getSubject();
        if (Title != null&& !"".equals(Title)) {
            blogTitleText.setText(Title);

        }
        String _userImg = bg.getImageSrc();
        if (_userImg != null) {
            userImg.loadImage(_userImg, activityId, dip150, dip150);
        }
        String _createdDate = bg.getDateCreated();
        if (_createdDate != null) {
            createdDate.setText(_createdDate);
        }
        // Each BodyContent may add a text view, a thumbnail, or both, in list order. Text is added
        // only when it is non-empty.
        List<BodyContent> bodys = bg.getBody();
        for(int i=0;i<bodys.size();i++) {
            BodyContent bodyContent = bodys.get(i);
            String body_text = bodyContent.getText();
            if( ! "".equals(body_text) && body_text != null) {
                TextView tvBodyContent = new TextView(this);
                tvBodyContent.setTextSize(16);
                tvBodyContent.setTextColor(getResources().getColor(R.color.text_communityfromtoolbox_rt));
                tvBodyContent.setLineSpacing(3, 1);
                tvBodyContent.setText(body_text);
                ll_body.addView(tvBodyContent);
            }
            String urlSmallPic = bodyContent.getSrc_Small();
            final String bigPicUrl = bodyContent.getSrc_Big();
            if (urlSmallPic != null) {
                NetImageView nivSmallPic = new NetImageView(getApplicationContext());
                nivSmallPic.setLayoutParams(lp);//设置图片显示居中
                nivSmallPic.loadImage(urlSmallPic, activityId, dip180, dip180); //把缩略图放到屏幕上
                ll_body.addView(nivSmallPic);
                // A thumbnail is tappable only when a large image URL exists, and the tap opens a
                // full-screen popup of that URL.
                if(bigPicUrl != null){
                    nivSmallPic.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            UtilsMethods.addFullScreenPopupWithUrl(BlogInfoActivity.this,
                                    bigPicUrl, activityId);
                        }
                    });
                }
            }

        }
        // The header, the empty comment list and its adapter are set up only while the list
        // reports fewer than two header views. Once that count is reached, a re-run of initView
        // leaves the existing list and adapter in place.
        if (headView != null && replyLV.mListView.getHeaderViewsCount() < 2) {
            replyLV.mListView.addHeaderView(headView);
            blogComments = new ArrayList<BlogComment>();
            adapter = new BlogCommentAdapter(this, activityId, blogComments);
            replyLV.mListView.setAdapter(adapter);
        }
    }

    /**
     * Opens ReplyActivity with the blog id, subject and reply type 1. Request code 1 is the one
     * onActivityResult checks before refreshing. The shared bundle and intent fields are
     * overwritten here.
     */
    private void reComment() {
        intent = new Intent();
        bundle = new Bundle();
        bundle.putString("myBlogIdb", blogId);
        bundle.putString("replyTitle", subjectStr);
        bundle.putInt("Reply_Type", 1);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), ReplyActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Pages backward from the oldest listed reply, at the last index. When the list is empty or
     * null, no request is made.
     */
    public void loadMore() {
        if (blogComments != null && blogComments.size() > 0) {
            int lastIndex = blogComments.size() - 1;
            BlogComment blogComment = blogComments.get(lastIndex);
            HttpRequestUtilMethod.getMoreReplyContent(1,
                    BlogInfoActivity.this, blogInfo.getResult(), blogComment,
                    callback_moreReplyContent);
        }
    }

    /**
     * Handles a full reload: it replaces blogComments with the server's list and builds a new
     * adapter around it, so later addAll calls modify that same list. setMore(true) re-enables
     * loading more. The refresh indicator is closed both after parsing and on a parse error.
     */
    AsyncNet.AsyncNetCallback callBack_blogReply = new AsyncNet.AsyncNetCallback() {

        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                BlogCommentInfo blogCommentInfo = gson.fromJson(succStr,
                        BlogCommentInfo.class);
                if (blogCommentInfo != null && blogCommentInfo.isStatus()) {
                    blogComments = blogCommentInfo.getResult();
                    if (blogComments != null) {
                        replyLV.setMore(true);
                        adapter = new BlogCommentAdapter(BlogInfoActivity.this,
                                activityId, blogComments);
                        replyLV.mListView.setAdapter(adapter);
                    }
                }
                replyLV.onRefreshComplete();
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(
                        getApplicationContext(),
                        LanguageContent.getText("Parse_Error_Msg"));
                replyLV.onRefreshComplete();
            }
        }
    };


    /**
     * -1 is Activity.RESULT_OK, so this runs only after a reply was posted from reComment. It
     * fetches the new replies and reloads the blog so its counts, including the reply total, are
     * redrawn.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(1 == requestCode && -1 == resultCode) {
            if(blogComments != null && blogComments.size() > 0) {
                BlogComment blogComment = blogComments.get(0);
                HttpRequestUtilMethod.getNewReplyContent(true, 1,
                        BlogInfoActivity.this, blogInfo.getResult(), blogComment, callback_newReplyContent);
            } else {
                HttpRequestUtilMethod.getReplyList(false, 1,
                        BlogInfoActivity.this, blogInfo.getResult(), callBack_blogReply);
            }
            HttpRequestUtilMethod.getBoardInfo(false, 1, BlogInfoActivity.this, blogId, callBack_BlogInfo);
        }

    }

    /**
     * Appends older replies to the end of the shared list. An empty page shows the Info_Msg1 toast
     * instead. Load-more completion is signalled after a parsed response and on connection
     * failure.
     */
    AsyncNet.AsyncNetCallback callback_moreReplyContent = new AsyncNet.AsyncNetCallback() {

        public void onConnectSucc(String succStr) {

            try {
                Gson gson = new Gson();
                BlogCommentInfo blogCommentInfo = gson.fromJson(succStr,
                        BlogCommentInfo.class);

                if (blogCommentInfo != null) {
                    List<BlogComment> blogComment = blogCommentInfo.getResult();
                    if (blogComment != null && blogComment.size() > 0) {
                        blogComments.addAll(blogComment);
                        adapter.notifyDataSetChanged();
                    } else {
                        ShowToastCenterUtil.showToast(
                                getApplicationContext(),
                                LanguageContent
                                        .getText("Info_Msg1"));
                    }
                }
                replyLV.onLoadMoreComplete(BlogInfoActivity.this);
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(
                        getApplicationContext(),
                        LanguageContent.getText("Parse_Error_Msg"));
            }
        }

        @Override
        public void onConnectFail(String failStr) {
            replyLV.onLoadMoreComplete(BlogInfoActivity.this);
        }
    };

    /**
     * Newer replies are inserted at index 0, keeping newest-first order so the next refresh
     * anchors on the newest item. Nothing is added while blogComments is still null.
     */
    AsyncNet.AsyncNetCallback callback_newReplyContent = new AsyncNet.AsyncNetCallback() {
        @Override
        public void onConnectFail(String failStr) {
            replyLV.onRefreshComplete();
        }

        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                BlogCommentInfo blogCommentInfo = gson.fromJson(succStr,
                        BlogCommentInfo.class);
                if (blogCommentInfo != null) {
                    List<BlogComment> blogComment = blogCommentInfo.getResult();
                    if (blogComments != null && blogComment != null && blogComment.size() > 0) {
                        blogComments.addAll(0, blogComment);
                        adapter.notifyDataSetChanged();
                    }
                    replyLV.onRefreshComplete();
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(
                        getApplicationContext(),
                        LanguageContent.getText("Parse_Error_Msg"));
                replyLV.onRefreshComplete();

            }
        }
    };

    /**
     * Kudos count of the displayed blog, taken from the last initView.
     */
    int kudos;
    /**
     * A failed status shows the server's error message looked up through findResource. On success
     * the shown count becomes kudos plus the user's KudosWeight, e.g. 5 + 2 shows 7. The kudos
     * field itself is not changed, so a second success still shows 7 until the blog is reloaded.
     */
    AsyncNet.AsyncNetCallback callBack_kudios = new AsyncNet.AsyncNetCallback() {

        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                ContestDataInfo cDataInfo = gson.fromJson(succStr,
                        ContestDataInfo.class);
                if (cDataInfo != null) {
                    boolean status = cDataInfo.isStatus();
                    if (!status) {
                        String error_str = findResource
                                .getString(cDataInfo.getErrorMessage());
                        ShowToastCenterUtil.showToast(getApplicationContext(), error_str);
                    } else {
                        ShowToastCenterUtil.showToast(
                                getApplicationContext(),
                                LanguageContent.getText("Kudo_AddPointSuccessLabel"));
                        if(kudos >=0 && base != null) {
                            int kudioweight = base.KudosWeight;
                            if(kudioweight > 0) {
                                kuDos.setText("" + (kudos + kudioweight));
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(getApplicationContext(),
                        LanguageContent.getText("Parse_Error_Msg"));
            }
        }
    };

    /**
     * Both back ids close the screen. The title refresh button repeats the pull-to-refresh logic
     * and also reloads the blog itself.
     */
    public void onClick(View v) {
        int ItemId = v.getId();
        switch (ItemId) {
            case R.id.iv_back_head:
                finish();
                break;
            case R.id.iv_topicinfoactivity_back_head:
                finish();
                break;
            case R.id.reply_btn:
                reComment();
                break;
            case R.id.TopicDetail_RefreshBtn_Title:
                if (blogComments != null && blogComments.size() > 0) {
                    BlogComment blogComment = blogComments.get(0);
                    HttpRequestUtilMethod.getNewReplyContent(true,
                            1, BlogInfoActivity.this, blogInfo
                                    .getResult(), blogComment,
                            callback_newReplyContent);
                } else {
                    HttpRequestUtilMethod.getReplyList(true,
                            1, BlogInfoActivity.this, blogInfo
                                    .getResult(), callBack_blogReply);
                }
                HttpRequestUtilMethod.getBoardInfo(true,
                        1, BlogInfoActivity.this,
                        blogId, callBack_BlogInfo);
                break;
            case R.id.addkudios_btn:
                // The numeric argument 9 is passed through unchanged with the blog id; the result
                // is handled by callBack_kudios.
                HttpRequestUtilMethod.addKudios(BlogInfoActivity.this,
                        9, blogId, callBack_kudios);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the blog reloaded by getBoardInfo and redraws the header through initView.
     * Malformed JSON only shows a parse-error toast.
     */
    AsyncNet.AsyncNetCallback callBack_BlogInfo = new AsyncNet.AsyncNetCallback() {
        public void onConnectSucc(String succStr) {
            try {
                Gson gson = new Gson();
                // The field is overwritten only by a valid blog, and every later reply request
                // takes its blog from blogInfo.getResult().
                BlogInfo newInfo = gson.fromJson(succStr,
                        BlogInfo.class);
                if (newInfo != null && newInfo.isStatus()) {
                    Blog bg = newInfo.getResult();
                    if (bg != null) {
                        blogInfo = newInfo;
                        initView(bg);
                    }
                }
            } catch (JsonSyntaxException e) {
                ShowToastCenterUtil.showToast(
                        getApplicationContext(),
                        LanguageContent.getText("Parse_Error_Msg"));
            }
        }
    };

    protected void onResume() {
        super.onResume();


    }

    /**
     * Re-inflates the layout and repeats initial(), rebinding every view field, re-reading the
     * intent extras and fetching the first reply page again.
     */
    protected void doRefreshView() {
        setContentView(R.layout.bloginfo);
        initial();
    }
}
