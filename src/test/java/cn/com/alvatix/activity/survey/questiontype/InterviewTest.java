/*
 * Runs a full interview of the questionnaire got with sequence code SC1001 under Robolectric.
 * setUp starts the server and the app, enters the code in SurveyActivity and keeps the interview
 * host; each test then answers through the host. Question screens are child activities of the
 * host's LocalActivityManager, and shown picks the one whose window sits in the host's container.
 * Helpers tap, type, rate, rank and fake the camera, microphone, location and scanner. Results are
 * read back from the respondent's data XML through answer, which turns each Data element into a
 * sorted string, so checks do not depend on the order of elements.
 */
package cn.com.alvatix.activity.survey.questiontype;

import static cn.com.alvatix.TestSupport.assertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import com.google.zxing.client.android.activcity.CaptureActivity;

import cn.com.alvatix.ShadowLocalActivityManager;
import cn.com.alvatix.TestSupport;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.manager.ManageFileManager;
import cn.com.alvatix.survey.manager.QuestionManager;
import cn.com.alvatix.util.SharedPreferencesUtilSurvey;
import cn.com.alvatix.util.XmlHelper;
import cn.com.alvatix.view.QuestOptionView;
import stubserver.StubServer;

/**
 * J10: an interview of the sample questionnaire (a question of every type, a page and a loop), got by
 * its sequence code, answered screen by screen in the interview host; going back; the rules the screens
 * check before they move on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class InterviewTest {

	private BaseViewActivity host;

	@Before
	public void setUp() throws Exception {
		TestSupport.startServer();
		TestSupport.start();
		SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		((EditText) survey.findViewById(R.id.etScode)).setText("SC1001");
		survey.findViewById(R.id.bt_shoxmlparserdata).performClick();
		// The download ends on another thread, so open waits for the host's intent and builds the
		// host from it.
		host = TestSupport.open(BaseViewActivity.class);
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	@Test
	public void everyTypeAnsweredEndsWithEachAnswerInTheDataXml() throws Exception {
		// Index 1 is the second option, saved as OptionId 102 with Value 2.
		choose(screen(SingleActivity.class), 1);
		next();
		// the page P1 shows its two questions together
		choose(screen(MultiActivity.class), 0, 2);
		type(screen(OpenTextQuestionActivity.class), R.id.show_answer_info_text, "更多音乐");
		next();
		// the loop L1 asks Q4 once for each of its two subs
		rate(3);
		next();
		rate(2);
		next();
		type(screen(MultiOpentextQuestionActivity.class), R.id.multiopen_text_edit, "张三", "北京");
		next();
		// 60 and 40 add up to 100, the total that the rules test shows is required.
		type(screen(NumeralQuestActivity.class), R.id.num_edit, "60", "40");
		next();
		// Options are ranked in tap order, so option 2 (903) gets 1, option 0 (901) gets 2 and
		// option 1 (902) gets 3.
		rank(2, 0, 1);
		next();
		matrix(screen(SingleMatrixActivity.class), 0, 0, 1, 1);
		next();
		// The pairs (0,0), (0,1) and (1,1) tick options 1101 and 1102 for sub s1 and option 1102
		// for s2.
		matrix(screen(MultiMatrixActivity.class), 0, 0, 0, 1, 1, 1);
		next();
		SeekBar emotion = screen(EmotitraceQuestActivity.class).findViewById(R.id.seekBar);
		next(); // the slider not moved yet
		assertMessage(LanguageContent.getText("Survey_Msg9"));
		// Progress 100 is the slider's far end, saved as OptionId 1203 with Value 3.
		emotion.setProgress(100); // the far end chooses the last option
		next();
		// DatePicker months count from zero, so 4 is May; the answer is stored as
		// 1990-05-17T23:59:59.
		pickDate(1990, 4, 17);
		next();
		takePicture();
		next();
		recordAudio();
		next();
		takeVideo();
		next();
		locate(121.473702, 31.230416);
		next();
		scan("6901234567892");
		next();
		screen(InfoQuestionActivity.class);
		next();
		// the logic stop passes, the quota stop asks the stand-in, the assignment completes the respondent
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return shown(EndQuestionActivity.class) != null;
			}
		});
		assertTrue(TestSupport.texts(host.findViewById(R.id.baseview_container)).contains("问卷已完成，谢谢！"));
		// Next on the end screen shows the Survey_Msg10 dialog instead of another question.
		next();
		assertEquals(LanguageContent.getText("Survey_Msg10"), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());

		MFRespondent respondent = ManageFileManager.getManageFileManager().getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId());
		Document xml = XmlHelper.getDocument(respondent.getRespDataPath());
		assertEquals("Complete", xml.getElementsByTagName("RespondentStatus").item(0).getTextContent());
		assertFalse(systemParam(xml, "Sys_End_Time").isEmpty());
		assertEquals("[OptionId=102 Value=2]", answer(xml, "Q1"));
		assertEquals("[OptionId=301 Value=1, OptionId=303 Value=3]", answer(xml, "Q2"));
		assertEquals("[更多音乐]", answer(xml, "Q3"));
		assertEquals("[OptionId=603 Value=3]", answer(xml, "Q4_i1"));
		assertEquals("[OptionId=602 Value=2]", answer(xml, "Q4_i2"));
		assertEquals("[OptionId=701 Value=1, OptionId=701 张三, OptionId=702 Value=2, OptionId=702 北京]", answer(xml, "Q5"));
		assertEquals("[OptionCode=1 OptionId=801 Value=60, OptionCode=2 OptionId=802 Value=40]", answer(xml, "Q6"));
		assertEquals("[OptionId=901 Value=2, OptionId=902 Value=3, OptionId=903 Value=1]", answer(xml, "Q7"));
		assertEquals("[AllCode=Q8_s1 OptionId=1001 SubId=1051 Value=1, AllCode=Q8_s2 OptionId=1002 SubId=1052 Value=2]", answer(xml, "Q8"));
		assertEquals("[AllCode=Q9_s1 OptionId=1101 SubId=1151 Value=1, AllCode=Q9_s1 OptionId=1102 SubId=1151 Value=2, AllCode=Q9_s2 OptionId=1102 SubId=1152 Value=2]", answer(xml, "Q9"));
		assertEquals("[OptionId=1203 Value=3]", answer(xml, "Q10"));
		assertEquals("[1990-05-17T23:59:59]", answer(xml, "Q11"));
		assertEquals("[lgh:121.473702,lat:31.230416]", answer(xml, "Q15"));
		assertEquals("[6901234567892]", answer(xml, "Q16"));
		// the media are copied into the respondent's Resource folder under new names
		assertMedia(xml, "Q12", ".jpg", respondent);
		assertMedia(xml, "Q13", ".amr", respondent);
		assertMedia(xml, "Q14", ".mp4", respondent);
	}

	@Test
	public void backShowsTheAnswerAgain() throws Exception {
		SingleActivity single = screen(SingleActivity.class);
		choose(single, 1);
		next();
		screen(MultiActivity.class);
		// The header's back button brings the earlier screen back with the answer saved for it.
		host.findViewById(R.id.iv_back_head).performClick();
		assertTrue(option(screen(SingleActivity.class), 1).isCheckedFlag());
		// a changed answer replaces the saved one
		choose(single, 0);
		assertFalse(option(single, 1).isCheckedFlag());
		next();
		screen(MultiActivity.class);
		// The changed answer is written when next is clicked, replacing OptionId 102.
		assertEquals("[OptionId=101 Value=1]", answer(data(), "Q1"));
	}

	@Test
	public void rulesStopTheScreenWithAMessage() throws Exception {
		// a required answer missing
		next();
		assertMessage(LanguageContent.getText("Survey_Msg8"));
		screen(SingleActivity.class);
		assertEquals("[]", answer(data(), "Q1"));
		choose(screen(SingleActivity.class), 1);
		// an exclusive option with others: the sample has none, so Q2's third option is made one
		MultiQuestionInfo q2 = (MultiQuestionInfo) QuestionManager.getQuestByQuestAllCode("Q2");
		((MultiOptionInfo) q2.getOptions().get(2)).setExclusive(true);
		next();
		MultiActivity multi = screen(MultiActivity.class);
		// Tapping the exclusive third option clears the two before it, so only OptionId 303 is
		// saved.
		choose(multi, 0, 1, 2);
		assertFalse(option(multi, 0).isCheckedFlag() || option(multi, 1).isCheckedFlag());
		next();
		assertEquals("[OptionId=303 Value=3]", answer(data(), "Q2"));
		rate(1);
		next();
		rate(1);
		next();
		type(screen(MultiOpentextQuestionActivity.class), R.id.multiopen_text_edit, "张三", "北京");
		next();
		// a number out of range, then numbers in range whose total is not the one asked for
		NumeralQuestActivity numeral = screen(NumeralQuestActivity.class);
		// 150 is outside the allowed range of 1 to 100, which the message reports.
		type(numeral, R.id.num_edit, "150", "0");
		next();
		assertMessage(LanguageContent.format(LanguageContent.getText("survey_Msg37"), "1", "100"));
		// Both numbers are in range, but 60 plus 50 is 110, not the required total of 100.
		type(numeral, R.id.num_edit, "60", "50");
		next();
		assertMessage(LanguageContent.format(LanguageContent.getText("survey_Msg38"), "100"));
		type(numeral, R.id.num_edit, "60", "40");
		next();
		// a ranking incomplete
		screen(RankingQuestionActivity.class);
		// With no option ranked the screen stays and Q7 saves nothing.
		next();
		assertMessage(LanguageContent.getText("survey_Msg31"));
		assertEquals("[]", answer(data(), "Q7"));
		// Ranking a single option is enough to move on: option 1 (OptionId 902) is saved with
		// Value 1.
		rank(1);
		next();
		screen(SingleMatrixActivity.class);
		assertEquals("[OptionId=902 Value=1]", answer(data(), "Q7"));
	}

	/** Asks the host for the next question, as the user taps "next". */
	private void next() {
		host.findViewById(R.id.next_btn).performClick();
		// Runs the work posted by the click, so the next screen is attached before the caller
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown question screen of the type. */
	private <T extends Activity> T screen(Class<T> type) {
		T screen = shown(type);
		assertTrue("not shown: " + type.getSimpleName() + " " + TestSupport.texts(host.findViewById(R.id.baseview_container)), screen != null);
		return screen;
	}

	private <T extends Activity> T shown(Class<T> type) {
		LocalActivityManager screens = host.getLocalActivityManager();
		View page = host.findViewById(R.id.baseview_container);
		// Tries the keys "1" to "99" of the activity manager. A screen counts only if its window
		// is attached to the host's container, so kept screens that are no longer shown are
		// skipped.
		for (int id = 1; id < 100; id++) {
			Activity screen = screens.getActivity(String.valueOf(id));
			if (type.isInstance(screen) && screen.getWindow().getDecorView().getParent() == page) {
				return type.cast(screen);
			}
		}
		return null;
	}

	/**
	 * Options are the children of the option group, counted from zero in screen order.
	 */
	private static QuestOptionView option(Activity screen, int index) {
		return (QuestOptionView) ((ViewGroup) screen.findViewById(R.id.container_option_radio_group)).getChildAt(index);
	}

	/** Taps the options of a single or multiple choice screen. */
	private static void choose(Activity screen, int... options) {
		for (int index : options) {
			tap(option(screen, index));
		}
	}

	/** Types the texts into the screen's fields of the id, in order. */
	private static void type(Activity screen, int id, String... texts) {
		// Fields are matched in depth-first order; more texts than fields make get fail.
		List<View> fields = views(screen.getWindow().getDecorView(), id);
		for (int i = 0; i < texts.length; i++) {
			((EditText) fields.get(i)).setText(texts[i]);
		}
	}

	/**
	 * The rating is set directly on the bar, without a touch.
	 */
	private void rate(int stars) {
		((RatingBar) screen(RatingQuestActivity.class).findViewById(R.id.ratingBar)).setRating(stars);
	}

	/** Taps the options of the ranking screen in the order of the ranking. */
	private void rank(int... options) {
		List<View> views = views(screen(RankingQuestionActivity.class).getWindow().getDecorView(), R.id.raking_myview);
		for (int index : options) {
			tap(views.get(index));
		}
	}

	/** Taps, for each pair of row and column, the cell of a matrix screen. */
	private static void matrix(Activity screen, int... rowsAndColumns) {
		// The numbers come in pairs, so (0,0,1,1) taps row 0 column 0, then row 1 column 1.
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.matrix_option_container_linear);
		for (int i = 0; i < rowsAndColumns.length; i += 2) {
			// each row shows the sub's text, then its options
			tap(((ViewGroup) rows.getChildAt(rowsAndColumns[i])).getChildAt(rowsAndColumns[i + 1] + 1));
		}
	}

	private void pickDate(int year, int month, int day) {
		screen(TimerQuestionActivity.class).findViewById(R.id.timer_result_btn).performClick();
		// The button has just shown the picker, so it is the latest AlertDialog.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month, day);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the dialog's button before the test moves on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The camera screen (TakePictureActivity) returns the photo it took. */
	private void takePicture() throws Exception {
		// The click asks the host to start TakePictureActivity for a result, which is then read
		// from the host's queue.
		screen(PictureQuestionActivity.class).findViewById(R.id.picture_takephoto_iv).performClick();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A 40 by 30 JPEG gives a file that is not empty, which assertMedia's length check needs.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(TakePictureActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The screen reads the photo's path from the extra "photoTempFile".
		shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("photoTempFile", photo.getAbsolutePath()));
	}

	/** Records with the screen's button; the microphone's three seconds are written where the recorder was told to. */
	private void recordAudio() throws Exception {
		AudioQuestionActivity audio = screen(AudioQuestionActivity.class);
		// The first click starts recording and the second stops it; the file is written between
		// the two clicks.
		audio.findViewById(R.id.media_takeaudio_iv).performClick();
		File recording = new File(SharedPreferencesUtilSurvey.getRootPath(audio) + "/audiotemp/audioTempFile.amr");
		Files.write(recording.toPath(), new byte[] { 1, 2, 3 });
		// Gives the player a duration of 3000 ms and no preparation delay for the recorded file,
		// so the screen can read its length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		audio.findViewById(R.id.media_takeaudio_iv).performClick();
	}

	/** The video screen (TakeVideoActivity) returns the five seconds it recorded. */
	private void takeVideo() throws Exception {
		screen(VideoQuestionActivity.class).findViewById(R.id.take_video_btn).performClick();
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		Files.write(clip.toPath(), new byte[] { 1, 2, 3, 4 });
		// As with the recording, the player is given a duration, here 5000 ms, for the clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		IntentForResult recorder = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(TakeVideoActivity.class.getName(), recorder.intent.getComponent().getClassName());
		// The screen reads the clip's path from the extra "video_path".
		shadowOf(host).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("video_path", clip.getAbsolutePath()));
	}

	/** Android's location gives a fix, which the screen shows. */
	private void locate(double longitude, double latitude) throws InterruptedException {
		final PositionQuestionActivity position = screen(PositionQuestionActivity.class);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(longitude);
		fix.setLatitude(latitude);
		fix.setTime(System.currentTimeMillis());
		// The shadow location manager hands the fix to the screen's listeners; the screen then
		// shows the longitude, which is what the wait looks for.
		shadowOf((LocationManager) position.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		TestSupport.waitFor(new TestSupport.Condition() {
			@Override
			public boolean holds() {
				return ((TextView) position.findViewById(R.id.postion_longitude_jing_text)).getText().length() > 0;
			}
		});
	}

	/** The scanner screen (CaptureActivity) reads the code and returns it. */
	private void scan(String code) {
		screen(EncodeQuestionActivity.class).findViewById(R.id.btn_encode_EncodeButton_Again_Title).performClick();
		IntentForResult scanner = shadowOf(host).getNextStartedActivityForResult();
		// The scanner is built from the intent that the host queued; the code is typed into its
		// text field and its return button finishes it with the code.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner.intent).setup().get();
		((EditText) capture.findViewById(cn.com.alvatix.dscj.R.id.et)).setText(code);
		capture.findViewById(cn.com.alvatix.dscj.R.id.return_scan_result).performClick();
		TestSupport.returnResult(host, capture);
		assertEquals(code, ((TextView) screen(EncodeQuestionActivity.class).findViewById(R.id.show_result)).getText().toString());
	}

	private static void tap(View view) {
		long time = SystemClock.uptimeMillis();
		// Down and up at the same time and the same spot, near the view's top left corner.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Collects, depth first, the root and every descendant that has the id, in layout order.
	 */
	private static List<View> views(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id) {
			found.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), id));
		}
		return found;
	}

	/**
	 * Reads the current respondent's data file again on each call, so the result shows what has
	 * been saved so far.
	 */
	private static Document data() {
		return XmlHelper.getDocument(ManageFileManager.getManageFileManager()
				.getRespondent(QuestionManager.pjId, QuestionManager.respId, SurveyActivity.getRespOrderId()).getRespDataPath());
	}

	/** The Data of a question in the data XML, each as its attributes and text, sorted. */
	private static String answer(Document xml, String allCode) {
		List<String> datas = new ArrayList<String>();
		NodeList questions = xml.getElementsByTagName("Question");
		for (int i = 0; i < questions.getLength(); i++) {
			Element question = (Element) questions.item(i);
			NodeList items = question.getElementsByTagName("Data");
			for (int j = 0; allCode.equals(question.getAttribute("AllCode")) && j < items.getLength(); j++) {
				List<String> data = new ArrayList<String>();
				NamedNodeMap attributes = items.item(j).getAttributes();
				for (int k = 0; k < attributes.getLength(); k++) {
					data.add(attributes.item(k).getNodeName() + "=" + attributes.item(k).getNodeValue());
				}
				Collections.sort(data);
				if (!items.item(j).getTextContent().isEmpty()) {
					data.add(items.item(j).getTextContent());
				}
				datas.add(String.join(" ", data));
			}
		}
		Collections.sort(datas);
		return datas.toString();
	}

	/**
	 * Returns the text of the first SystemParam of the type, or null when there is none.
	 */
	private static String systemParam(Document xml, String type) {
		NodeList params = xml.getElementsByTagName("SystemParam");
		for (int i = 0; i < params.getLength(); i++) {
			if (type.equals(((Element) params.item(i)).getAttribute("Type"))) {
				return params.item(i).getTextContent();
			}
		}
		return null;
	}

	/** The question's answer names a new file of the extension, in the respondent's Resource folder. */
	private static void assertMedia(Document xml, String allCode, String extension, MFRespondent respondent) {
		// The answer holds one name; with the brackets removed it must be 36 hexadecimal digits
		// and dashes followed by the extension, whose dot is escaped in the pattern.
		String name = answer(xml, allCode).replaceAll("[\\[\\]]", "");
		assertTrue(name, name.matches("[0-9a-f-]{36}\\" + extension));
		assertTrue(name, new File(respondent.getRespResourcePath(), name).length() > 0);
	}
}
