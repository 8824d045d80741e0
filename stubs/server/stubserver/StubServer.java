/*
 * Stands in for the app's server: the community API (<domainUrl>/API/<Module>/<Action>.aspx), the
 * survey API (SyncData, quota, questionnaire, media zip), the update download and pictures, on
 * 127.0.0.1. Its data lives in memory, seeded from data/seed.json (plus the questionnaire, sample
 * data and media files named there); what the app sends is kept and later answers are computed from
 * it. Signed requests have their Key checked the way util.HttpPostGetter builds it. Answers are
 * {Status, ErrorMessage, Result}; a wrong request gets Status false and an EB error code.
 * Run: java stubserver.StubServer <port>; tests call StubServer.start(port) / stop().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StubServer {

	/** Id field of each collection in seed.json. */
	private static final Map<String, String> ID = map("Users", "UserPassportId", "Projects", "PjId", "Categories",
			"CategoryId", "Sections", "SectionId", "Boards", "BoardId", "Threads", "ThreadId", "Posts", "PostId",
			"Topics", "TopicId", "Comments", "CommentId", "Polls", "PollId", "CoCreations", "CoCreationId",
			"CoCreationDatas", "CoCreationDataId", "CoCreationComments", "CommentId", "HomeWorks", "HwId", "Blogs",
			"BlogId", "BlogComments", "BlogCommentId", "Surveys", "SurveyId", "Respondents", "RespId", "Communities",
			"CommunityId", "PointLogs", "UserPointLogId");
	/** Lists: route -> collection, then field=param filters (an empty param matches all, "!" means exact). */
	private static final Map<String, String[]> LISTS = new HashMap<String, String[]>();
	/**
	 * Details and kudos targets (by kt): route -> collection. Publishes and replies: route -> collection,
	 * parent field, parent collection.
	 */
	private static final Map<String, String[]> ITEMS = new HashMap<String, String[]>();
	/** Counts shown with an item: collection, field, counted collection, its field holding the item id. */
	private static final String[][] COUNTS = { { "Threads", "TotalReply", "Posts", "ThreadId" },
			{ "Topics", "TotalReply", "Comments", "TopicId" }, { "Topics", "CommentTimes", "Comments", "TopicId" },
			{ "Topics", "HasQuickPoll", "Polls", "TopicId" }, { "Blogs", "TotalReply", "BlogComments", "BlogId" },
			{ "CoCreationDatas", "TotalReply", "CoCreationComments", "CoCreationDataId" },
			{ "HomeWorks", "TotalBlog", "Blogs", "HwId" }, { "Boards", "TotalThread", "Threads", "BoardId" },
			{ "CoCreations", "TotalData", "CoCreationDatas", "CoCreationId" },
			{ "Comments", "TotalReply", "Comments", "ReplyId" }, { "Posts", "TotalReply", "Posts", "ReplyId" } };
	static {
		list("Category/GetCategories", "Categories", "PjId=p", "ParentId=c!");
		list("Section/GetSections", "Sections", "CategoryId=c", "ParentId=s!");
		list("HomeWork/GetHomeWorks", "HomeWorks", "CategoryId=c", "SectionId=s");
		list("Forum/GetBoards", "Boards", "CategoryId=c");
		list("Topic/GetTopics", "Topics", "CategoryId=c", "SectionId=s");
		list("CoCreation/GetCoCreations", "CoCreations", "CategoryId=c");
		list("Forum/GetThreads", "Threads", "BoardId=id");
		list("CoCreation/GetCoCreationDatas", "CoCreationDatas", "CoCreationId=id");
		list("Blog/GetBlogs", "Blogs", "HwId=id");
		list("Blog/GetComments", "BlogComments", "BlogId=id");
		list("Forum/GetComments", "Posts", "ThreadId=id");
		list("Topic/GetComments", "Comments", "TopicId=id");
		list("CoCreation/GetComments", "CoCreationComments", "CoCreationDataId=id");
		list("Survey/GetSurveyList", "Surveys", "PjId=p", "CategoryId=c", "SectionId=s");
		list("Community/GetCommunityByUw", "Communities", "UniqueWord=uw!");
		list("Point/GetUserPointLog", "PointLogs", "UserPassportId=u!");
		item("Blog/GetBlog", "Blogs");
		item("Forum/GetThread", "Threads");
		item("Topic/GetTopic", "Topics");
		item("CoCreation/GetCoCreationData", "CoCreationDatas");
		item("HomeWork/GetHomeWork", "HomeWorks");
		item("Kudos/1", "Topics");
		item("Kudos/2", "Comments");
		item("Kudos/4", "CoCreationDatas");
		item("Kudos/7", "Threads");
		item("Kudos/8", "Posts");
		item("Kudos/9", "Blogs");
		item("Kudos/10", "BlogComments");
		item("Blog/InsertBlog", "Blogs", "HwId", "HomeWorks");
		item("Forum/InsertThread", "Threads", "BoardId", "Boards");
		item("CoCreation/InsertCoCreationData", "CoCreationDatas", "CoCreationId", "CoCreations");
		item("Blog/InsertComment", "BlogComments", "BlogId", "Blogs");
		item("Forum/InsertComment", "Posts", "ThreadId", "Threads");
		item("Topic/InsertComment", "Comments", "TopicId", "Topics");
		item("CoCreation/InsertComment", "CoCreationComments", "CoCreationDataId", "CoCreationDatas");
	}
	private static final int PAGE = 10;

	private static HttpServer server;
	private static File dataDir;
	private static String base;
	private static JsonObject db;
	private static long seq;
	/** Pictures (/Upload/n.jpg) and downloads (/Download/name) served by GET. */
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Media zip of each survey, by SurveyId. */
	private static final Map<String, byte[]> mediaZips = new HashMap<String, byte[]>();
	/** Response uploads in progress, by upload key: blocks by position, and pjId, respId, file size. */
	private static final Map<String, TreeMap<Long, byte[]>> blocks = new HashMap<String, TreeMap<Long, byte[]>>();
	private static final Map<String, String[]> uploadInfo = new HashMap<String, String[]>();
	/** Finished response zips, by "pjId/respId". */
	private static final Map<String, byte[]> responses = new LinkedHashMap<String, byte[]>();
	/** Verification codes sent, by mobile number or e-mail address. */
	private static final Map<String, String> sentCodes = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("StubServer on " + base);
	}

	public static synchronized void start(int port) throws IOException {
		dataDir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
		base = "http://127.0.0.1:" + port;
		db = new JsonParser().parse(text("seed.json").replace("{base}", base)).getAsJsonObject();
		seq = 1000;
		for (Map<?, ?> m : new Map<?, ?>[] { files, mediaZips, blocks, uploadInfo, responses, sentCodes }) {
			m.clear();
		}
		for (JsonElement e : db.getAsJsonArray("Updates")) {
			JsonObject update = e.getAsJsonObject();
			files.put("/Download/" + s(update, "FileName"), s(update, "Content").getBytes(StandardCharsets.UTF_8));
		}
		for (JsonObject survey : all("Surveys")) {
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(zip);
			for (JsonElement media : survey.getAsJsonArray("Media")) {
				File f = new File(dataDir, media.getAsString());
				out.putNextEntry(new ZipEntry(f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
			}
			out.close();
			mediaZips.put(s(survey, "SurveyId"), zip.toByteArray());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Address the app is pointed at, e.g. http://127.0.0.1:8080. */
	public static String baseUrl() {
		return base;
	}

	/** Response zips put together from SyncData uploads, by "pjId/respId". */
	public static Map<String, byte[]> responses() {
		return responses;
	}

	/** Last verification code sent to a mobile number or e-mail address. */
	public static String sentCode(String mobileOrEmail) {
		return sentCodes.get(mobileOrEmail);
	}

	/** The live data (seed plus what the app sent), e.g. to look at a user's password or votes. */
	public static JsonObject data() {
		return db;
	}

	private static synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
		Object answer;
		try {
			if (path.contains("/API/")) {
				String route = path.substring(path.indexOf("/API/") + 5).replace(".aspx", "");
				String key = p.get("Key");
				answer = key != null && !key.equals(key(route, p)) ? err("EB000101") : api(route, p);
			} else if (path.startsWith("/Web/")) {
				answer = "<html><body><h1>" + s(find("Surveys", path.substring(5).replace(".html", "")), "Title")
						+ "</h1></body></html>";
			} else {
				answer = files.get(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = err("EB000103");
		}
		if (answer == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
		String range = ex.getRequestHeaders().getFirst("Range");
		int status = 200;
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-");
			int from = Integer.parseInt(r[0]), to = Math.min(Integer.parseInt(r[1]) + 1, body.length);
			body = Arrays.copyOfRange(body, Math.min(from, to), to);
			status = 206;
		}
		ex.getResponseHeaders().add("Content-Type", answer instanceof JsonObject ? "application/json; charset=utf-8"
				: answer instanceof String ? "text/plain; charset=utf-8" : "application/octet-stream");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Key = MD5(P + user name before "@" + seconds of APPTime + page + "2"), as HttpPostGetter signs. */
	private static String key(String route, Map<String, String> p) {
		String page = route.substring(route.indexOf('/') + 1);
		JsonObject user = find("Users", p.get("u"));
		String name = p.containsKey("un") ? p.get("un") : user != null ? s(user, "UserName") : "";
		String u = p.containsKey("u") ? p.get("u") : "";
		String prefix = "Auth".equals(page) && !name.isEmpty() ? lengthCode(name)
				: !u.isEmpty() ? u.substring(10, 13) : !name.isEmpty() ? lengthCode(name) : "000";
		String time = p.get("APPTime");
		int seconds = Integer.parseInt(time.substring(time.length() - 2));
		String before = name.trim().contains("@") ? name.trim().substring(0, name.trim().indexOf('@')) : name.trim();
		return md5(prefix + before + seconds + page + "2");
	}

	private static String lengthCode(String name) {
		int n = name.trim().length();
		return n >= 10 && n < 100 ? n + "0" : n > 0 && n < 10 ? n + "00" : n + "";
	}

	private static Object api(String route, Map<String, String> p) throws IOException {
		JsonObject me = find("Users", p.get("u"));
		String[] item = ITEMS.get(route.startsWith("Kudos/") ? "Kudos/" + p.get("kt") : route);
		if (LISTS.containsKey(route)) {
			return ok(list(route, p));
		}
		if (route.startsWith("Kudos/")) {
			JsonObject target = find(item[0], p.get("id"));
			if (target == null && "4".equals(p.get("kt"))) { // kt 4 is also a contest reply's CommentId
				target = find("CoCreationComments", p.get("id"));
			}
			if (me == null || target == null) {
				return err("EB000103");
			}
			if (!where("Kudos", "kt=" + p.get("kt"), "id=" + p.get("id"), "u=" + p.get("u")).isEmpty()) {
				return err("EB000105");
			}
			add("Kudos", obj("kt", p.get("kt"), "id", p.get("id"), "u", p.get("u")));
			target.addProperty("Kudos", num(target, "Kudos") + Math.max(1, num(me, "KudosWeight")));
			return ok(null);
		}
		if (item != null && item.length == 1) { // details
			JsonObject o = find(item[0], p.get("id"));
			if (o == null) {
				return err("EB000103");
			}
			o.addProperty("TotalView", num(o, "TotalView") + 1);
			return ok(out(item[0], o, p));
		}
		if (item != null) { // publish or reply, body JSON in Content or Comment
			if (me == null || find(item[2], p.get("id")) == null) {
				return err("EB000103");
			}
			if (blank(p.containsKey("Content") ? p.get("Content") : p.get("Comment"))) {
				return err("EB000106");
			}
			JsonObject o = insert(item[0], item[1], p.get("id"), p.containsKey("Content") ? p.get("Content") : p.get("Comment"), p);
			boolean list = route.equals("Forum/InsertComment") || route.equals("CoCreation/InsertComment");
			boolean object = route.equals("Forum/InsertThread") || route.equals("CoCreation/InsertCoCreationData");
			JsonArray a = new JsonArray();
			a.add(out(item[0], o, p));
			return ok(list ? a : object ? out(item[0], o, p) : new JsonPrimitive(s(o, ID.get(item[0]))));
		}
		switch (route) {
		case "User/Auth":
			for (JsonObject user : all("Users")) {
				if (s(user, "UserName").equals(p.get("un")) && s(user, "Password").equals(p.get("pw"))) {
					return ok(userInfo(user));
				}
			}
			return err("EB000102");
		case "User/Regist": {
			JsonObject user = parse(p.get("User")).getAsJsonObject();
			if (!where("Users", "UserName=" + s(user, "UserName")).isEmpty()) {
				return err("EB000109");
			}
			String id = String.format("UP%012d", ++seq);
			user.addProperty("UserPassportId", id);
			user.addProperty("EncryptedUserPassportId", "E" + id);
			user.addProperty("InvitedBy", p.get("ic"));
			user.addProperty("InviteCode", "IC" + seq);
			user.addProperty("KudosWeight", 1);
			user.addProperty("UserType", 2); // a member who may vote in polls
			JsonArray projects = new JsonArray();
			for (JsonObject project : all("Projects")) {
				projects.add(project.get("PjId"));
			}
			user.add("Projects", projects);
			add("Users", user);
			return ok(userInfo(user));
		}
		case "App/CheckUpdate": {
			JsonArray updates = new JsonArray();
			for (JsonObject update : all("Updates")) {
				String url = "/Download/" + s(update, "FileName");
				JsonObject u = obj("Version", s(update, "Version"), "Description", s(update, "Description"), "Url", base + url);
				u.addProperty("FileSize", files.get(url).length);
				updates.add(u);
			}
			return ok(updates);
		}
		case "Language/GetLanguageList":
			return ok(db.get("Languages"));
		case "Survey/GetSequenceCode": { // a survey's ExternalUrl: the answer text is a new sequence code
			String sc = "SC" + p.get("sid") + "-" + (++seq);
			find("Surveys", p.get("sid")).getAsJsonArray("Codes").add(new JsonPrimitive(sc));
			return sc;
		}
		case "Survey/GetWebUrl": // a web survey's ExternalUrl: the answer text is the page to open
			return base + "/Web/" + p.get("sid") + ".html";
		case "Survey/Auth":
			return surveyAuth(p.get("sc"), p.get("u"));
		case "Survey/GetQuestionnaire":
		case "Quota/CheckQuota":
		case "Data/GetResource":
		case "Data/SyncData":
			return survey(route, p);
		case "Poll/VotePollCount":
		case "Poll/VotePoll":
		case "Poll/GetPollDatas":
		case "Poll/GetPollDataDetails":
		case "Poll/GetQuickPoll":
			return poll(route, p, me);
		}
		if (me == null) {
			return err("EB000102");
		}
		switch (route) {
		case "Project/GetProjectsByUser": {
			JsonArray projects = new JsonArray();
			for (JsonElement id : me.getAsJsonArray("Projects")) {
				projects.add(find("Projects", id.getAsString()));
			}
			return ok(projects);
		}
		case "ToolBox/GetToolBox":
			return ok(db.get("ToolBox"));
		case "User/GetInvitationInfo":
			return ok(parse(db.get("Invitations").toString().replace("{InviteCode}", s(me, "InviteCode"))));
		case "User/UpdatePassword":
			if (!s(me, "Password").equals(p.get("Password"))) {
				return err("EB000104");
			}
			me.addProperty("Password", p.get("NPassword"));
			return ok(userInfo(me));
		case "User/UpdateUserInfo":
			for (Map.Entry<String, JsonElement> e : parse(p.get("User")).getAsJsonObject().entrySet()) {
				if (!e.getKey().contains("PassportId") && !e.getKey().equals("Password")) {
					me.add(e.getKey(), e.getValue());
				}
			}
			return ok(userInfo(me));
		case "Validate/ValidateMobile":
		case "Validate/ValidateEmail": {
			String to = p.containsKey("mobile") ? p.get("mobile") : p.get("email");
			if (p.containsKey("vCode")) {
				if (!p.get("vCode").equals(sentCodes.get(to))) {
					return ok(new JsonPrimitive(0));
				}
				me.addProperty("Mobile", to);
				me.addProperty("MobileValidated", 1);
				sentCodes.remove(to);
				return ok(new JsonPrimitive(1));
			}
			if (sentCodes.containsKey(to)) {
				return ok(new JsonPrimitive(-1));
			}
			sentCodes.put(to, String.format("%06d", (int) (Math.random() * 1000000)));
			if (p.containsKey("email")) {
				me.addProperty("Email", to);
			}
			return ok(new JsonPrimitive(1));
		}
		case "Device/UploadDeviceInfo": {
			JsonObject device = parse(p.get("di")).getAsJsonObject();
			device.addProperty("UserPassportId", p.get("u"));
			add("Devices", device);
			return ok(null);
		}
		case "Sharing/InsertPollAppendComment": { // a comment on a voter's choice (pdDetail) in a topic's poll, to the voter pu
			JsonObject voter = first(where("Users", "UserName=" + p.get("pu")));
			if (find("Topics", p.get("t")) == null || voter == null) {
				return err("EB000103");
			}
			JsonObject c = insert("Comments", "TopicId", p.get("t"), p.get("Comment"), p);
			c.addProperty("PollDataDetail", p.get("pdDetail"));
			c.addProperty("ReplayUserPassportId", s(voter, "UserPassportId"));
			return ok(new JsonPrimitive(s(c, "CommentId")));
		}
		case "Topic/GetDialogue": { // the comment, the comments it answers and those answering them
			Set<String> ids = new HashSet<String>();
			for (JsonObject c = find("Comments", p.get("cid")); c != null; c = find("Comments", s(c, "ReplyId"))) {
				ids.add(s(c, "CommentId"));
			}
			JsonArray dialogue = new JsonArray();
			for (JsonObject c : where("Comments", "TopicId=" + p.get("id"))) {
				if (ids.contains(s(c, "CommentId")) || ids.contains(s(c, "ReplyId"))) {
					dialogue.add(out("Comments", c, p));
				}
			}
			return ok(dialogue);
		}
		}
		return null;
	}

	private static Object poll(String route, Map<String, String> p, JsonObject me) {
		JsonObject poll = route.equals("Poll/GetQuickPoll") ? first(where("Polls", "TopicId=" + p.get("t")))
				: find("Polls", p.get("pol"));
		if (poll == null || me == null) {
			return route.equals("Poll/GetQuickPoll") && me != null ? ok(null) : err("EB000103");
		}
		List<JsonObject> votes = where("Votes", "PollId=" + s(poll, "PollId"));
		List<JsonObject> mine = where("Votes", "PollId=" + s(poll, "PollId"), "UserPassportId=" + p.get("u"));
		JsonArray details = new JsonArray();
		for (JsonElement e : poll.getAsJsonArray("Options")) {
			JsonObject option = e.getAsJsonObject();
			int count = 0;
			for (JsonObject vote : votes) {
				if (s(vote, "Code").equals(s(option, "Code"))) {
					count++;
					JsonObject detail = out("Votes", vote, p);
					detail.addProperty("Title", s(option, "Title"));
					details.add(detail);
				}
			}
			option.addProperty("TotalVotes", count + "");
		}
		switch (route) {
		case "Poll/VotePollCount":
			return ok(new JsonPrimitive(mine.isEmpty() ? 0 : 1));
		case "Poll/VotePoll":
			if (!mine.isEmpty() || p.get("pot") == null) {
				return err("EB000105");
			}
			for (String code : p.get("pot").split(",")) {
				add("Votes", obj("PollId", s(poll, "PollId"), "UserPassportId", p.get("u"), "Code", code, "DateCreated", now()));
			}
			JsonObject voted = ok(null);
			voted.remove("ErrorMessage"); // MultiChoiceActivity takes any ErrorMessage as a refusal
			return voted;
		case "Poll/GetPollDatas":
			return ok(poll.get("Options"));
		case "Poll/GetPollDataDetails":
			return ok(details);
		}
		return ok(poll);
	}

	/** A new respondent for an unused sequence code; a used code gets its respondent back. */
	private static Object surveyAuth(String sc, String u) {
		for (JsonObject survey : all("Surveys")) {
			if (survey.get("Codes").toString().toLowerCase().contains("\"" + sc.toLowerCase() + "\"")) { // the app lowercases typed codes
				JsonObject resp = first(where("Respondents", "SequenceCode=" + sc));
				if (resp == null) {
					resp = obj("RespId", String.valueOf(++seq), "TokenKey", UUID.randomUUID().toString().replace("-", ""),
							"SequenceCode", sc, "SurveyId", s(survey, "SurveyId"), "UserPassportId", u);
					add("Respondents", resp);
				}
				JsonObject auth = obj("TokenKey", s(resp, "TokenKey"), "ProjectVersion", s(survey, "Version"), "Name",
						s(survey, "Name"), "Description", s(survey, "Description"), "StartDate", s(survey, "StartDate"),
						"EndDate", s(survey, "EndDate"));
				auth.addProperty("PjId", num(survey, "ProjectId"));
				auth.addProperty("RespId", num(resp, "RespId"));
				auth.addProperty("RespType", 1);
				return ok(auth);
			}
		}
		return err("EB000107");
	}

	/** Calls that carry a respondent: rid and its token tk. */
	private static Object survey(String route, Map<String, String> p) throws IOException {
		JsonObject resp = find("Respondents", p.get("rid"));
		if (resp == null || !s(resp, "TokenKey").equals(p.get("tk"))) {
			return err("EB000108");
		}
		JsonObject survey = find("Surveys", s(resp, "SurveyId"));
		byte[] zip = mediaZips.get(s(survey, "SurveyId"));
		if (route.equals("Data/GetResource")) { // media zip, bytes si..ei-1
			return Arrays.copyOfRange(zip, Integer.parseInt(p.get("si")), Integer.parseInt(p.get("ei")));
		}
		if (route.equals("Survey/GetQuestionnaire")) {
			JsonObject data = obj("Project", text(s(survey, "Questionnaire")), "SampleData", text(s(survey, "SampleData")));
			JsonObject q = obj("TokenKey", s(resp, "TokenKey"), "SequenceCode", s(resp, "SequenceCode"), "Name",
					s(survey, "Name"), "StartDate", s(survey, "StartDate"), "EndDate", s(survey, "EndDate"), "ZipFileUrl",
					base + "/API/Data/GetResource.aspx", "Data", data.toString());
			q.addProperty("PjId", num(survey, "ProjectId"));
			q.addProperty("RespId", num(resp, "RespId"));
			q.addProperty("ReleaseTime", num(survey, "ReleaseTime"));
			q.addProperty("ZipFileSize", zip.length);
			return ok(q);
		}
		if (route.equals("Quota/CheckQuota")) { // hit when the kept responses with these answers reach the limit
			Map<String, Set<String>> answers = answers(p.get("ds").getBytes(StandardCharsets.UTF_8));
			int count = 0;
			for (Map.Entry<String, byte[]> e : responses.entrySet()) {
				if (e.getKey().startsWith(p.get("pid") + "/") && !e.getKey().equals(p.get("pid") + "/" + p.get("rid"))) {
					Map<String, Set<String>> kept = new HashMap<String, Set<String>>();
					ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(e.getValue()));
					for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
						if (entry.getName().endsWith(".xml")) {
							kept.putAll(answers(read(in)));
						}
					}
					count += kept.entrySet().containsAll(answers.entrySet()) ? 1 : 0;
				}
			}
			int limit = Integer.MAX_VALUE;
			for (JsonElement quota : survey.getAsJsonArray("Quotas")) {
				if (s(quota.getAsJsonObject(), "MatrixId").equals(p.get("mid"))) {
					limit = (int) num(quota.getAsJsonObject(), "Limit");
				}
			}
			return ok(new JsonPrimitive(count < limit));
		}
		// Data/SyncData: rt 2 announces the zip (answer: upload key and the positions held), rt 3 sends
		// a block, rt 5 finishes and keeps the zip.
		String uk = p.get("uk");
		TreeMap<Long, byte[]> held = uk == null ? null : blocks.get(uk);
		if ("2".equals(p.get("rt"))) {
			String[] info = { p.get("pid"), p.get("rid"), p.get("fs") };
			for (Map.Entry<String, String[]> e : uploadInfo.entrySet()) { // announced again without its key: it goes on
				if (uk == null && blocks.containsKey(e.getKey()) && Arrays.equals(e.getValue(), info)) {
					held = blocks.get(uk = e.getKey());
				}
			}
			if (held == null) {
				uk = uk != null ? uk : UUID.randomUUID().toString().replace("-", "");
				blocks.put(uk, held = new TreeMap<Long, byte[]>());
			}
			uploadInfo.put(uk, info);
			String positions = held.keySet().toString().replace(" ", "");
			return ok(obj("UploadKey", uk, "Postions", positions));
		}
		if (held == null) {
			return err("EB210201");
		}
		if ("3".equals(p.get("rt"))) {
			byte[] block = Base64.getMimeDecoder().decode(p.get("dt"));
			if (!md5(p.get("dt")).equals(p.get("dc")) || block.length != Integer.parseInt(p.get("len"))) {
				return err("EB210202");
			}
			held.put(Long.parseLong(p.get("pos")), block);
			return ok(null);
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (Map.Entry<Long, byte[]> e : held.entrySet()) {
			if (e.getKey() != all.size()) {
				return err("EB210203");
			}
			all.write(e.getValue());
		}
		String[] info = uploadInfo.get(uk);
		if (all.size() != Long.parseLong(info[2])) {
			return err("EB210203");
		}
		responses.put(info[0] + "/" + info[1], all.toByteArray());
		blocks.remove(uk);
		JsonObject user = find("Users", s(resp, "UserPassportId"));
		if (user != null) { // the survey's points go to the user who took the sequence code
			user.addProperty("Point", num(user, "Point") + num(survey, "Point"));
			JsonObject log = obj("UserPointLogId", String.valueOf(++seq), "UserPassportId", s(user, "UserPassportId"),
					"Detail", s(survey, "Title"), "DateCreated", now());
			log.addProperty("PointIncrease", num(survey, "Point"));
			log.addProperty("PointRemain", num(user, "Point"));
			add("PointLogs", log);
		}
		return ok(null);
	}

	/** AllCode of each Question -> the OptionIds of its Data, from a SampleData XML. */
	private static Map<String, Set<String>> answers(byte[] xml) {
		Map<String, Set<String>> answers = new HashMap<String, Set<String>>();
		try {
			NodeList questions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getElementsByTagName("Question");
			for (int i = 0; i < questions.getLength(); i++) {
				Element question = (Element) questions.item(i);
				Set<String> options = new HashSet<String>();
				NodeList datas = question.getElementsByTagName("Data");
				for (int k = 0; k < datas.getLength(); k++) {
					options.add(((Element) datas.item(k)).getAttribute("OptionId"));
				}
				answers.put(question.getAttribute("AllCode"), options);
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return answers;
	}

	/** A page of a list: newest first; with l, newer ("Next") or older ("Previous") than item l. */
	private static JsonArray list(String route, Map<String, String> p) {
		String[] spec = LISTS.get(route);
		List<String> filters = new ArrayList<String>();
		for (int i = 1; i < spec.length; i++) {
			String[] f = spec[i].split("=");
			String value = p.containsKey(f[1].replace("!", "")) ? p.get(f[1].replace("!", "")) : "";
			if (!value.isEmpty() || f[1].endsWith("!")) {
				filters.add(f[0] + "=" + value);
			}
		}
		List<JsonObject> items = where(spec[0], filters.toArray(new String[0]));
		String id = ID.get(spec[0]), l = p.containsKey("l") ? p.get("l") : "";
		if (!spec[0].equals("Categories") && !spec[0].equals("Surveys")) { // the others newest first
			Collections.reverse(items);
		}
		JsonArray page = new JsonArray();
		for (JsonObject o : items) {
			boolean next = "Next".equals(p.get("d"));
			if (l.isEmpty() || (next ? num(o, id) > Long.parseLong(l) : num(o, id) < Long.parseLong(l))) {
				if (next || page.size() < PAGE) {
					page.add(out(spec[0], o, p));
				}
			}
		}
		return page;
	}

	/** Stores a published item or a reply; pictures sent as base64 become /Upload/n.jpg. */
	private static JsonObject insert(String collection, String parentField, String parentId, String json,
			Map<String, String> p) {
		JsonObject sent = parse(json).getAsJsonObject();
		JsonArray body = sent.has("Body") ? sent.getAsJsonArray("Body") : new JsonArray();
		String bigPic = null;
		for (JsonElement e : body) {
			JsonObject part = e.getAsJsonObject();
			if ("PICTURE".equals(s(part, "Type")) && !s(part, "Src_Big").isEmpty()) {
				String url = "/Upload/" + (++seq) + ".jpg";
				files.put(url, Base64.getMimeDecoder().decode(s(part, "Src_Big")));
				part.addProperty("Src_Big", base + url);
				part.addProperty("Src_Small", base + url);
				bigPic = bigPic == null ? base + url : bigPic;
			}
		}
		JsonObject o = obj(ID.get(collection), String.valueOf(++seq), parentField, parentId, "UserPassportId", p.get("u"),
				"DateCreated", now(), "PjId", p.get("p"));
		boolean contest = collection.equals("CoCreationDatas");
		o.addProperty(contest ? "Title" : "Subject", s(sent, "Subject"));
		o.add(contest ? "Content" : "Body", body);
		if (contest) {
			o.addProperty("BigPic", bigPic);
			o.addProperty("SmallPic", bigPic);
		}
		if (!s(sent, "ReplyId").isEmpty()) {
			o.addProperty("ReplyId", s(sent, "ReplyId"));
			o.addProperty("ReplayUserPassportId", s(sent, "ReplayUserPassportId"));
		}
		add(collection, o);
		return o;
	}

	/** True when a body JSON has neither text nor a picture. */
	private static boolean blank(String json) {
		JsonObject sent = parse(json).getAsJsonObject();
		for (JsonElement e : sent.has("Body") ? sent.getAsJsonArray("Body") : new JsonArray()) {
			if (!s(e.getAsJsonObject(), "Text").trim().isEmpty() || !s(e.getAsJsonObject(), "Src_Big").isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** A copy of an item with its counts and the names of its author and of the user it answers. */
	private static JsonObject out(String collection, JsonObject o, Map<String, String> p) {
		JsonObject c = parse(o.toString()).getAsJsonObject();
		for (String[] count : COUNTS) {
			if (count[0].equals(collection)) {
				c.addProperty(count[1], where(count[2], count[3] + "=" + s(o, ID.get(collection))).size());
			}
		}
		if (collection.equals("Sections")) { // its sub-sections, else the items of its ChildType (Topics, HomeWorks, Surveys)
			String child = s(o, "ChildType");
			c.addProperty("ChildCount", child.equals("Section") ? where("Sections", "ParentId=" + s(o, "SectionId")).size()
					: where(child + "s", "SectionId=" + s(o, "SectionId")).size());
		}
		if (collection.equals("CoCreations")) {
			c.addProperty("CurrentUserDataCount",
					where("CoCreationDatas", "CoCreationId=" + s(o, "CoCreationId"), "UserPassportId=" + p.get("u")).size());
		}
		JsonObject author = find("Users", s(o, "UserPassportId"));
		JsonObject answered = find("Users", s(o, "ReplayUserPassportId"));
		for (String f : new String[] { "UserName", "RealName", "ImageSrc" }) {
			if (author != null && author.has(f)) {
				c.add(f, author.get(f));
			}
		}
		if (answered != null) {
			c.add("ReplayUserPassortId", answered.get("UserPassportId"));
			c.add("ReplyUserName", answered.get("UserName"));
			c.add("ReplyRealName", answered.get("RealName"));
		}
		return c;
	}

	private static JsonObject userInfo(JsonObject user) {
		JsonObject c = parse(user.toString()).getAsJsonObject();
		c.remove("Password");
		return c;
	}

	private static JsonObject ok(JsonElement result) {
		JsonObject o = obj("ErrorMessage", "");
		o.addProperty("Status", true);
		o.add("Result", result);
		return o;
	}

	private static JsonObject err(String code) {
		JsonObject o = obj("ErrorMessage", code);
		o.addProperty("Status", false);
		return o;
	}

	// ---- data helpers ----

	private static void list(String route, String collection, String... filters) {
		String[] spec = new String[filters.length + 1];
		spec[0] = collection;
		System.arraycopy(filters, 0, spec, 1, filters.length);
		LISTS.put(route, spec);
	}

	private static void item(String route, String... collections) {
		ITEMS.put(route, collections);
	}

	private static List<JsonObject> all(String collection) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		if (db.has(collection)) {
			for (JsonElement e : db.getAsJsonArray(collection)) {
				items.add(e.getAsJsonObject());
			}
		}
		return items;
	}

	/** Items whose fields equal the given "Field=value" pairs. */
	private static List<JsonObject> where(String collection, String... filters) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject o : all(collection)) {
			boolean match = true;
			for (String f : filters) {
				int i = f.indexOf('=');
				match &= s(o, f.substring(0, i)).equals(f.substring(i + 1));
			}
			if (match) {
				items.add(o);
			}
		}
		return items;
	}

	private static JsonObject find(String collection, String id) {
		return id == null ? null : first(where(collection, ID.get(collection) + "=" + id));
	}

	private static JsonObject first(List<JsonObject> items) {
		return items.isEmpty() ? null : items.get(0);
	}

	private static void add(String collection, JsonObject o) {
		if (!db.has(collection)) {
			db.add(collection, new JsonArray());
		}
		db.getAsJsonArray(collection).add(o);
	}

	private static JsonObject obj(String... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.addProperty(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	private static String s(JsonObject o, String field) {
		return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static long num(JsonObject o, String field) {
		return s(o, field).isEmpty() ? 0 : (long) Double.parseDouble(s(o, field));
	}

	private static JsonElement parse(String json) {
		return new JsonParser().parse(json);
	}

	private static Map<String, String> map(String... pairs) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String text(String file) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void form(String text, Map<String, String> p) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
