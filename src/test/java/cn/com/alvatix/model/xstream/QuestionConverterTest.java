/*
 * Reads questionnaire.xml from stubs/server/data, saves it for project 1001 with
 * FileTools.saveEditSFile, reads it back with deProjectSerializ from the edit project path and
 * checks the resulting Project. The EXPECTED table drives a loop over the 23 questions in order,
 * comparing each one's code, class, option and sub classes and counts, and first question text.
 * The checks after the loop look at parent ids, a stop logic's expression and statement, the
 * quota, the assignment and end properties and the first data code. Options and subs are fetched
 * by reflection through list, because not every question class declares those getters.
 */
package cn.com.alvatix.model.xstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.Enumerations.pro.StopType;
import cn.com.alvatix.model.biz.AssignmentQuestionInfo;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.biz.BasicOptionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.BasicSubInfo;
import cn.com.alvatix.model.biz.EmotitraceQuestionInfo;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.model.biz.InfoQuestionInfo;
import cn.com.alvatix.model.biz.LoopQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.biz.MatrixOptionInfo;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MatrixSubInfo;
import cn.com.alvatix.model.biz.MultiMatrixOptionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiOpentextOptionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.MultiOptionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.biz.NumberingOptionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.PageQuestionInfo;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.biz.RankingOptionInfo;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.biz.RatingOptionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.biz.SingleOptionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.biz.StopQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.pro.QuesOptionTextInfo;
import cn.com.alvatix.model.survey.PRO.QuestionTextInfo;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.Project;
import cn.com.alvatix.model.sys.StopQuota;
import cn.com.alvatix.util.FileTools;

