package cn.com.alvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.ShadowLocalActivityManager;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.SocialSpaceSurveyHomeActivity;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.view.SurveyHomeItemView;
import stubserver.StubServer;

/**
 * J13: finished interviews are uploaded from the complete list in 64 KB blocks, and the stand-in puts
 * each zip together whole. The stand-in serves a one-question questionnaire so that an interview is
 * quickly finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class CompleteListTest {

	/**
	 * Each test gets its own folder for the questionnaire data the StubServer serves from.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// The data must be in place before the server starts, because the server reads its data
		// when it starts. The server must be up before the app starts.
		TestSupport.serveShortQuestionnaire(data.getRoot());
		TestSupport.startServer();
		TestSupport.start();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		// System properties outlive the test in the same JVM. Clearing this one lets later tests
		// serve the default data.
		System.clearProperty("stubserver.data");
	}

	@Test
	public void twoFinishedInterviewsAreUploadedWhole() throws Exception {
		finishInterview("SC1001");
		finishInterview("SC1002");
		CompleteListActivity list = openCompleteList();
		List<String> rows = TestSupport.texts(list.findViewById(R.id.completelist_content_ll));
		// Codes are typed in capitals but stored and shown in lower case, so the rows show
		// "sc1001" and "sc1002".
		assertTrue(rows.toString(), rows.contains("示例问卷 : sc1001") && rows.contains("示例问卷 : sc1002"));
		// Checking all rows puts both interviews into one upload.
		TestSupport.tap(list.findViewById(R.id.complete_checkall_btn));
		list.findViewById(R.id.complete_upload_btn).performClick();
		TestSupport.waitFor(() -> LanguageContent.getText("Survey_UploadSuccess").equals(uploadDialogText()));
		ManageFileManager files = ManageFileManager.getManageFileManager();
		for (String code : new String[] { "sc1001", "sc1002" }) {
			MFRespondent respondent = files.getRespondentBySc(code);
			assertEquals(RespondentStatus.UploadComplete, respondent.getRespStatus());
			// The server keeps each assembled zip under "<project id>/<respondent id>". Inside,
			// the answers are the entry "<respondent id>.xml".
			String answers = unzip(StubServer.responses().get("1001/" + respondent.getRespId())).get(respondent.getRespId() + ".xml");
			// The answers must carry the one question's code and the chosen option.
			assertTrue(answers, answers.contains("AllCode=\"Q1\"") && answers.contains("OptionId=\"101\""));
		}
		// the upload dialog closes with the list, and the survey home has nothing left to upload
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(list.isFinishing());
		SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		SurveyHomeItemView complete = home.findViewById(cn.com.alvatix.dscj.R.id.complete_rela);
		// The home item's last child is expected to be GONE once no finished interview is left.
		assertEquals(View.GONE, complete.getChildAt(complete.getChildCount() - 1).getVisibility());
	}

	@Test
	public void uploadCutAfterSomeBlocksResumesFromThePositionsTheStandInHolds() throws Exception {
		finishInterview("SC1001");
		final ManageFileManager files = ManageFileManager.getManageFileManager();
		MFRespondent respondent = files.getRespondentBySc("sc1001");
		// 2 << 20 is 2,097,152 bytes, exactly 32 blocks of 65,536. The zip's other entries and
		// headers push it into a 33rd block.
		byte[] picture = new byte[2 << 20]; // a picture answer of 2 MB: a zip of 33 blocks
		// The fixed seed keeps the bytes the same on every run. Random bytes hardly compress, so
		// the zip keeps its size.
		new Random(1).nextBytes(picture);
		Files.write(new File(respondent.getRespResourcePath(), "Q9.jpg").toPath(), picture);
		CompleteListActivity list = openCompleteList();
		TestSupport.tap(list.findViewById(R.id.complete_checkall_btn));
		list.findViewById(R.id.complete_upload_btn).performClick();
		// The upload key leaves its "nouploadkey" placeholder only once the upload has begun. The
		// zip exists from that point.
		spinUntil(() -> !"nouploadkey".equals(files.getRespondentBySc("sc1001").getUploadKey()));
		byte[] zip;
		// The stand-in answers one request at a time (its serve is synchronized on the class): held
		// there, a block on its way waits while the survey server is made unreachable for the next one.
		synchronized (StubServer.class) {
			// Blocked means the server's dispatcher thread waits for the StubServer.class monitor
			// held here.
			spinUntil(() -> requestWaiting());
			// Nothing listens on a free port, so the next block cannot connect.
			setSurveyHost("http://127.0.0.1:" + TestSupport.freePort());
			respondent = files.getRespondentBySc("sc1001");
			// These are the zip's bytes before they are spoilt. The assembled zip must equal them.
			zip = Files.readAllBytes(new File(respondent.getRespZipPath()).toPath());
			// the zip's first block, which the stand-in holds by now, spoilt on the device: were it
			// sent again, the stand-in's zip would not be whole
			RandomAccessFile file = new RandomAccessFile(respondent.getRespZipPath(), "rw");
			file.write(new byte[65536]);
			file.close();
		}
		// the next block fails; while the upload waits to try again the server is back
		TestSupport.waitFor(() -> uploadDialogText().startsWith("网络异常"));
		setSurveyHost(StubServer.baseUrl());
		TestSupport.waitFor(() -> LanguageContent.getText("Survey_UploadSuccess").equals(uploadDialogText()));
		// Byte equality shows the upload resumed after the blocks the server holds and sent none
		// of them again.
		assertTrue(Arrays.equals(zip, StubServer.responses().get("1001/" + respondent.getRespId())));
		assertEquals(RespondentStatus.UploadComplete, files.getRespondentBySc("sc1001").getRespStatus());
	}

	/** Waits until the condition holds, without running the main thread (the upload runs on its own). */
	private static void spinUntil(TestSupport.Condition condition) {
		// Gives up after 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The main looper is left alone, so dialog updates wait until a waitFor runs them.
			Thread.yield();
		}
	}

	/** Whether a request waits at the stand-in. */
	private static boolean requestWaiting() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Any blocked dispatcher counts, whatever monitor it waits on.
			if (thread.getName().equals("HTTP-Dispatcher") && thread.getState() == Thread.State.BLOCKED) {
				return true;
			}
		}
		return false;
	}

	private static void setSurveyHost(String host) {
		// The key names must match the ones the app reads. commit() returns only after the write,
		// so the next request sees the new host.
		RuntimeEnvironment.getApplication().getSharedPreferences("SURVEY_CONFIG", Context.MODE_PRIVATE).edit()
				.putString("SURVEY_API_HOST", host).commit();
	}

	/** Answers the code's interview to its end and leaves the upload for later, as the interviewer does. */
	private void finishInterview(String code) throws InterruptedException {
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		((EditText) survey.findViewById(R.id.etScode)).setText(code);
		survey.findViewById(R.id.bt_shoxmlparserdata).performClick();
		TestSupport.finishShortInterview(TestSupport.open(BaseViewActivity.class));
	}

	/** The entries of a zip and their texts; a zip that is not whole throws. */
	static Map<String, String> unzip(byte[] zip) throws IOException {
		Map<String, String> entries = new HashMap<String, String>();
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
		// getNextEntry positions the stream at each entry in turn. read then returns -1 at that
		// entry's end.
		for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				text.write(buffer, 0, n);
			}
			// With duplicate entry names, the last one wins.
			entries.put(entry.getName(), text.toString("UTF-8"));
		}
		return entries;
	}

	/** The upload dialog's headline. */
	private static String uploadDialogText() {
		TextView headline = ShadowDialog.getLatestDialog().findViewById(R.id.uploading_projectname_tv);
		// An empty string when the headline is missing keeps the equals and startsWith checks in
		// the waits from failing.
		return headline == null ? "" : headline.getText().toString();
	}

	private CompleteListActivity openCompleteList() throws InterruptedException {
		SocialSpaceSurveyHomeActivity home = Robolectric.buildActivity(SocialSpaceSurveyHomeActivity.class).setup().get();
		// The home's view ids come from the dscj R class, not the survey one.
		home.findViewById(cn.com.alvatix.dscj.R.id.complete_rela).performClick();
		return TestSupport.open(CompleteListActivity.class);
	}
}
