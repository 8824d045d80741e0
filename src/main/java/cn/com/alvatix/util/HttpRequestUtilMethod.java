/*
 * Builds and sends the app's community and survey requests. Each public method picks an API path,
 * whether a wait message is shown, and the form pairs, then hands them to post or postAs. post
 * adds the user ids and the current project, signs the request, and passes it to excute. excute
 * form-encodes the request and gives it to AsyncNet with the callback. The int type indexes the
 * MODULES and ITEMS tables, so one method covers blogs, threads, topics, contest data and
 * homework; for example, type 2 in getBoardInfo gives Forum/GetThread. Requests made before login
 * go through postAs and carry only their own pairs.
 */
package cn.com.alvatix.util;

import android.content.Context;
import android.widget.Button;

import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.Blog;
import cn.com.alvatix.model.BlogComment;
import cn.com.alvatix.model.Comment;
import cn.com.alvatix.model.ContestData;
import cn.com.alvatix.model.ContestReplyModel;
import cn.com.alvatix.model.DeviceInfo;
import cn.com.alvatix.model.PostsModel;
import cn.com.alvatix.model.Threads;
import cn.com.alvatix.model.Topic;
import cn.com.alvatix.model.UnifiedStoreModel;
import cn.com.alvatix.model.UserFullInfo;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.util.AsyncNet.AsyncNetCallback;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 服务器接口请求类
 * Every call is a POST signed with Key, OS and APPTime (HttpPostGetter, or HttpPostGetterSurvey with
 * an explicit user) and run by AsyncNet, which hands the answer {Status, ErrorMessage, Result} to the
 * callback as JSON text. Community calls go to <domainUrl>/API/<Module>/<Action>.aspx with u, eu, uk
 * and the project p; survey calls, the community look-up and the update check go to the
 * SURVEY_CONFIG_SERVER_VERSION address. The int types are 1 blog, 2 forum thread, 3 topic, 4 contest
 * (CoCreation) data and 5 homework.
 */
public class HttpRequestUtilMethod {

	/**
	 * Slot 0 is empty so a type from 1 to 5 indexes both tables directly. MODULES gives the module
	 * of the path and ITEMS the noun of Get and Insert actions; for example, type 4 gives
	 * CoCreation/GetCoCreationData and CoCreation/InsertCoCreationData.
	 */
	private static final String[] MODULES = { "", "Blog", "Forum", "Topic", "CoCreation", "HomeWork" };
	private static final String[] ITEMS = { "", "Blog", "Thread", "Topic", "CoCreationData", "HomeWork" };
	/** 分类下的列表：1作业 2版块 3话题 4竞赛 */
	private static final String[] CATEGORY_LISTS = { "", "HomeWork/GetHomeWorks", "Forum/GetBoards",
			"Topic/GetTopics", "CoCreation/GetCoCreations" };
	/** 上级下的列表：1、5作业的博客 2版块的帖子 4竞赛的作品 */
	private static final String[] CHILD_LISTS = { "", "Blog/GetBlogs", "Forum/GetThreads", "",
			"CoCreation/GetCoCreationDatas", "Blog/GetBlogs" };

	/** 分类，categoryId为null时取项目的根分类 */
	public static void getCategories(Context context, String categoryId, AsyncNetCallback callback) {
		post(context, false, "Category/GetCategories", wait(true), callback, "c", categoryId);
	}

	/** 选中项目的根分类 */
	public static void getCommuntityToolBoxByPrjectList(Context context, AsyncNetCallback callback) {
		// Passing null as categoryId asks for the root categories of the project that post sends
		// as p.
		getCategories(context, null, callback);
	}

	/** 工具箱：公告、提案、意见 */
	public static void getToolBox(Context context, AsyncNetCallback callback) {
		post(context, false, "ToolBox/GetToolBox", wait(true), callback);
	}

	/** 登录用户所在的项目 */
	public static void GetProjectsByUser(Context context, AsyncNetCallback callback) {
		post(context, false, "Project/GetProjectsByUser", wait(true), callback);
	}

	/** 分类下的栏目，sectionId为上级栏目(null为第一级)，sType为分类类型 */
	public static void getSection(Context context, String categoryId, String sectionId, String sType,
			AsyncNetCallback callback) {
		post(context, false, "Section/GetSections", wait(true), callback, "c", categoryId, "s", sectionId, "st", sType);
	}