/**
 * The questionnaire XML the server sends, saved and read back as the survey download does it
 * (FileTools.saveEditSFile, then deProjectSerializ of the edit file): every question type of
 * QuestionConverter gets its class, its texts, and options and subs of the classes that
 * OptionConverter and SubConverter pick; the page, the loop, the stop logic and the quota keep
 * what QuestionManager reads.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionConverterTest {

	/** Code, question class, option class, option count, sub class, sub count, first text. */
	private static final Object[][] EXPECTED = {
			{ "Q1", SingleQuestionInfo.class, SingleOptionInfo.class, 3, null, 0, "您的性别？" },
			{ "P1", PageQuestionInfo.class, null, 0, null, 0, null },
			{ "Q2", MultiQuestionInfo.class, MultiOptionInfo.class, 3, null, 0, "您平时关注哪些内容？" },
			{ "Q3", OpentextQuestionInfo.class, null, 0, null, 0, "请留下您的建议" },
			{ "L1", LoopQuestionInfo.class, null, 0, LoopSub.class, 2, null },
			{ "Q4", RatingQuestionInfo.class, RatingOptionInfo.class, 3, null, 0, "您对该设备的满意度？" },
			{ "Q5", MultiOpentextQuestionInfo.class, MultiOpentextOptionInfo.class, 2, null, 0, "请填写以下信息" },
			{ "Q6", NumberingQuestionInfo.class, NumberingOptionInfo.class, 2, null, 0, "请分配一天的时间（合计100）" },
			{ "Q7", RankingQuestionInfo.class, RankingOptionInfo.class, 3, null, 0, "请按重要性排序" },
			{ "Q8", MatrixQuestionInfo.class, MatrixOptionInfo.class, 2, MatrixSubInfo.class, 2, "您每天吃以下哪餐？" },
			{ "Q9", MultiMatrixQuestionInfo.class, MultiMatrixOptionInfo.class, 2, MatrixSubInfo.class, 2, "您通常在哪里用餐？" },
			{ "Q10", EmotitraceQuestionInfo.class, RatingOptionInfo.class, 3, null, 0, "您现在的心情？" },
			{ "Q11", TimerQuestionInfo.class, null, 0, null, 0, "您的出生日期？" },
			{ "Q12", PictureQuestionInfo.class, null, 0, null, 0, "请拍一张照片" },
			{ "Q13", AudioQuestionInfo.class, null, 0, null, 0, "请录一段语音" },
			{ "Q14", VideoQuestionInfo.class, null, 0, null, 0, "请录一段视频" },
			{ "Q15", PositionQuestionInfo.class, null, 0, null, 0, "请记录您的位置" },
			{ "Q16", EncodeQuestionInfo.class, null, 0, null, 0, "请扫描二维码" },
			{ "I1", InfoQuestionInfo.class, null, 0, null, 0, "感谢您的回答，下面是最后几步。" },
			{ "S1", StopQuestionInfo.class, null, 0, null, 0, null },
			{ "S2", StopQuestionInfo.class, null, 0, null, 0, null },
			{ "A1", AssignmentQuestionInfo.class, null, 0, null, 0, null },
			{ "E1", EndQuestionInfo.class, null, 0, null, 0, null } };

	@Test
	public void questionnaireXmlReadsIntoTheModelClassesOfEachQuestionType() throws Exception {
		// External storage is marked as mounted before FileTools is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The path is relative to the working directory, so the test must run from the folder that
		// holds stubs.
		String xml = new String(Files.readAllBytes(new File("stubs/server/data/questionnaire.xml").toPath()), "UTF-8");
		// 1001 is the project id the save and the read share; the read-back pjId is checked
		// against it below.
		FileTools.saveEditSFile(1001, xml);
		Project project = FileTools.deProjectSerializ(1001, MFProject.getEditProjectFilePath(1001));

		assertEquals(1001, project.getProjectBasic().getPjId());
		// Index 1 of getAllowUploads must be ScreenOut, so the order of allowed statuses in the
		// XML matters.
		assertEquals(RespondentStatus.ScreenOut, project.getProjectBasic().getAllowUploads().get(1));
		List<BasicQuestionInfo> questions = project.getQuestionnaire();
		// Checking the size first makes a missing or extra question fail before the index loop,
		// which would otherwise stop at an index error or skip trailing questions.
		assertEquals(EXPECTED.length, questions.size());
		for (int i = 0; i < EXPECTED.length; i++) {
			BasicQuestionInfo question = questions.get(i);
			Object[] row = EXPECTED[i];
			String code = (String) row[0];
			assertEquals(code, question.getCode());
			// assertSame on Class objects compares the exact runtime class, so a subclass fails
			// too.
			assertSame(code, row[1], question.getClass());
			// Questions without a public getOptions get an empty list from list, matching the
			// count 0 in their rows.
			List<?> options = (List<?>) list(question, "getOptions");
			assertEquals(code, row[3], options.size());
			for (Object option : options) {
				assertSame(code, row[2], option.getClass());
				QuesOptionTextInfo text = ((BasicOptionInfo) option).getOptionTexts().get(0);
				// Each option's first text must equal the text of its first getTextForMin entry.
				assertEquals(code, text.getText(), text.getTextForMin().get(0).getText());
			}
			// Loops keep their subs under getSubs and matrices under getMatrixSubs; for other
			// types the missing getter gives an empty list, matching 0 and null in the row.
			List<?> subs = (List<?>) (question instanceof LoopQuestionInfo ? list(question, "getSubs") : list(question, "getMatrixSubs"));
			assertEquals(code, row[5], subs.size());
			for (Object sub : subs) {
				assertSame(code, row[4], sub.getClass());
				// Each sub's first text must carry exactly one getTextForMin entry.
				assertEquals(1, ((BasicSubInfo) sub).getSubTexts().get(0).getTextForMin().size());
			}
			// Rows with a null first text, P1, L1, S1, S2, A1 and E1, skip the question text
			// check.
			if (row[6] != null) {
				QuestionTextInfo text = (QuestionTextInfo) question.getQuestionTexts().get(0);
				assertEquals(code, row[6], text.getTextForMin().get(0).getText());
			}
		}
		// the page and the loop hold their children by ParentId; the first option's text as sent
		assertEquals(2, questions.get(2).getParentId());
		// Index 2 is Q2, right after P1, and index 5 is Q4, right after L1.
		assertEquals(5, questions.get(5).getParentId());
		assertEquals("男", ((SingleQuestionInfo) questions.get(0)).getOptions().get(0).getOptionTexts().get(0).getText());
		assertEquals("手机", ((LoopQuestionInfo) questions.get(4)).getSubs().get(0).getSubTexts().get(0).getTextForMin().get(0).getText());

		// Index 19 is S1; its expression and statement strings are compared exactly as written in
		// the XML.
		StopQuestionInfo logic = (StopQuestionInfo) questions.get(19);
		assertEquals(StopType.Logic, logic.getStopType());
		assertEquals("$Q1.ContainsAny(\"3\")", logic.getQuestionLogics().get(0).getExpression().getExpression());
		assertEquals("Jump($E1)", logic.getQuestionLogics().get(0).getStatements().get(0).getStatement());
		// Index 20 is S2, a quota stop on matrix 1, which the first project quota's matrix id must
		// match.
		StopQuestionInfo quota = (StopQuestionInfo) questions.get(20);
		assertEquals(StopType.Quota, quota.getStopType());
		assertEquals(1, quota.getQuotaMatrixId());
		StopQuota stopQuota = project.getQuotas().get(0);
		assertEquals(1, stopQuota.getMatrixId());
		assertEquals("Q1", stopQuota.getStopQuotaQuestion().get(0).getAllCode());
		assertEquals("1", stopQuota.getStopQuotaQuestion().get(0).getQuestionId());

		// Index 21 is A1 and index 22 is E1; on E1 the second property, index 1, is the QuotaFull
		// one.
		assertEquals(RespondentStatus.Complete, ((AssignmentQuestionInfo) questions.get(21)).getAssignmentProperty().getRespStatus());
		EndQuestionInfo end = (EndQuestionInfo) questions.get(22);
		assertEquals(RespondentStatus.QuotaFull, end.getEndQuestionPropertys().get(1).getRespStatus());
		assertEquals("配额已满，谢谢参与！", end.getEndQuestionPropertys().get(1).getTexts().get(0).getTextForMin().get(0).getText());
		assertEquals("Q1", project.getDataCodes().get(0).getAllCode());
	}

	/** The question's options or subs, by the getter its class declares; empty when it has none. */
	private static Object list(BasicQuestionInfo question, String getter) throws Exception {
		// getMethod finds public methods only, inherited ones included; a class without the getter
		// lands in the catch.
		try {
			Object list = question.getClass().getMethod(getter).invoke(question);
			// A null list from the getter becomes an empty list, so the caller's size check sees
			// 0.
			return list == null ? new ArrayList<Object>() : list;
		} catch (NoSuchMethodException e) {
			return new ArrayList<Object>();
		}
	}
}
