/*
 * Types sequence codes into SurveyActivity and checks what the download leaves on the device. The
 * first test covers a blank code, an unknown code, a first entry that downloads and unzips project
 * 1001 and writes its rows, and a second entry that resumes at once. The second test restarts the
 * stub server with a 1 MB photo among the media, pauses the download part way, then enters the
 * code again and checks that the download continues from the bytes already held. setUp starts the
 * server and TestSupport before each test builds the activity.
 */
package cn.com.alvatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.alvatix.Enumerations.pro.ManageFileProjectStatus;
import cn.com.alvatix.Enumerations.pro.ManageFileSCStatus;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.sys.MFAllowUploadStatus;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.util.DialogUtil;
import stubserver.StubServer;

/** J9: a sequence code typed in brings the questionnaire, its media and its rows onto the device. */
@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

	/**
	 * Holds the copy of the server's data that serveLargeMedia writes.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private SurveyActivity survey;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.start();
		survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
		// Clears the data folder set by serveLargeMedia, so a later restart uses the default data
		// again.
		System.clearProperty("stubserver.data");
	}

	@Test
	public void sequenceCodeBringsQuestionnaireMediaAndRows() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// an empty code and an unknown code are answered on the screen
		enter("  ");
		// A blank code is answered without waiting, with the Prompt text followed by survey_Msg14.
		assertEquals(LanguageContent.getText("Prompt") + LanguageContent.getText("survey_Msg14"), dialogText());
		enter("NOSUCHCODE");
		// An unknown code needs the server's reply, so the test waits until the message ends with
		// the EB000107 text.
		TestSupport.waitFor(() -> dialogText().endsWith(LanguageContent.getText("EB000107")));

		enter("SC1001");
		Intent interview = TestSupport.nextStarted(app);
		assertEquals(BaseViewActivity.class.getName(), interview.getComponent().getClassName());
		ManageFileManager files = ManageFileManager.getManageFileManager();
		MFSequenceCode code = files.getSequenceCodeBySc("sc1001");
		assertEquals(ManageFileSCStatus.ScInit, code.getStatus());
		MFProject project = files.getProjectByPjid(code.getPjId());
		assertEquals(1001, project.getPjId());
		assertEquals(ManageFileProjectStatus.SurveyRecUnZipComp, project.getStatus());
		// A downloaded byte count equal to the zip's size shows the media download ran to its end.
		assertEquals(project.getZipFileSize(), project.getResDownLoadedBytes());
		assertTrue(new File(MFProject.getEditProjectFilePath(1001)).length() > 0);
		assertTrue(new File(project.getProjectReourcePath(), "readme.txt").length() > 0);
		assertTrue(new File(code.getSampleDataFilePath()).length() > 0);
		MFRespondent respondent = files.getRespondentBySc("sc1001");
		assertEquals(code.getRespId(), respondent.getRespId());
		assertEquals(RespondentStatus.InComplete, respondent.getRespStatus());
		assertTrue(new File(respondent.getRespDataPath()).length() > 0);
		ArrayList<MFAllowUploadStatus> allowed = files.getAllowUploadStatusByPjid(1001);
		// Project 1001 gets three allow-upload rows.
		assertEquals(3, allowed.size());

		// the same code again resumes the interview from its unzipped media, and the unzipping message goes
		enter("SC1001");
		assertEquals(BaseViewActivity.class.getName(), TestSupport.nextStarted(app).getComponent().getClassName());
		// On resume the unzipping dialog must not be left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pausedMediaDownloadResumesFromTheBytesItHolds() throws Exception {
		byte[] photo = serveLargeMedia();
		final ManageFileManager files = ManageFileManager.getManageFileManager();
		enter("SC1001");
		// Waits until the progress dialog is up and at least one block has been counted, so the
		// pause lands mid-download.
		TestSupport.waitFor(() -> survey.pd.isShowing() && files.getProjectByPjid(1001) != null
				&& files.getProjectByPjid(1001).getResDownLoadedBytes() > 0);
		// the interviewer pauses the download: it stops after the block on its way
		survey.pd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The pause counts as finished only once the download thread has ended.
		TestSupport.waitFor(() -> !files.dlThread.isAlive());
		MFProject project = files.getProjectByPjid(1001);
		long held = project.getResDownLoadedBytes();
		// Held bytes lie strictly between zero and the zip's size, and the zip file on disk is
		// exactly that long.
		assertTrue(held > 0 && held < project.getZipFileSize());
		assertEquals(ManageFileProjectStatus.SurveyDLComp, project.getStatus());
		assertEquals(held, new File(project.getProjectReourceZipPath()).length());

		// the same code again: the download goes on from the bytes held, and its first progress says so
		enter("SC1001");
		// Lets the resumed download run to its end. The progress messages it posted stay queued on
		// the main looper for showNext to run in order.
		files.dlThread.join(10000);
		String progress = LanguageContent.getText("Survey_Current_DownLoad");
		showNext(LanguageContent.getText("Survey_prepare_download"));
		showNext(progress);
		// The first progress counts the held bytes plus one 64 KB block. For example, 131072 held
		// of 1114112 gives 196608 / 1114112 * 100 = 17.6, shown as "17 %".
		assertEquals(progress + " " + (int) ((held + 65536f) / project.getZipFileSize() * 100) + " %",
				shadowOf(survey.pd).getMessage());
		Intent interview = TestSupport.nextStarted(RuntimeEnvironment.getApplication());
		assertEquals(BaseViewActivity.class.getName(), interview.getComponent().getClassName());
		// The unzipped photo must match the served bytes exactly, so no block was lost or sent
		// twice across the pause.
		assertTrue(Arrays.equals(photo, Files.readAllBytes(new File(project.getProjectReourcePath(), "photo.jpg").toPath())));
	}

	/** Restarts the stand-in with a 1 MB photo among the survey's media: a media zip of 17 blocks of 64 KB. */
	private byte[] serveLargeMedia() throws Exception {
		// Copies the default seed, questionnaire, sample data and readme into the temporary
		// folder, creating media/ first.
		for (String name : new String[] { "seed.json", "questionnaire.xml", "sampledata.xml", "media/readme.txt" }) {
			File copy = new File(data.getRoot(), name);
			copy.getParentFile().mkdirs();
			Files.copy(new File("stubs/server/data", name).toPath(), copy.toPath());
		}
		// The random source uses a fixed seed, so the photo bytes are the same on every run.
		byte[] photo = new byte[1 << 20];
		new Random(1).nextBytes(photo);
		Files.write(new File(data.getRoot(), "media/photo.jpg").toPath(), photo);
		File seed = new File(data.getRoot(), "seed.json");
		// Adds the photo to the media list in the seed by inserting its path after the readme's
		// path.
		Files.write(seed.toPath(), new String(Files.readAllBytes(seed.toPath()), "UTF-8")
				.replace("\"media/readme.txt\"", "\"media/readme.txt\", \"media/photo.jpg\"").getBytes("UTF-8"));
		// The server must be stopped before the data property changes, then started again to read
		// the copied folder.
		StubServer.stop();
		System.setProperty("stubserver.data", data.getRoot().getPath());
		TestSupport.startServer();
		return photo;
	}

	/** Runs the app's queued work until the download dialog shows a message starting with the text. */
	private void showNext(String text) {
		// Runs queued main-looper tasks one at a time until the message starts with the text. A
		// null message reads as "null" and never matches.
		while (!String.valueOf(shadowOf(survey.pd).getMessage()).startsWith(text)) {
			// Fails if the queue empties before the text appears, rather than spinning forever.
			assertFalse("no " + text, shadowOf(Looper.getMainLooper()).isIdle());
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	private void enter(String code) {
		((EditText) survey.findViewById(R.id.etScode)).setText(code);
		survey.findViewById(R.id.bt_shoxmlparserdata).performClick();
	}

	private static String dialogText() {
		// Returns "" when there is no current dialog, it is not showing, or it has no message
		// view.
		TextView message = DialogUtil.currentDialog == null || !DialogUtil.currentDialog.isShowing() ? null
				: (TextView) DialogUtil.currentDialog.findViewById(R.id.def_dialog_msg_tv);
		return message == null ? "" : message.getText().toString();
	}
}