	/** 栏目分页，direction为"Next"(比lastSectionId新)或"Previous"(比它旧) */
	public static void getMoreSection(Context context, String categoryId, String sType, String lastSectionId,
			String direction, AsyncNetCallback callback) {
		// Paging requests pass no wait message, so they run without the wait dialog; l and d
		// choose the page relative to lastSectionId.
		post(context, false, "Section/GetSections", wait(false), callback, "c", categoryId, "st", sType, "l",
				lastSectionId, "d", direction);
	}

	public static void getAllBoardList(int type, Context context, String categoryId, String sectionId,
			AsyncNetCallback callback) {
		// type indexes CATEGORY_LISTS, whose numbering (1 homework, 2 board, 3 topic, 4 contest)
		// differs from MODULES; for example, type 2 posts to Forum/GetBoards.
		post(context, false, CATEGORY_LISTS[type], wait(true), callback, "c", categoryId, "s", sectionId);
	}

	public static void getBoards(int type, Context context, String categoryId, AsyncNetCallback callback) {
		getAllBoardList(type, context, categoryId, null, callback);
	}

	public static void getBoardList(int type, Context context, String parentId, AsyncNetCallback callback) {
		// Here type indexes CHILD_LISTS: 1 and 5 both give Blog/GetBlogs under the parent id, 2
		// the threads of a board, and 4 the contest entries.
		post(context, false, CHILD_LISTS[type], wait(true), callback, "id", parentId);
	}

	public static void getNewBoardList(int type, Context context, String parentId, String lastId, String direction,
			AsyncNetCallback callback) {
		// Same list as getBoardList, paged by l and d, without the wait dialog.
		post(context, false, CHILD_LISTS[type], wait(false), callback, "id", parentId, "l", lastId, "d", direction);
	}

	public static void getMoreBoardList(int type, Context context, String parentId, String lastId,
			AsyncNetCallback callback) {
		// Fixes the direction to Previous, which asks for the items older than lastId.
		getNewBoardList(type, context, parentId, lastId, "Previous", callback);
	}

	public static void getNewHomeworkList(int type, Context context, String categoryId, String sectionId,
			String lastId, String direction, AsyncNetCallback callback) {
		// Posts to HomeWork/GetHomeWorks with the category, the section and the paging pairs.
		post(context, false, CATEGORY_LISTS[1], wait(false), callback, "c", categoryId, "s", sectionId, "l", lastId,
				"d", direction);
	}

	public static void getRefreshTopicList(int type, Context context, String lastId, String categoryId,
			String sectionId, String direction, AsyncNetCallback callback) {
		// Posts to Topic/GetTopics, with lastId sent as l.
		post(context, false, CATEGORY_LISTS[3], wait(false), callback, "c", categoryId, "s", sectionId, "l", lastId,
				"d", direction);
	}

	/** 博客、帖子、话题、竞赛作品或作业的详情 */
	public static void getBoardInfo(boolean showDialog, int type, Context context, String id,
			AsyncNetCallback callback) {
		// The action is built from the two tables: type 3 gives Topic/GetTopic and type 5 gives
		// HomeWork/GetHomeWork.
		post(context, false, MODULES[type] + "/Get" + ITEMS[type], wait(showDialog), callback, "id", id);
	}

	/** item为Blog、Threads、Topic或ContestData */
	public static void getReplyList(boolean showDialog, int type, Context context, Object item,
			AsyncNetCallback callback) {
		getReplies(showDialog, type, context, item, null, null, callback);
	}

	/** 比firstReply新的回复 */
	public static void getNewReplyContent(boolean showDialog, int type, Context context, Object item,
			Object firstReply, AsyncNetCallback callback) {
		getReplies(showDialog, type, context, item, firstReply, "Next", callback);
	}

	/** 比lastReply旧的回复 */
	public static void getMoreReplyContent(int type, Context context, Object item, Object lastReply,
			AsyncNetCallback callback) {
		getReplies(false, type, context, item, lastReply, "Previous", callback);
	}

	private static void getReplies(boolean showDialog, int type, Context context, Object item, Object reply,
			String direction, AsyncNetCallback callback) {
		// The item's id is read by casting on type: 1 Blog, 2 Threads, 3 Topic, and any other type
		// ContestData. The item must match its type, or the cast throws ClassCastException.
		String id = type == 1 ? ((Blog) item).getBlogId() : type == 2 ? ((Threads) item).getThreadId()
				: type == 3 ? ((Topic) item).getTopicId() : ((ContestData) item).getCoCreationDataId();
		// The paging anchor is chosen by the reply's runtime class rather than by type. A null or
		// unknown reply gives a null l, which is what getReplyList sends.
		String lastId = reply instanceof BlogComment ? ((BlogComment) reply).getBlogCommentId()
				: reply instanceof PostsModel ? ((PostsModel) reply).getPostId()
				: reply instanceof Comment ? ((Comment) reply).getCommentId()
				: reply instanceof ContestReplyModel ? ((ContestReplyModel) reply).getCommentId() : null;
		// For example, type 1 posts to Blog/GetComments; getReplyList sends both l and d as null.
		post(context, false, MODULES[type] + "/GetComments", wait(showDialog), callback, "id", id, "l", lastId, "d",
				direction);
	}

	/** 话题评论的对话 */
	public static void getDialogList(int type, Context context, String topicId, String commentId,
			AsyncNetCallback callback) {
		// The dialogue is looked up by topic id and comment id.
		post(context, false, "Topic/GetDialogue", wait(true), callback, "id", topicId, "cid", commentId);
	}

	public static void getDialogList(int type, Context context, Comment comment, AsyncNetCallback callback) {
		getDialogList(type, context, comment.getTopicId(), comment.getCommentId(), callback);
	}

	/** 加赞：1话题 2话题评论 4竞赛作品 7帖子 8跟帖 9博客 10博客评论 */
	public static void addKudios(Context context, int kind, String id, AsyncNetCallback callback) {
		// kind is sent as text under kt; for example, 9 for a blog becomes "9".
		post(context, false, "Kudos/AddKudos", wait(true), callback, "kt", kind + "", "id", id);
	}

	/** 话题的快速投票 */
	public static void doPoll(Context context, String topicId, AsyncNetCallback callback) {
		post(context, false, "Poll/GetQuickPoll", wait(true), callback, "t", topicId);
	}

	/** 发表博客(1)、帖子(2)或竞赛作品(4)，content在正文最前，bodys为图片 */
	public static void targetPublish(int type, Context context, String subject, String content, String parentId,
			List<?> bodys, Button sendBtn, AsyncNetCallback callback) {
		// The callback is wrapped so the send button becomes clickable again after the answer. For
		// example, type 2 posts to Forum/InsertThread with the board id as id.
		post(context, false, MODULES[type] + "/Insert" + ITEMS[type], wait(true), enableAfter(sendBtn, callback), "id",
				parentId, "Content", toBodyJson(subject, content, bodys, null, null));
	}

	/** 回复博客(1)、帖子(2)、话题(3)或竞赛作品(4) */
	public static void targetReply(Context context, String content, int type, String targetId, String subject,
			List<?> bodys, Button sendBtn, AsyncNetCallback callback) {
		// The body JSON made here carries no reply id or reply user.
		post(context, false, MODULES[type] + "/InsertComment", wait(true), enableAfter(sendBtn, callback), "id",
				targetId, "Comment", toBodyJson(subject, content, bodys, null, null));
	}

	/** 追问：100话题评论(Comment)，101跟帖(PostsModel) */
	public static void targetReReply(Context context, String content, int type, Object reply, String subject,
			List<?> bodys, Button sendBtn, AsyncNetCallback callback) {
		String json, targetId;
		// Type 100 answers a topic comment. Any other value is handled as a follow-up to a thread
		// post, so reply must then be a PostsModel.
		if (type == 100) {
			Comment comment = (Comment) reply;
			targetId = comment.getTopicId();
			// The topic is the target, while the replied-to comment and its author go inside the
			// body JSON.
			json = toBodyJson(subject, content, bodys, comment.getCommentId(), comment.getUserPassportId());
		} else {
			PostsModel postsModel = (PostsModel) reply;
			targetId = postsModel.getThreadId();
			json = toBodyJson(subject, content, bodys, postsModel.getPostId(), postsModel.getUserPassportId());
		}
		// 100 maps to module index 3 (Topic) and every other value to index 2 (Forum).
		post(context, false, MODULES[type == 100 ? 3 : 2] + "/InsertComment", wait(true),
				enableAfter(sendBtn, callback), "id", targetId, "Comment", json);
	}

	/** 邀请码信息 */
	public static void getInvitationInfo(Context context, AsyncNetCallback callback) {
		post(context, false, "User/GetInvitationInfo", wait(true), callback);
	}

	/** 当前项目的调查列表 */
	public static void getAllSurveyList(Context context, AsyncNetCallback callback) {
		post(context, false, "Survey/GetSurveyList", wait(false), callback);
	}

	/** 用序列码认证，得到答卷人id和token */
	public static void surveyAuth(Context context, String sc, AsyncNetCallback callback) {
		// Survey calls pass appServer true, so they go to the survey download address signed by
		// HttpPostGetterSurvey.
		post(context, true, "Survey/Auth", wait(true), callback, "sc", sc);
	}

	public static void getQuestionnaire(Context context, String version, long pjId, long respId, String tokenKey,
			String sc, AsyncNetCallback callback) {
		// The numeric ids are sent as decimal text.
		post(context, true, "Survey/GetQuestionnaire", wait(true), callback, "v", version, "pid", pjId + "", "rid",
				respId + "", "tk", tokenKey, "sc", sc);
	}

	/** 配额检查，quotaXml为配额题目的答案 */
	public static void checkQuota(Context context, MFSequenceCode seqCode, int quotaMatrixId, String quotaXml,
			AsyncNetCallback callback) {
		// The token, project, respondent and code all come from the stored sequence code; ds
		// carries the quota answers.
		post(context, true, "Quota/CheckQuota", wait(false), callback, "tk", seqCode.getTokenKey(), "pid",
				seqCode.getPjId() + "", "rid", seqCode.getRespId() + "", "sc", seqCode.getCode(), "mid",
				quotaMatrixId + "", "ds", quotaXml);
	}

	/** 按唯一词查社区(登录前，发往SURVEY_CONFIG_SERVER_VERSION地址) */
	public static void getCommunityByUw(Context context, String uniqueWord, AsyncNetCallback callback) {
		// No user is known at this point, so the request is signed with an empty user name.
		postAs(context, appServerUrl(context, "Community/GetCommunityByUw"), "", callback, "uw", uniqueWord);
	}

	/** 登录(Auth)，Result为UserFullInfo */
	public static void login(Context context, String domainUrl, String userName, String password,
			AsyncNetCallback callback) {
		// postAs signs with the given user name and sends only un and pw, without u, eu, uk or p.
		postAs(context, domainUrl + "/API/User/Auth.aspx", userName, callback, "un", userName, "pw", password);
	}

	/** 注册，Result为新用户的UserFullInfo */
	public static void regist(Context context, String domainUrl, UserFullInfo userFullInfo, String inviteCode,
			AsyncNetCallback callback) {
		// The whole user is sent as JSON under User, and the invite code goes as ic.
		postAs(context, domainUrl + "/API/User/Regist.aspx", userFullInfo.UserName, callback, "un",
				userFullInfo.UserName, "User", userFullInfo.toJsonString(), "ic", inviteCode);
	}

	/** 修改个人信息 */
	public static void updateUserInfo(Context context, UserFullInfo userFullInfo, AsyncNetCallback callback) {
		post(context, false, "User/UpdateUserInfo", wait(true), callback, "User", userFullInfo.toJsonString());
	}

	/** 栏目(或分类)下的调查列表 */
	public static void getSurveyList(Context context, String categoryId, String sectionId, AsyncNetCallback callback) {
		post(context, false, "Survey/GetSurveyList", wait(true), callback, "c", categoryId, "s", sectionId);
	}

	/** 验证邮箱：服务器发出验证邮件 */
	public static void validateEmail(Context context, String email, AsyncNetCallback callback) {
		post(context, false, "Validate/ValidateEmail", wait(true), callback, "email", email);
	}

	/** 积分记录 */
	public static void getUserPointLog(Context context, AsyncNetCallback callback) {
		post(context, false, "Point/GetUserPointLog", wait(true), callback);
	}

	/** 检查更新(发往SURVEY_CONFIG_SERVER_VERSION地址)，Result为UpdateMsg列表 */
	public static void checkUpdate(Context context, AsyncNetCallback callback) {
		// appServer true sends this request to the survey download address even though it carries
		// no survey pairs.
		post(context, true, "App/CheckUpdate", wait(true), callback);
	}

	/** 上传设备信息 */
	public static void uploadDeviceInfo(Context context, DeviceInfo deviceInfo, AsyncNetCallback callback) {
		post(context, false, "Device/UploadDeviceInfo", wait(false), callback, "di", deviceInfo.toJsonString());
	}

	private static String wait(boolean showDialog) {
		// Returns null when showDialog is false; otherwise the localized wait text goes to
		// AsyncNet as the dialog message.
		return showDialog ? LanguageContent.getText("Comm_PleaseWait") : null;
	}

	/**
	 * 以登录用户签名(HttpPostGetter)并发送，参数带u、eu、uk和项目p。appServer为true时发往
	 * SURVEY_CONFIG_SERVER_VERSION地址(HttpPostGetterSurvey)，否则发往社区domainUrl。pairs为参数名、参数值交替
	 */
	private static void post(Context context, boolean appServer, String path, String dialogMsg,
			AsyncNetCallback callback, String... pairs) {
		// The user and the project come from the static model of CommunityFromToolBoxActivity when
		// it is set, and otherwise from the saved preferences.
		UnifiedStoreModel model = CommunityFromToolBoxActivity.unifyModel != null
				? CommunityFromToolBoxActivity.unifyModel : SharedPreferencesUtil.getUnifyInfo(context);
		// Empty strings are used when no user or project is stored, so u, eu and p are always
		// present in the form.
		String u = "", eu = "", userName = "", p = "";
		if (model != null && model.userFullInfo != null) {
			u = model.userFullInfo.UserPassportId;
			eu = model.userFullInfo.EncryptedUserPassportId;
			userName = model.userFullInfo.UserName;
		}
		if (model != null && model.projectInfo != null) {
			p = model.projectInfo.getPjId();
		}
		// The common pairs come first, and the caller's pairs are appended after them.
		List<NameValuePair> params = toParams("u", u, "eu", eu, "uk", "YOUR_USER_KEY", "p", p);
		params.addAll(toParams(pairs));
		// Community requests build the URL from the model's domain; for example, the path
		// Blog/GetBlogs becomes <domainUrl>/API/Blog/GetBlogs.aspx. This branch reads the model,
		// so the model must not be null.
		HttpPost hp = appServer ? HttpPostGetterSurvey.getHttpPost(context, params, appServerUrl(context, path), userName, u)
				: HttpPostGetter.getHttpPost(context, params, model.getDomainUrl() + "/API/" + path + ".aspx", userName);
		excute(context, hp, params, dialogMsg, callback);
	}

	/** 登录前的请求(登录、注册、查社区)，以userName签名 */
	private static void postAs(Context context, String url, String userName, AsyncNetCallback callback,
			String... pairs) {
		// Only the caller's pairs are sent, and an empty user id is passed where post passes u.
		List<NameValuePair> params = toParams(pairs);
		excute(context, HttpPostGetterSurvey.getHttpPost(context, params, url, userName, ""), params, wait(true),
				callback);
	}

	private static String appServerUrl(Context context, String path) {
		// The base is the current survey download URL from the preferences; for example,
		// Survey/Auth becomes <base>/API/Survey/Auth.aspx.
		return SharedPreferencesUtil.getCurrentSurveyDownUrl(context) + "/API/" + path + ".aspx";
	}

	private static List<NameValuePair> toParams(String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// pairs alternate name and value, so their count must be even; an odd count makes pairs[i
		// + 1] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		return params;
	}

	private static void excute(Context context, HttpPost hp, List<NameValuePair> params, String dialogMsg,
			AsyncNetCallback callback) {
		try {
			// The pairs are form-encoded as UTF-8 into the body. UTF-8 is always supported, so the
			// encoding exception is only logged.
			hp.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// AsyncNet runs the request and hands the JSON text, or the failure text, to the callback.
		AsyncNet.getAsyncNet(context).excute(hp, context, dialogMsg, callback);
	}

	/**
	 * 正文JSON：文字在前，图片(base64在Src_Big)在后；追问时带被回复的id和用户
	 */
	private static String toBodyJson(String subject, String content, List<?> bodys, String replyId,
			String replyUserId) {
		// The text item always comes first in Body, ahead of the images.
		Map<String, Object> text = new HashMap<String, Object>();
		text.put("Text", content);
		text.put("Type", "TEXT");
		List<Object> body = new ArrayList<Object>();
		body.add(text);
		// bodys must not be null; an empty list gives a body that holds the text item alone.
		body.addAll(bodys);
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("Subject", subject);
		json.put("Body", body);
		json.put("ReplyId", replyId);
		// The key ReplayUserPassportId is kept as spelled. Both reply keys hold null except for
		// follow-ups from targetReReply.
		json.put("ReplayUserPassportId", replyUserId);
		json.put("IsClient", 1);
		return new Gson().toJson(json);
	}

	/** 请求结束后恢复发送按钮 */
	private static AsyncNetCallback enableAfter(final Button sendBtn, final AsyncNetCallback callback) {
		return new AsyncNetCallback() {
			@Override
			public void onConnectSucc(String json) {
				// The button is made clickable again before the wrapped callback runs, on success
				// and on failure alike, so a failed send can be retried.
				sendBtn.setClickable(true);
				callback.onConnectSucc(json);
			}

			@Override
			public void onConnectFail(String failStr) {
				sendBtn.setClickable(true);
				callback.onConnectFail(failStr);
			}
		};
	}
}
