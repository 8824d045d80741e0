/*
 * Holds one interview's runtime state in static fields and moves the respondent from screen to
 * screen. init loads a prepared project, flags auto-record ranges and resets the pointer and skip
 * sets; startQuest places questionPointer and opens the base screen. goToNextQuestion then walks
 * questionList from that pointer. It applies skip sets, loop masks, ask conditions,
 * hidden-question saves and stop logic, and hands one Intent, or a batch of Intents for a page, to
 * the listener. convertRunTimeQuestList builds the flat runtime list that init later reads, and
 * pause, release and quit tear the shared state down.
 */
package cn.com.alvatix.survey.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.alvatix.Enumerations.biz.api.LogicType;
import cn.com.alvatix.Enumerations.biz.api.ViewType;
import cn.com.alvatix.Enumerations.pro.OptionOrder;
import cn.com.alvatix.Enumerations.pro.QuestionScope;
import cn.com.alvatix.Enumerations.pro.QuestionType;
import cn.com.alvatix.Enumerations.pro.RespondentStatus;
import cn.com.alvatix.Enumerations.pro.StopType;
import cn.com.alvatix.activity.SurveyActivity;
import cn.com.alvatix.activity.survey.logic.AskedConditionLogic;
import cn.com.alvatix.activity.survey.logic.StopLogic;
import cn.com.alvatix.activity.survey.questiontype.AudioQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.BaseQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.BaseViewActivity;
import cn.com.alvatix.activity.survey.questiontype.EmotitraceQuestActivity;
import cn.com.alvatix.activity.survey.questiontype.EncodeQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.EndQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.ErroMessageActivity;
import cn.com.alvatix.activity.survey.questiontype.InfoQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.MultiActivity;
import cn.com.alvatix.activity.survey.questiontype.MultiMatrixActivity;
import cn.com.alvatix.activity.survey.questiontype.MultiOpentextQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.NumeralQuestActivity;
import cn.com.alvatix.activity.survey.questiontype.OpenTextQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.PictureQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.PositionAutoSaveService;
import cn.com.alvatix.activity.survey.questiontype.PositionQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.RankingQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.RatingQuestActivity;
import cn.com.alvatix.activity.survey.questiontype.SingleActivity;
import cn.com.alvatix.activity.survey.questiontype.SingleMatrixActivity;
import cn.com.alvatix.activity.survey.questiontype.TimerQuestionActivity;
import cn.com.alvatix.activity.survey.questiontype.VideoQuestionActivity;
import cn.com.alvatix.bll.biz.BTimerQuestion;
import cn.com.alvatix.language.LanguageContent;
import cn.com.alvatix.model.StopQuotaResult;
import cn.com.alvatix.model.biz.AssignmentQuestionInfo;
import cn.com.alvatix.model.biz.AudioQuestionInfo;
import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.DataCode;
import cn.com.alvatix.model.biz.EmotitraceQuestionInfo;
import cn.com.alvatix.model.biz.EncodeQuestionInfo;
import cn.com.alvatix.model.biz.EndQuestionInfo;
import cn.com.alvatix.model.biz.InfoQuestionInfo;
import cn.com.alvatix.model.biz.LoopQuestionInfo;
import cn.com.alvatix.model.biz.LoopSub;
import cn.com.alvatix.model.biz.MatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiMatrixQuestionInfo;
import cn.com.alvatix.model.biz.MultiOpentextQuestionInfo;
import cn.com.alvatix.model.biz.MultiQuestionInfo;
import cn.com.alvatix.model.biz.NumberingQuestionInfo;
import cn.com.alvatix.model.biz.OpentextQuestionInfo;
import cn.com.alvatix.model.biz.PageQuestionInfo;
import cn.com.alvatix.model.biz.PictureQuestionInfo;
import cn.com.alvatix.model.biz.PositionQuestionInfo;
import cn.com.alvatix.model.biz.QuestionLogic;
import cn.com.alvatix.model.biz.RankingQuestionInfo;
import cn.com.alvatix.model.biz.RatingQuestionInfo;
import cn.com.alvatix.model.biz.SingleQuestionInfo;
import cn.com.alvatix.model.biz.Statement;
import cn.com.alvatix.model.biz.StopQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;
import cn.com.alvatix.model.biz.VideoQuestionInfo;
import cn.com.alvatix.model.biz.api.Logic;
import cn.com.alvatix.model.pro.DataInfo;
import cn.com.alvatix.model.pro.OtherDataInfo;
import cn.com.alvatix.model.sys.MFProject;
import cn.com.alvatix.model.sys.MFRespondent;
import cn.com.alvatix.model.sys.MFSequenceCode;
import cn.com.alvatix.model.sys.Project;
import cn.com.alvatix.model.sys.ProjectBasic;
import cn.com.alvatix.model.sys.StopQuota;
import cn.com.alvatix.model.sys.StopQuotaQuestion;
import cn.com.alvatix.survey.autorecode.AutoRecordBean;
import cn.com.alvatix.survey.autorecode.AutoRecordInfo;
import cn.com.alvatix.survey.controller.BasicQuestionController;
import cn.com.alvatix.util.AsyncNet;
import cn.com.alvatix.util.DialogUtil;
import cn.com.alvatix.util.FileTools;
import cn.com.alvatix.util.FindString;
import cn.com.alvatix.util.HttpRequestUtilMethod;
import cn.com.alvatix.util.ShowToastCenterUtil;
import cn.com.alvatix.util.StringConverter;
import cn.com.alvatix.util.StringUtil;
import cn.com.alvatix.util.ThreadPool;
import cn.com.alvatix.util.UtilsMethods;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Stack;

/**
 * 问题管理类。
 * <p>
 * 有关问题的方法均封装于此(如获取问题、保存答案、获取问题ID和题号对照等)。
 * </p>
 */
public class QuestionManager {
	static String tag = "QuestionController";
	/**
	 * 问卷的第一题下标。也是下一题下标。
	 */
	public static int questionPointer;

	/**
	 * Project, respondent and answer-order keys set by init. Status updates, hidden-answer saves,
	 * stop logic and quota checks below all pass them along. release does not reset them, so quit
	 * can still use them after pause.
	 */
	public static long pjId;
	public static long respId;
	public static int answerCount;
	/**
	 * 问题集合,用来存储一个项目中全部问题
	 */
	public static ArrayList<BasicQuestionInfo> questionList = new ArrayList<BasicQuestionInfo>();
	/**
	 * Replaced from the project by init. Quota stop questions search it for the entry whose matrix
	 * id equals their own.
	 */
	public static ArrayList<StopQuota> stopQuotaList = new ArrayList<StopQuota>();
    /**
     * Replaced from the project by init. Its description may carry the auto-record JSON, and
     * isRealTimeCheckQuota decides whether a failed quota check blocks the interview or is passed
     * over.
     */
    public static ProjectBasic projectBasicInfo = new ProjectBasic();

	/**
	 * 当前的问题对象
	 */
	public static BasicQuestionInfo currentBasicQuestionInfo;
	/**
	 * 上一题
	 */
	public static BasicQuestionInfo lastBasicQuestionInfo;
	/**
	 * Screens registered through addQuestionStack, which pause finishes. Soft references let the
	 * collector reclaim a screen under memory pressure, so pause skips entries whose referent is
	 * gone.
	 */
	private static Stack<SoftReference<Activity>> questionStack = new Stack<SoftReference<Activity>>();
	/**
	 * 序列化对象锁
	 */
	private static byte[] lock = new byte[1];
	/**
	 * 保存code与id的对应关系
	 */
	public static ArrayList<DataCode> dataCodes;

	/**
	 * 保存被跳过的非loop父层问卷集合
	 */
	private static HashSet<BasicQuestionInfo> skipedQuesSet;
	/**
	 * 保存被跳过的loop题的subCodes集合
	 */
	private static HashSet<LoopSub> skipedLoopSub;
	/**
	 * 保存当前循环展开的loop问题subCodes
	 */
	public static HashMap<String, ArrayList<LoopSub>> currentLoopSubMap;

	/**
	 * Cached deserialized project. init reads the file only while this is null, and release sets
	 * it back to null so the next init reloads.
	 */
	public static Project project;

	/**
	 * 
	 * @param projectId
	 * @param respondentId
	 * @param answerNum
	 */
	public static void init(long projectId, long respondentId, int answerNum) {
		System.out.println("start init question");
		pjId = projectId;
		respId = respondentId;
		// the question screens read the order through SurveyActivity, whichever screen started the interview
		SurveyActivity.setRespOrderId(answerNum);
		// The file is read only on the first init after a release; otherwise the cached project is
		// reused. The lock is the same monitor held by the background save in
		// convertRunTimeQuestList, so this read waits for a write in progress.
		if (project == null) {
			synchronized (lock) {
				project = FileTools.deProjectSerializ(pjId, respondentId,
						answerNum);
			}
		}
		// addAll appends instead of replacing, so questionList must be empty, as release leaves
		// it, before init runs again; otherwise every question would appear twice.
		questionList.addAll(project.getQuestionnaire());
		stopQuotaList = project.getQuotas();
		projectBasicInfo = project.getProjectBasic();

		// The description may embed auto-record settings as a JSON object wrapped between "^{" and
		// "}^".
		String description = projectBasicInfo.getDescription();
		String autoRecordStr = null;
		if (!StringUtil.isEmpty(description)) {
			if (description.contains("^{") && description.contains("}^")) {
				// Takes the text from the first "^{" through the first "}^" plus its two
				// characters. Example: "abc^{\"k\":1}^def" yields "^{\"k\":1}^", and the replace
				// below removes the carets, leaving the JSON object for Gson.
				autoRecordStr = description.substring(
						description.indexOf("^{"),
						description.indexOf("}^") + 2);
			}
			List<AutoRecordBean> autoRecords = null;
			if (!StringUtil.isEmpty(autoRecordStr)) {
				autoRecordStr = autoRecordStr.replace("^", "");
				Gson gson = new Gson();
				// Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here
				// and leaves init before the pointer and skip sets are reset.
				AutoRecordInfo ari = gson.fromJson(autoRecordStr,
						AutoRecordInfo.class);
				autoRecords = ari.getAutoRecord();
			}
			if (autoRecords != null && !autoRecords.isEmpty()) {
				// index carries over from one bean to the next, so each range is searched only
				// from where the previous one stopped. The beans therefore have to be listed in
				// questionnaire order, or a later range is never found.
				int index = 0;
				for (AutoRecordBean ab : autoRecords) {
					boolean isstart = false;
					boolean isend = false;
					for (int i = index; i < questionList.size(); i++) {
						index++;
						BasicQuestionInfo questinfo = questionList.get(i);
						// Questions from the start code through the end code are flagged and told
						// which question stores their audio. If the end code never appears, every
						// question after the start is flagged to the list's end. If the end code
						// comes before the start code, only the start question is flagged.
						if (ab.getStartQ().equals(questinfo.getCode()))
							isstart = true;
						if (ab.getEndQ().equals(questinfo.getCode()))
							isend = true;
						if (isstart) {
							questinfo.setInAutoRecord(true);
							questinfo.setAudioSavedTo(ab.getSetValueQ());
							if (isend)
								break;
						}
					}
				}
			}
		}
		// Code-to-id pairs kept for callers elsewhere; they are taken from the project as loaded.
		dataCodes = project.getDataCodes();
		answerCount = answerNum;
		// The skip sets and loop map are created only here. release sets them to null, so
		// goToNextQuestion must not run between release and the next init.
		questionPointer = 0;
		skipedQuesSet = new HashSet<BasicQuestionInfo>();
		skipedLoopSub = new HashSet<LoopSub>();
		currentLoopSubMap = new HashMap<String, ArrayList<LoopSub>>();
	}

	/**
	 * Questions, screens, skip sets, loop map and project are dropped, while questionList stays a
	 * usable empty list for the next init. questionStack becomes null, and addQuestionStack
	 * recreates it lazily.
	 */
	public static void release() {
		currentBasicQuestionInfo = null;
		if (questionList != null) {
			questionList.clear();
		}
		if (questionStack != null) {
			questionStack.clear();
			questionStack = null;
		}
		if (skipedQuesSet != null) {
			skipedQuesSet.clear();
			skipedQuesSet = null;
		}
		if (skipedLoopSub != null) {
			skipedLoopSub.clear();
			skipedLoopSub = null;
		}
		if (currentLoopSubMap != null) {
			currentLoopSubMap.clear();
			currentLoopSubMap = null;
		}
		if (project != null) {
			project = null;
		}
	}

	/**
	 * 功能：跳转到指定的问题
	 * @param currentQuest
	 *            当前问题
	 * @param destQuestionCode
	 *            将要跳转到的问题Code
	 */
	public static int jump(BasicQuestionInfo currentQuest, String destQuestionCode) {
		// Each page allows one jump. Once a question on the page has jumped, later requests from
		// the same page return the current pointer unchanged.
		PageQuestionInfo parentPage = currentQuest.getParentPageQuest();
		if (parentPage != null && parentPage.isJumped()) {
			// 每个page只允许跳转一次
			return questionPointer;
		}

		// Inside a loop, a destination without a loop suffix is mapped to the copy in the same
		// iteration. Example: current code Q5 with allCode Q5_i2 and destination Q8 gives Q8_i2.
		if (currentQuest.getCurrentLoopSub() != null
				&& destQuestionCode.indexOf("_i") == -1) {
			destQuestionCode = currentQuest.getAllCode().replace(
					currentQuest.getCode(), destQuestionCode);
		}
		// The search starts at questionPointer, so a target before the pointer is not found. A
		// miss returns -1 and leaves both the pointer and the page's jumped flag unchanged.
		for (int i = questionPointer; i < QuestionManager.questionList.size(); i++) {
			BasicQuestionInfo destQuest = QuestionManager.questionList.get(i);
			if (destQuestionCode.equals(destQuest.getAllCode())) {
				questionPointer = i;
				if (parentPage != null) {
					parentPage.setJumped(true);
				}
				return questionPointer;
			}
		}
		return -1;
	}

	/**
	 * @desc：title：被甄别了。
	 * @param context
	 *            void
	 * @exception
	 */
	public static void terminated(Context context) {
		// The respondent is marked as screened out before the search, so the status is written
		// even when no End question exists.
		boolean hasTerminatedQuestion = false;
		// updateRespondentStatus（pjId）：更新受访者状态
		ManageFileManager.getManageFileManager().updateRespondentStatus(
				pjId, respId, SurveyActivity.getRespOrderId(),
				RespondentStatus.ScreenOut);
		// Only End questions at or after the pointer count, and the pointer is left on the first
		// one for the next walk to show. Without one, the error screen opens with flag 2.
		for (int i = questionPointer; i < questionList.size(); i++) {
			BasicQuestionInfo basicQuestionInfo = questionList.get(i);
			if (basicQuestionInfo.getQuesType() == QuestionType.End) {
				// 指向结束题
				questionPointer = i;
				hasTerminatedQuestion = true;
				break;
			}
		}
		if (!hasTerminatedQuestion) {
			Intent intent = new Intent();
			intent.putExtra("flag", 2);
			goToErrorActivity(context, intent);
		}
	}

	/**
	 * @desc：执行下一题
	 * @param context
	 * @param startActivityListener
	 *            void
	 * @exception
	 */
	public static void goToNextQuestion(
			final Context context,
			final BaseViewActivity.StartActivityListener startActivityListener) {
		// Intents for questions that sit on a page are collected here and started together as one
		// page. A question outside a page is started alone.
		ArrayList<Intent> intentList = new ArrayList<Intent>();
		if (isExistQuestions()) {
			// 存在问题的时候,问答继续
			nextQuestion: while (questionPointer >= 0
					&& questionPointer < questionList.size()) {
				// 上一题
				lastBasicQuestionInfo = currentBasicQuestionInfo;
				// 当前问题
				currentBasicQuestionInfo = questionList.get(questionPointer);
				System.out.println("//////////////// "
						+ currentBasicQuestionInfo.getCode());
				if (currentBasicQuestionInfo == null) {
					continue;
				}
				// 执行跳题，页Intent发出
				if (intentList != null
						&& intentList.size() > 0
						&& currentBasicQuestionInfo.getParentId() != lastBasicQuestionInfo
								.getParentId()) {
					// The page gathered so far is sent as soon as the walk reaches a question with
					// a different parentId, before that question is handled. The pointer still
					// indexes that question, so the next call starts with it.
					startPage(intentList, startActivityListener);
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("Intent_BasicQuest_NAME",
						currentBasicQuestionInfo);

				// Questions hidden by an ask condition were already given hidden answer nodes by
				// setSkipQuestSet, so they are passed over here without saving anything.
				if (skipedQuesSet.contains(currentBasicQuestionInfo)) {
					// 隐藏以后不提交直接下一题
					questionPointer++;
					continue;
				}

				LoopSub curloopSub = currentBasicQuestionInfo
						.getCurrentLoopSub();
				if (curloopSub != null) {
					// The loop iteration is recorded before any mask check, so
					// getQuestInCurrentLoopSubByCode and isIncurrentLoop see it even when this
					// copy is then skipped.
					fillCurrentLoopMap(currentBasicQuestionInfo);
					// 判断是否mask该subCode
					if (skipedLoopSub.contains(curloopSub)) {
						questionPointer++;
						continue;
					}
					BasicQuestionInfo tempQuest = currentBasicQuestionInfo;
					while (tempQuest.getParentLoopQuest() != null) {
						// 获取外层的currentLoopSub,若外层loopSub被mask,跳过当前题
						LoopQuestionInfo parentLoopQuest = tempQuest
								.getParentLoopQuest();
						LoopSub parentLoopCurrentLoopSub = parentLoopQuest
								.getCurrentLoopSub();
						if (parentLoopCurrentLoopSub != null
								&& skipedLoopSub.contains(parentLoopCurrentLoopSub)) {
							questionPointer++;
							continue nextQuestion;
						}
						tempQuest = parentLoopQuest;
					}
				}

				// Questions whose scope is not Normal never get a screen. They are saved or
				// started in the background, and the pointer moves past them.
				if (currentBasicQuestionInfo.getScope() != QuestionScope.Normal) {
					if (currentBasicQuestionInfo instanceof TimerQuestionInfo) {// 计时器问题
						TimerQuestionInfo timerQuestionInfo = ((TimerQuestionInfo) currentBasicQuestionInfo);
						// An auto-record timer stores the current date and time as its text
						// answer. Other timers, like the other hidden types, get a hidden answer
						// node instead.
						if (timerQuestionInfo.isAutoRecord()) {// 判断是否是自动录音计时器
							// 自动录音计时器值为当前时间
							Date dt = new Date();
							Calendar cal = Calendar.getInstance();
							cal.setTime(dt);
							String[] currentDate = StringConverter
									.getCurrentDateStrArray(cal);
							String dataStr = StringConverter.getDataStr(
									currentBasicQuestionInfo, currentDate);
							DataInfo dataInfo = new DataInfo();
							dataInfo.setCode(timerQuestionInfo.getCode());
							dataInfo.setAllCode(timerQuestionInfo.getAllCode());
							dataInfo.setQuestionId(timerQuestionInfo
									.getQuestionId());
							OtherDataInfo otherDataInfo = new OtherDataInfo();
							otherDataInfo.setTextValue(dataStr);
							dataInfo.setOtherData(otherDataInfo);
							// The save result is only logged, and the walk continues whether it
							// succeeded or not.
							if (BTimerQuestion.getInstance().saveData(respId,
									timerQuestionInfo.getQuestionId(),
									dataInfo, timerQuestionInfo)) {
								Log.d("", "save succ");
							} else {
								Log.d("", "save fail");
							}
						} else {
							DataManager.createHiddenQuesXmlNode(respId,
									currentBasicQuestionInfo,
									currentBasicQuestionInfo.getQuesType()
											.getName());
						}
					} else if (currentBasicQuestionInfo instanceof PositionQuestionInfo) {
						// 启动自动记录
						Intent autoRecordIntent = new Intent(context,
								PositionAutoSaveService.class);
						autoRecordIntent.putExtra("PositionQuestionInfo",
								currentBasicQuestionInfo);
						context.startService(autoRecordIntent);
					} else {
						DataManager.createHiddenQuesXmlNode(respId,
								currentBasicQuestionInfo,
								currentBasicQuestionInfo.getQuesType()
										.getName());
					}
					questionPointer++;
					continue;
				} else {
					BasicQuestionController baseQuestionController = new BasicQuestionController();
					// 父循环题mask

					LoopQuestionInfo parentLoopQuest = currentBasicQuestionInfo
							.getParentLoopQuest();
					// Before a loop child is shown, the MaskSub logic of its direct parent loop is
					// run once, with loopMasked guarding against repeats. The returned subs go
					// into skipedLoopSub so the mask checks above skip those iterations. The flag
					// is set even when no subs come back.
					if (parentLoopQuest != null
							&& parentLoopQuest.isLoopMasked() == false) {
						ArrayList<Logic> prelogic = parentLoopQuest
								.getPrelogic();
						if (prelogic != null) {
							for (int i = 0; i < prelogic.size(); i++) {
								Logic logic = prelogic.get(i);
								if (logic.getLogicType() == LogicType.MaskSub) {
									ArrayList<LoopSub> maskedLoopSubs = baseQuestionController
											.loopMaskLogic(logic.getLogicExp(),
													respId);
									if (maskedLoopSubs != null) {
										skipedLoopSub.addAll(maskedLoopSubs);
									}
									parentLoopQuest.setLoopMasked(true);
								}
							}
						}
					}					
					ArrayList<Logic> preConditionList = currentBasicQuestionInfo
							.getPrelogic();


					// For AskedCondition, ViewType.Show means the question is asked only while the
					// condition holds; any other view type hides it while the condition holds.
					// Example: Show with a false result, or a hide rule with a true result, both
					// call setSkipQuestSet and move on.
					if (preConditionList != null) {
						for (int i = 0; i < preConditionList.size(); i++) {
							Logic logic = preConditionList.get(i);
							boolean isDisplay = false;
							if (logic.getViewType() == ViewType.Show) {
								isDisplay = true;
							}
							if (logic.getLogicType() == LogicType.AskedCondition) {
								boolean askedCondition = baseQuestionController
										.askedConditionLogic(
												logic.getLogicExp(), respId);
								if (!isDisplay) {
									if (askedCondition == true) {
										setSkipQuestSet(currentBasicQuestionInfo);
										questionPointer++;
										continue nextQuestion;
									}
								} else {
									View.OnClickListener[] clickListeners = new View.OnClickListener[] { new View.OnClickListener() {
										public void onClick(View view) {
											QuestionManager.quit();
										}
									}, };
									if (askedCondition == false) {
										setSkipQuestSet(currentBasicQuestionInfo);
										questionPointer++;
										continue nextQuestion;
									}
								}
							}
							// MaskSub set on a loop question itself runs when the walk reaches the
							// loop head, which comes before any of its expanded children.
							if (logic.getLogicType() == LogicType.MaskSub) {
								if (currentBasicQuestionInfo instanceof LoopQuestionInfo) {
									LoopQuestionInfo loopQuest = (LoopQuestionInfo) currentBasicQuestionInfo;
									if (!loopQuest.isLoopMasked()) { // 若没被跳过的进行隐藏
										ArrayList<LoopSub> maskedLoopSub = baseQuestionController
												.loopMaskLogic(
														logic.getLogicExp(),
														respId);
										if (maskedLoopSub != null) {
											skipedLoopSub
													.addAll(maskedLoopSub);
										}
										loopQuest.setLoopMasked(true);
									}
								}
							}
						}
					}

					// The screen is chosen by runtime type, and the first matching instanceof
					// branch wins, so the order of the branches matters.
					if (currentBasicQuestionInfo instanceof SingleQuestionInfo) {
						intent.setClass(context, SingleActivity.class);
					} else if (currentBasicQuestionInfo instanceof MultiQuestionInfo) {
						intent.setClass(context, MultiActivity.class);
					} else if (currentBasicQuestionInfo instanceof MultiOpentextQuestionInfo) {
						intent.setClass(context,
								MultiOpentextQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof OpentextQuestionInfo) {
						intent.setClass(context,
								OpenTextQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof InfoQuestionInfo) {
						intent.setClass(context, InfoQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof RankingQuestionInfo) {
						intent.setClass(context,
								RankingQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof TimerQuestionInfo) {
						intent.setClass(context, TimerQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof PictureQuestionInfo) {
						intent.setClass(context, PictureQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof VideoQuestionInfo) {
						intent.setClass(context, VideoQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof PositionQuestionInfo) {
						intent.setClass(context, PositionQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof AudioQuestionInfo) {
						intent.setClass(context, AudioQuestionActivity.class);
					} else if (currentBasicQuestionInfo instanceof MatrixQuestionInfo) {
						intent.setClass(context, SingleMatrixActivity.class);
					} else if (currentBasicQuestionInfo instanceof MultiMatrixQuestionInfo) {
						intent.setClass(context, MultiMatrixActivity.class);
					} else if (currentBasicQuestionInfo instanceof AssignmentQuestionInfo) {
						// An assignment question has no screen. It sets the respondent status
						// configured on it, then the walk moves on.
						AssignmentQuestionInfo assignmentQuestionInfo = (AssignmentQuestionInfo) currentBasicQuestionInfo;
						RespondentStatus status = assignmentQuestionInfo
								.getAssignmentProperty().getRespStatus();
						ManageFileManager
								.getManageFileManager()
								.updateRespondentStatuswithDB_XML(pjId,
										respId, answerCount, status);
						questionPointer++;
						continue;
					} else if (currentBasicQuestionInfo instanceof RatingQuestionInfo) {
						intent.setClass(context, RatingQuestActivity.class);
					} else if (currentBasicQuestionInfo instanceof EmotitraceQuestionInfo) {
						intent.setClass(context, EmotitraceQuestActivity.class);
					} else if (currentBasicQuestionInfo instanceof NumberingQuestionInfo) {
						intent.setClass(context, NumeralQuestActivity.class);
					}  else if (currentBasicQuestionInfo instanceof EndQuestionInfo) {
						intent.setClass(context, EndQuestionActivity.class);
					}	else if (currentBasicQuestionInfo instanceof EncodeQuestionInfo) {
						intent.setClass(context, EncodeQuestionActivity.class);
						// The encode screen also receives the scan action string.
						intent.setAction("com.google.zxing.client.android.SCAN");
					} else if (currentBasicQuestionInfo instanceof LoopQuestionInfo) {
						questionPointer++;
						continue;
					} else if (currentBasicQuestionInfo instanceof PageQuestionInfo) {
						questionPointer++;
						continue;
					} else if (currentBasicQuestionInfo instanceof StopQuestionInfo) {
						// 根据可能的终止问题的情况判断
						final StopQuestionInfo stopQuestionInfo = (StopQuestionInfo) currentBasicQuestionInfo;
						final ArrayList<QuestionLogic> questionLogics = stopQuestionInfo
								.getQuestionLogics();
						// A stop question without logic simply lets the walk pass.
						if (questionLogics == null
								|| questionLogics.size() == 0) {
							questionPointer++;
							continue;
						}
						StopType stopType = stopQuestionInfo.getStopType();
						// A Logic stop uses only the first QuestionLogic. When its condition
						// holds, its statements run in order until StopLogic returns 1. In that
						// case the pointer is not advanced here, and the next pass reads the
						// question at whatever value questionPointer then holds.
						if (stopType == StopType.Logic) {
							boolean isHasJump = false;
							QuestionLogic questionLogic = questionLogics.get(0);

							if (AskedConditionLogic.excuteLogic(
									questionLogic.getExpression()
											.getExpression(), respId)) {
								ArrayList<Statement> statements = questionLogic
										.getStatements();
								for (Statement statement : statements) {
									String statementStr = statement
											.getStatement();
									int logicResult = StopLogic.excuteLogic(
											statementStr, stopQuestionInfo,
											pjId, respId, answerCount);
									if (logicResult == 1) {
										// 执行跳题
										isHasJump = true;
										break;
									}
								}
								if (!isHasJump) {
									// 没有执行跳题，直接执行下一题
									questionPointer++;
									continue;
								} else {
									continue;
								}
							} else {
								// 不满足当前逻辑，执行下一题
								questionPointer++;
								continue;
							}
						} else if (stopType == StopType.Quota) {
							// A Quota stop reaches the server only when it has a positive matrix
							// id, a quota with that id, questions for that quota and non-empty
							// quota XML. Then this method returns, and the callback resumes the
							// walk by calling goToNextQuestion again. In every other case the
							// intent has no target class and ends on the error screen below.
							int stopQuotaMatrixId = stopQuestionInfo
									.getQuotaMatrixId();

							if (stopQuotaMatrixId > 0 && stopQuotaList != null
									&& stopQuotaList.size() > 0) {
								for (StopQuota stopQuota : stopQuotaList) {
									if (stopQuotaMatrixId == stopQuota
											.getMatrixId()) {
										ArrayList<StopQuotaQuestion> stopQuotaQuesList = stopQuota
												.getStopQuotaQuestion();
										if (stopQuotaQuesList != null
												&& stopQuotaQuesList.size() > 0) {
											String ds = DataManager
													.getQuotaXml(
															stopQuotaMatrixId,
															stopQuotaQuesList);
											if (!TextUtils.isEmpty(ds)) {
												MFSequenceCode seqCode = ManageFileManager
														.getManageFileManager()
														.getSequenceCodeByResp(
																respId);
												HttpRequestUtilMethod
														.checkQuota(
																context,
																seqCode,
																stopQuotaMatrixId,
																ds, new AsyncNet.AsyncNetCallback() {
															
															@Override
															public void onConnectSucc(
																	String respStr) {
																// The callback reads the server reply as a
																// StopQuotaResult.
																try {
																Gson gson = new Gson();
																StopQuotaResult quotaResult = gson.fromJson(respStr, StopQuotaResult.class);
																// status true means the server answered the check.
																// result true means the quota is not hit, so the
																// pointer moves past the stop question and the walk
																// resumes.
																if (quotaResult != null && quotaResult.isStatus()) {
																	// 报文返回正常
																	if (quotaResult.isResult()) {
																		// 不命中配额，执行下一题
																		questionPointer++;
																		goToNextQuestion(
																				context,
																				startActivityListener);
																	} else {
																		// 命中配额，执行跳题
																		if (questionLogics != null) {
																			boolean isHasJump = false;
																			QuestionLogic questionLogic = questionLogics
																					.get(0);
																			ArrayList<Statement> statements = questionLogic
																					.getStatements();
																			for (Statement statement : statements) {
																				String statementStr = statement
																						.getStatement();
																				int logicResult = StopLogic
																						.excuteLogic(
																								statementStr,
																								stopQuestionInfo,
																								pjId,
																								respId,
																								answerCount);
																				if (logicResult == 1) {
																					// 执行跳题
																					isHasJump = true;
																					// A jump resumes the walk without advancing the
																					// pointer, as in the Logic branch.
																					goToNextQuestion(
																							context,
																							startActivityListener);
																					break;
																				}
																			}
																			if (!isHasJump) {
																				// 没有执行跳题，直接执行下一题
																				questionPointer++;
																				goToNextQuestion(
																						context,
																						startActivityListener);
																			}
																		}
																		
																	}
																} else {
																	// 报文返回失败
																	if (projectBasicInfo.isRealTimeCheckQuota()) {
																		View.OnClickListener[] clickListeners = new View.OnClickListener[] { new View.OnClickListener() {
																	          public void onClick(View view) {
																	            QuestionManager.pause();
																	          }
																		  }, };
																		String errorMessage = quotaResult != null ? FindString.getInstance(context).getString(quotaResult.getErrorMessage()) : LanguageContent.getText("Parse_Error_Msg");
																		DialogUtil.showAlertDialog(false, context, errorMessage, new String[]{ LanguageContent.getText("Survey_ButtonConfirm") }, clickListeners);
																	} else {
																		questionPointer++;
																		goToNextQuestion(
																				context,
																				startActivityListener);
																	}
																}
																} catch (JsonSyntaxException jse) {
																	// On a JSON syntax error only a toast is shown, and
																	// goToNextQuestion is not called again from this
																	// callback.
																	ShowToastCenterUtil.showToast(context.getApplicationContext(), LanguageContent.getText("Parse_Error_Msg"));
																}
															}
															
															@Override
															public void onConnectFail(
																	String failMsg) {
																// Network failure follows the same policy as a
																// failed reply: block with a pausing dialog under
																// real-time checking, otherwise move on.
																if (projectBasicInfo.isRealTimeCheckQuota()) {
																	View.OnClickListener[] clickListeners = new View.OnClickListener[] { new View.OnClickListener() {
																        public void onClick(View view) {
																          QuestionManager.pause();
																        }
																	  }, };
																	DialogUtil.showAlertDialog(false, context, failMsg, new String[]{ LanguageContent.getText("Survey_ButtonConfirm") }, clickListeners);
																} else {
																	// 网络请求失败
																	questionPointer++;
																	goToNextQuestion(
																			context,
																			startActivityListener);
																}
															}
														});
												// From here the walk continues only through the
												// callback.
												return;
											}
										}
									}
								}
							}
						}
					} else {
						// An unknown question type opens the error screen with flag 1 and the
						// question's allCode.
						intent.putExtra("flag", 1);
						intent.putExtra("jumpCode",
								currentBasicQuestionInfo.getAllCode());
						intent.setClass(context, ErroMessageActivity.class);
						startActivityListener.startActivity(intent);
						return;
					}
				}

				// 判断是否是page下的问题
				if (currentBasicQuestionInfo.getParentPageQuest() != null) {
					intentList.add(intent);
				} else {
					intentList.clear();
				}
				// An intent without a target class, such as a stop question that matched no
				// branch, ends the walk on the error screen with flag 3.
				if (intent.getComponent() == null
						|| "".equals(intent.getComponent().getClassName())) {
					intent.putExtra("flag", 3);
					intent.setClass(context, ErroMessageActivity.class);
					startActivityListener.startActivity(intent);
					return;
				}
				// 指针自加
				questionPointer++;
				// 是否已经启动页
				if (intentList != null && intentList.size() > 0) {
					continue;
				}
				// 发出Intent
				startActivityListener.startActivity(intent);
				return;
			}
			// Reaching the end of the list while a page is being collected still starts that page.
			if (intentList.size() > 0) {
				lastBasicQuestionInfo = currentBasicQuestionInfo;
				startPage(intentList, startActivityListener);
			}
		}

	}

	/**
	 * Counts every descendant of a loop or page: its direct children plus each child's own count.
	 * Any other type counts 0. Example: a page holding two questions, one of them a loop with
	 * three children, gives 2 + 3 = 5.
	 */
	private static int countChildNumber(BasicQuestionInfo rootQuestionInfo) {
		int countSize = 0;
		ArrayList<BasicQuestionInfo> list = null;
		if (rootQuestionInfo instanceof LoopQuestionInfo) {
			LoopQuestionInfo parentLoopQuest = (LoopQuestionInfo) rootQuestionInfo;
			list = parentLoopQuest.getChildQuestions();
		} else if (rootQuestionInfo instanceof PageQuestionInfo){
			PageQuestionInfo pageQuestionInfo = (PageQuestionInfo) rootQuestionInfo;
			list = pageQuestionInfo.getChildQuestions();
		}
		if (list != null) {
			countSize = countSize + list.size();
			for (BasicQuestionInfo basicQuestionInfo : list) {
				countSize = countSize + countChildNumber(basicQuestionInfo);
			}
		} else {
			return countSize;
		}
		return countSize;
	}

	/**
	 * Hides a question. A leaf gets a hidden answer node at once. A loop or page adds its children
	 * to skipedQuesSet and recurses, so each leaf below it gets its node too. The container itself
	 * is not added to the set, and the caller advances past it.
	 */
	private static void setSkipQuestSet(BasicQuestionInfo rootQuestionInfo) {
		int number = countChildNumber(rootQuestionInfo);
		System.out.println(number);
		ArrayList<BasicQuestionInfo> list = null;
		if (rootQuestionInfo instanceof LoopQuestionInfo) {
			LoopQuestionInfo parentLoopQuest = (LoopQuestionInfo) rootQuestionInfo;
			list = parentLoopQuest.getChildQuestions();
		} else if (rootQuestionInfo instanceof PageQuestionInfo) {
			PageQuestionInfo pageQuestionInfo = (PageQuestionInfo) rootQuestionInfo;
			list = pageQuestionInfo.getChildQuestions();
		} else {
			DataManager.createHiddenQuesXmlNode(respId,
					rootQuestionInfo,
					rootQuestionInfo.getQuesType().getName());
			return;
		}
		skipedQuesSet.addAll(list);
		for (BasicQuestionInfo basicQuestionInfo : list) {
			setSkipQuestSet(basicQuestionInfo);
		}
	}

	/**
	 * 启动页面，将单个问题的Intent合并，作为一个问题传入页面
	 * @param intentList
	 *            跳题Intent对象集合
	 * @param startActivityListener
	 *            void
	 * @exception
	 */
	private static void startPage(ArrayList<Intent> intentList,
			BaseViewActivity.StartActivityListener startActivityListener) {
		// The page is read from lastBasicQuestionInfo, so that field must hold a question of the
		// page being sent. Random question order shuffles the collected Intents. The list is
		// cleared right after the handoff, so the listener must not keep that list object.
		if (intentList != null && intentList.size() > 0) {
			PageQuestionInfo pageQuestionInfo = lastBasicQuestionInfo.getParentPageQuest();
			if (pageQuestionInfo != null) {
				if (pageQuestionInfo.getQuesOrder() == OptionOrder.Random) {
					Collections.shuffle(intentList);
				}

			}
			startActivityListener.startPageActivity(intentList);
			intentList.clear();
		}
	}

	/**
	 * 将当前问题及其外层循环的loopSub记录到currentLoopSubMap中
	 * @param currentQuest
	 */
	private static void fillCurrentLoopMap(BasicQuestionInfo currentQuest) {
		// Walks outward through each enclosing loop, reaching through a page to its loop when the
		// question has no direct loop parent. At each level it appends that level's current sub to
		// the list stored under the loop's code. Removing a sub before adding it moves a revisited
		// sub to the end, so the last element is always the iteration entered most recently.
		// Example: [a, b] and entering a again gives [b, a].
		while (true) {
			if (currentQuest.getCurrentLoopSub() == null) {
				break;
			}

			LoopQuestionInfo parentLoopQuest = currentQuest
					.getParentLoopQuest();
			if (parentLoopQuest == null
					&& currentQuest.getParentPageQuest() != null) {
				parentLoopQuest = currentQuest.getParentPageQuest()
						.getParentLoopQuest();
			}
			if (parentLoopQuest == null) {
				break;
			}
			ArrayList<LoopSub> loopSubList = currentLoopSubMap
					.get(parentLoopQuest.getCode());
			if (loopSubList == null) {
				loopSubList = new ArrayList<LoopSub>();
			}
			LoopSub curloopSub = currentQuest.getCurrentLoopSub();
			if (loopSubList.contains(curloopSub)) {
				loopSubList.remove(curloopSub);
			}
			loopSubList.add(curloopSub);
			currentLoopSubMap.put(parentLoopQuest.getCode(), loopSubList);
			currentQuest = parentLoopQuest;
		}
	}

	/**
	 * @desc：跳转到错误信息页面。
	 * @param context
	 * @param intent
	 *            void
	 * @exception
	 */
	public static void goToErrorActivity(Context context, Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a context
		// that is not an Activity, such as an application or service context.
		intent.setClass(context, ErroMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 从问题栈中移除引用并请求GC。
	 * @param context
	 *            void
	 * @exception
	 */
	public static void releaseQuestionActivity(Context context) {
		Activity questionActivity = (Activity) context;
		questionActivity = null;
		questionStack.remove(questionActivity);
		System.gc();
	}

	/**
	 * @desc：获取上一题。
	 * @param currentQuestionId
	 *            void
	 * @exception
	 */
	public static BaseQuestionActivity GetPrevQuestion(int currentQuestionId) {
		return null;
	}


	/**
	 * @desc：根据当前问卷中的问题索引获取问题，若索引越界返回null。
	 * @param index
	 * @return
	 */
	public static Object GetQuestionObject(int index) {
		// Only the upper bound is checked, so a negative index throws instead of returning null.
		if (isExistQuestions() && index < questionList.size()) {
			return questionList.get(index);
		}
		return null;
	}

	/**
	 * @desc：检查问卷是否存在。
	 * @return 当问卷对象非空且其中问题存在时，返回真。
	 */
	public static boolean isExistQuestions() {
		if (questionList != null && questionList.size() > 0
				&& !questionList.isEmpty()) {
			return true;
		}
		return false;

	}

	/**
	 * @desc：停止（面试中断中）。 void
	 * @exception
	 */
	public static void pause() {
		// Finishes every screen still referenced, then releases all state. Because release sets
		// the stack to null, a second pause does nothing.
		if (questionStack != null) {
			for (SoftReference<Activity> reference : questionStack) {
				Activity activity = reference.get();
				if (activity != null) {
					activity.finish();
				}
			}
			release();
		} else {
			return;
		}
	}

	/**
	 * @desc：退出(调查者退出面试) void
	 * @exception
	 */
	public static void quit() {
		// pause runs first, and the status is then written as Canceled with the project,
		// respondent and answer keys, which release leaves in place.
		pause();
		ManageFileManager.getManageFileManager().updateRespondentStatus(
				pjId, respId, answerCount, RespondentStatus.Canceled);
	}

	/**
	 * 功能：开始问答
	 * @param context
	 *            用于启动问答页面
	 * @param askIndex
	 *            Activity显示页面初始化时访问的问题，-1时取上次作答位置
	 */
	public static void startQuest(Activity context, int askIndex) {
		// checkSDCard
		if (!UtilsMethods.isSdcardAccessable()) {
			// Without accessible SD card storage only a toast is shown and no screen starts. With
			// an empty question list nothing happens at all.
			ShowToastCenterUtil.showToast(context,
					LanguageContent.getText("Sdcard_error"));
		} else if (isExistQuestions()) {
			// -1 resumes this respondent and answer order at the last answer position stored in
			// the respondent record.
			if (askIndex == -1) {
				MFRespondent mfRespondent = ManageFileManager
						.getManageFileManager().getRespondent(pjId, respId,
								answerCount);
				askIndex = ManageFileManager.getManageFileManager()
						.getLastAnswerPosition(mfRespondent);
			}
			// The pointer is set before the base screen starts, so that screen sees the chosen
			// starting index.
			questionPointer = askIndex;
			context.startActivity(new Intent(context,
					cn.com.alvatix.activity.survey.questiontype.BaseViewActivity.class));
		}
	}

	/**
	 * 
	 * @param quesCode
	 * @return 问题ID
	 */
	public static long getQuestIdByQuestCode(String quesCode) {
		// Compares against allCode, so a loop copy must be named with its suffix, for example
		// Q3_i2. Returns 0 when nothing matches.
		long quesId = 0;
		for (BasicQuestionInfo basicQues : questionList) {
			if (basicQues.getAllCode().equals(quesCode)) {
				quesId = basicQues.getQuestionId();
				break;
			}
		}
		return quesId;
	}

	/**
	 * 用于跳转等逻辑中，根据问题的code，得到所有的question
	 * @param quesCode
	 * @return
	 */
	public static ArrayList<BasicQuestionInfo> getQuestsByQuestCode(
			String quesCode) {
		// Compares the plain code, so every loop copy of a question is returned, for example Q3_i1
		// and Q3_i2, in list order. The result is an empty list when none match.
		ArrayList<BasicQuestionInfo> quests = new ArrayList<BasicQuestionInfo>();
		for (BasicQuestionInfo basicQues : questionList) {
			if (basicQues.getCode().equals(quesCode)) {
				quests.add(basicQues);
			}
		}
		return quests;
	}

	/**
	 * 用于跳转等逻辑中，根据问题的allCode，得到对应的question
	 * @param quesAllCode
	 * @return
	 */
	public static BasicQuestionInfo getQuestByQuestAllCode(String quesAllCode) {
		// Returns the first question whose allCode matches, or null.
		BasicQuestionInfo quest = null;
		for (BasicQuestionInfo basicQues : questionList) {
			if (basicQues.getAllCode().equals(quesAllCode)) {
				quest = basicQues;
				break;
			}
		}
		return quest;
	}

	/**
	 * 
	 * @param quesCode
	 * @return 问题下标，未找到时为-2
	 */
	public static int getQuestIndexByQuestCode(String quesCode) {
		// Returns -2 when nothing matches, which differs from jump's -1. indexOf scans the list
		// again for the matched object's position.
		int quesIndex = -2;
		for (BasicQuestionInfo basicQues : questionList) {
			if (basicQues.getAllCode().equals(quesCode)) {
				quesIndex = questionList.indexOf(basicQues);
				break;
			}
		}
		return quesIndex;
	}


	/**
	 * 根据所给出的问题code，获得当前的LoopSubMap中的相对应的question
	 * @param destQuestCode
	 * @return
	 */
	public static BasicQuestionInfo getQuestInCurrentLoopSubByCode(
			String destQuestCode) {
		BasicQuestionInfo rightParQuestion = null;
		// Codes with an _i suffix are looked up directly. An _s part is cut off to reach the
		// owning question. A bare code inside a loop picks the copy whose sub is the last one
		// entered for its parent loop.
		boolean hasInnerLoop = destQuestCode.contains("_i");
		boolean hasInnerMatrix = destQuestCode.contains("_s");
		// The "_s" part is cut out up to the first following "_i": Q1_s3_i2 becomes Q1_i2.
		if (hasInnerLoop && hasInnerMatrix) {
			int indexS = destQuestCode.indexOf("_s");
			int indexIEnd = destQuestCode.indexOf("_i", indexS);
			destQuestCode = destQuestCode.replace(
					destQuestCode.substring(indexS, indexIEnd), "");
			rightParQuestion = QuestionManager
					.getQuestByQuestAllCode(destQuestCode);
		} else if (hasInnerLoop) {
			rightParQuestion = QuestionManager.getQuestByQuestAllCode(destQuestCode);
		} else if (hasInnerMatrix) {
			// Example: Q4_s2 looks up Q4.
			String destParentCode = destQuestCode.substring(0,
					destQuestCode.indexOf("_s"));
			rightParQuestion = QuestionManager.getQuestByQuestAllCode(destParentCode);
		} else {
			ArrayList<BasicQuestionInfo> parQuestions = QuestionManager.getQuestsByQuestCode(destQuestCode);
			if (parQuestions != null && parQuestions.size() > 0) {
				// Only the first match's isLoopChild decides which path runs. In the loop path,
				// currentLoopSubMap must already hold a list for each copy's parent loop code,
				// filled by fillCurrentLoopMap as the walk entered that loop. Subs are compared by
				// reference, and clones share the loop's sub objects.
				if (parQuestions.get(0).isLoopChild()) {
					for (BasicQuestionInfo childQuest : parQuestions) {
						ArrayList<LoopSub> pastLoopSubs = currentLoopSubMap
								.get(childQuest.getParentLoopQuest().getCode());
						LoopSub currentSub = pastLoopSubs.get(pastLoopSubs.size() - 1);
						if (currentSub == childQuest.getCurrentLoopSub()) {
							rightParQuestion = childQuest;
							break;
						}
					}
				} else {
					rightParQuestion = getQuestByQuestAllCode(destQuestCode);
				}
			}
		}
		return rightParQuestion;
	}

	/**
	 * 
	 * 获取问题，根据问题ID
	 * @param destQuestionId
	 * @return
	 */
	public static BasicQuestionInfo GetQuestionByQuestId(long destQuestionId) {
		// Returns the first question with this id in list order, or null when none matches.
		BasicQuestionInfo targetQuestion = null;
		for (BasicQuestionInfo basicQues : questionList) {
			if (basicQues.getQuestionId() == destQuestionId) {
				targetQuestion = basicQues;
				break;
			}
		}
		return targetQuestion;
	}

	public static BasicQuestionInfo GetQuestionByQuestIdAndLoopSub(
			String destQuestCode, LoopSub destLoopSub) {
		// Matches the plain code and a reference-equal loop sub. A null destLoopSub therefore
		// matches a question that has no current loop sub.
		BasicQuestionInfo targetQuestion = null;
		for (BasicQuestionInfo basicQues : questionList) {
			if (basicQues.getCode().equals(destQuestCode)) {
				if (basicQues.getCurrentLoopSub() == destLoopSub) {
					targetQuestion = basicQues;
					break;
				}
			}
		}
		return targetQuestion;
	}

	/**
	 * @desc：保存照片\视频\录音到resource文件夹中。
	 * @param projectId
	 * @param respondentId
	 * @param answerNumber
	 * @param cloneFileName
	 * @param dataBytes
	 * @return boolean
	 * @exception
	 */

	public static boolean saveToAnswerDir(long projectId, long respondentId,
			int answerNumber, String cloneFileName, byte[] dataBytes) {
		// The bytes go into the respondent's resource folder under the given name, overwriting any
		// existing file. A failed createNewFile is only logged, and the write is still attempted;
		// false comes back only when opening or writing throws.
		MFRespondent mfRespondent = ManageFileManager.getManageFileManager().getRespondent(projectId, respondentId, answerNumber);
		String respFilePath = mfRespondent.getRespResourcePath();
		String cloneSavedPathStr = respFilePath + "/" + cloneFileName;
		File cloneFile = new File(cloneSavedPathStr);
		if (!cloneFile.exists()) {
			try {
				cloneFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(cloneFile);
			// The whole array is written, from offset 0 through its length.
			outputStream.write(dataBytes, 0, dataBytes.length);
		} catch (Exception exception) {
			exception.printStackTrace();
			return false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * 判断问题所在的各层循环的loopSub是否都在当前展开的循环中
	 * @param currentBasicQuesInfo
	 * @return
	 */
	public static boolean isIncurrentLoop(BasicQuestionInfo currentBasicQuesInfo) {
		// Climbs through the parent loops of the question. It returns false as soon as one level's
		// sub is missing from the list recorded for that loop, and true otherwise; a question
		// outside any loop returns true at once. fillCurrentLoopMap only reorders those lists, so
		// any sub entered earlier still counts as current.
		BasicQuestionInfo currentLoopQuest = currentBasicQuesInfo;
		while (true) {
			if (currentLoopQuest.isLoopChild()) {
				LoopSub currentLoopSub = currentLoopQuest.getCurrentLoopSub();
				LoopQuestionInfo parentLoop = currentLoopQuest
						.getParentLoopQuest();
				if (parentLoop == null) {
					break;
				}
				ArrayList<LoopSub> currentSubs = currentLoopSubMap
						.get(parentLoop.getCode());

				if (currentSubs.contains(currentLoopSub)) {
					currentLoopQuest = currentLoopQuest.getParentLoopQuest();
					continue;
				} else {
					return false;
				}

			} else {
				break;
			}
		}
		return true;
	}

	/**
	 * @desc：保存照片\视频\录音到resource文件夹中。
	 * @param pjId
	 * @param respId
	 * @param answerCount
	 * @param dataOutput
	 * @param cloneFileName
	 * @return 保存的文件名
	 * @exception
	 */

	public static String saveToAnswerDir(long pjId, long respId,
			int answerCount, ByteArrayOutputStream dataOutput,
			String cloneFileName) {

		// The file name is returned whether or not the write succeeded; an I/O failure is only
		// logged. On success the source stream is closed as well.
		MFRespondent mfRespondent = ManageFileManager.getManageFileManager().getRespondent(pjId, respId, answerCount);
		String respFilePath = mfRespondent.getRespResourcePath();
		String cloneSavedPathStr = respFilePath + "/" + cloneFileName;
		File cloneFile = new File(cloneSavedPathStr);
		if (!cloneFile.exists()) {
			try {
				cloneFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(cloneFile);
			outputStream.write(dataOutput.toByteArray());
			outputStream.close();
			dataOutput.close();
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException exception) {
			exception.printStackTrace();

		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		}
		return cloneFileName;
	}


	/**
	 * Recreates the stack after release has set it to null.
	 */
	public static void addQuestionStack(Activity activity) {
		if(questionStack == null) {
			questionStack = new Stack<SoftReference<Activity>>();
		}
		questionStack.add(new SoftReference<Activity>(activity));
	}


	/**
	 * 将原始问卷中的问题转换为运行时所需格式
	 * 
	 * @param pjId
	 * @param respId
	 * @param answerNumber
	 */
	public static Project convertRunTimeQuestList(final long pjId,
			final long respId, final int answerNumber) {
		// Builds the runtime questionnaire from the editable project in four passes. First it
		// hangs page children on their pages. Then it clones loop children once per loop sub and
		// flattens nested loops. Last it inlines each page's children right after the page.
		HashMap<Long, PageQuestionInfo> currenPageMap = new HashMap<Long, PageQuestionInfo>();

		// 获取运行时问卷对象
		final String rumTimeFilePath = MFRespondent
				.getRuntimeProjectFilePath(pjId, respId, answerNumber);
		String editFilePath = MFProject.getEditProjectFilePath(pjId);
		// 获取原始问卷对象
		final Project p = FileTools.deProjectSerializ(pjId, editFilePath);
		ArrayList<BasicQuestionInfo> originalQuestionList = p
				.getQuestionnaire();
		if (originalQuestionList != null) {
			// 简化后的问卷集合
			ArrayList<BasicQuestionInfo> runtimeQuestionList = new ArrayList<BasicQuestionInfo>();
			// 缓存format过程中的问题
			ArrayList<BasicQuestionInfo> tempQuestionList = new ArrayList<BasicQuestionInfo>();
			// 把page下的问题挂到对应的page上，其余问题放进缓存集合
			for (BasicQuestionInfo basicQuestionInfo : originalQuestionList) {
				if (basicQuestionInfo instanceof PageQuestionInfo) {// page直接存起来
					tempQuestionList.add(basicQuestionInfo);
					currenPageMap.put(basicQuestionInfo.getQuestionId(),
							(PageQuestionInfo) basicQuestionInfo);
				} else {
					// A question is attached to a page only when that page appeared earlier in the
					// list. It then leaves the flat list. A parentId not found among the pages
					// seen so far, such as a loop's id, keeps the question in the flat list.
					if (basicQuestionInfo.getParentId() != 0L) {// 在当前page下
						PageQuestionInfo parentQuestion = currenPageMap
								.get(basicQuestionInfo.getParentId());
						if (parentQuestion != null) {
							basicQuestionInfo.setParentPageQuest(parentQuestion);
							parentQuestion.getChildQuestions().add(
									basicQuestionInfo);
							continue;
						}
					}
					tempQuestionList.add(basicQuestionInfo);
				}
			}

			BasicQuestionInfo currentLoopQuest = null;
			for (BasicQuestionInfo basicQuestionInfo : tempQuestionList) {
				// After the first loop head, any question flagged as a loop child is dropped,
				// because transformLoop has already produced its clones. transformLoop sets that
				// flag on the originals it collects, before this pass reaches them.
				if (currentLoopQuest != null && basicQuestionInfo.isLoopChild()) {// 循环子题，略过------在遇到loop父题的时候会对其生成子题
					continue;
				}
				if (basicQuestionInfo instanceof LoopQuestionInfo) {// loop父题要进行转换
					currentLoopQuest = (LoopQuestionInfo) basicQuestionInfo;
					runtimeQuestionList.add(currentLoopQuest);
					ArrayList<BasicQuestionInfo> transformedLoopQuestionList = null;
					try {
						transformedLoopQuestionList = transformLoop(
								(LoopQuestionInfo) basicQuestionInfo,
								tempQuestionList);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					((LoopQuestionInfo) basicQuestionInfo)
							.setChildQuestions(transformedLoopQuestionList);// 替换转换之后的子题
					// Each loop head is followed directly by its clones, in the order of sub and
					// then child.
					runtimeQuestionList.addAll(transformedLoopQuestionList);
				} else {
					runtimeQuestionList.add(basicQuestionInfo);
				}
			}

			tempQuestionList.clear();
			tempQuestionList.addAll(runtimeQuestionList);
			runtimeQuestionList.clear();

			// A nested loop head, being a loop child, is added once above, and its non-loop
			// descendants are appended right after it. expandLoop adds no loop heads, so deeper
			// heads stay out of the list.
			for (BasicQuestionInfo basicQuestionInfo : tempQuestionList) {
				runtimeQuestionList.add(basicQuestionInfo);
				if (basicQuestionInfo.isLoopChild()
						&& basicQuestionInfo instanceof LoopQuestionInfo) {
					expandLoop(basicQuestionInfo, runtimeQuestionList);
				}
			}


			// 展开page下的问题
			for (int i = 0; i < runtimeQuestionList.size();) {
				BasicQuestionInfo basicQuestionInfo = runtimeQuestionList
						.get(i);
				if (basicQuestionInfo == null) {
					i++;
					continue;
				}
				if (basicQuestionInfo instanceof PageQuestionInfo) {
					ArrayList<BasicQuestionInfo> childQuests = ((PageQuestionInfo) basicQuestionInfo)
							.getChildQuestions();
					runtimeQuestionList.addAll(i + 1, childQuests);
					i = i + childQuests.size() + 1;
				} else {
					i++;
				}
			}
			

			// 设置运行时问卷集合
			p.setQuestionnaire(runtimeQuestionList);
	
			// 写入存储卡
			Runnable saveRun = new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						FileTools.saveObjectFile(p, rumTimeFilePath);
					}
				}
			};
			ThreadPool.execute(saveRun);
			currenPageMap.clear();
		}
		return p;
	}

	private static void expandLoop(BasicQuestionInfo loopQuest,
			ArrayList<BasicQuestionInfo> runtimeQuestionList) {
		// A loop is replaced by its descendants, recursively. Only non-loop questions are
		// appended, in child order.
		if (loopQuest instanceof LoopQuestionInfo) {
			ArrayList<BasicQuestionInfo> loopChilds = ((LoopQuestionInfo) loopQuest)
					.getChildQuestions();
			for (BasicQuestionInfo loopChild : loopChilds) {
				expandLoop(loopChild, runtimeQuestionList);
			}
		} else {
			runtimeQuestionList.add(loopQuest);
		}
	}

	/**
	 * 将原始问卷中的loop题进行扩充
	 * 
	 * @param loopQuest
	 *            当前loop
	 * @param orignalQuestionList
	 *            原始问卷集合
	 * @return
	 * @throws CloneNotSupportedException
	 */
	private static ArrayList<BasicQuestionInfo> transformLoop(
			LoopQuestionInfo loopQuest,
			ArrayList<BasicQuestionInfo> orignalQuestionList)
			throws CloneNotSupportedException {
		// Children are questions after the loop in the flat list whose parentId is the loop's id,
		// and each is flagged as a loop child. The child order is shuffled once, when random, so
		// every sub sees the same order. Each sub then gets a clone of every child, with the loop
		// and the sub set on it.
		ArrayList<BasicQuestionInfo> loopChilds = new ArrayList<BasicQuestionInfo>();
		int currLoopIndex = orignalQuestionList.indexOf(loopQuest); // 当前loop题的下标
		for (int i = currLoopIndex + 1; i < orignalQuestionList.size(); i++) {
			BasicQuestionInfo basicQuestionInfo = orignalQuestionList.get(i);
			if (basicQuestionInfo.getParentId() == loopQuest.getQuestionId()) {
				basicQuestionInfo.setLoopChild(true);
				loopChilds.add(basicQuestionInfo);
			}
		}
		if (loopQuest.getQuestionOrder() == OptionOrder.Random) { // 将要展开的题进行随机
			Collections.shuffle(loopChilds);
		}
		ArrayList<LoopSub> subs = loopQuest.getSubs();
		if (loopQuest.getSubOrder() == OptionOrder.Random) { // 将要展开的loopSub进行随机
			subs = randomLoopSubs(subs);
		}
		ArrayList<BasicQuestionInfo> expandedLoopChildList = new ArrayList<BasicQuestionInfo>(); // 单层loop展开后的问题
		for (LoopSub loopSub : subs) { // 按照展开的loopSub依次克隆子项loop
			for (BasicQuestionInfo childBasicQuestionInfo : loopChilds) {
				BasicQuestionInfo cloneChild = (BasicQuestionInfo) childBasicQuestionInfo
						.clone();
				cloneChild.setParentLoopQuest(loopQuest);
				cloneChild.setCurrentLoopSub(loopSub);

				expandedLoopChildList.add(cloneChild);

				// A nested loop clone, whose parent and sub were just set, is expanded recursively
				// and keeps its expanded children.
				if (cloneChild instanceof LoopQuestionInfo) {
					LoopQuestionInfo cloneChildLoop = (LoopQuestionInfo) cloneChild;
					ArrayList<BasicQuestionInfo> transformLoop = transformLoop(
							cloneChildLoop, orignalQuestionList);
					cloneChildLoop.setChildQuestions(transformLoop);
				} else if (cloneChild instanceof PageQuestionInfo) {
					// Each page child gets the loop-suffixed allCode and the sub on the child
					// object, then is cloned, so the clone carries both. The page copy receives
					// the list of clones.
					PageQuestionInfo pageQuestInfo = (PageQuestionInfo) cloneChild;
					ArrayList<BasicQuestionInfo> collect = new ArrayList<BasicQuestionInfo>();
					for (BasicQuestionInfo childQuesstInfo : pageQuestInfo
							.getChildQuestions()) {
						String originalCode = childQuesstInfo.getCode();
						BasicQuestionInfo tempParentQuest = loopQuest;
						while (tempParentQuest != null
								&& tempParentQuest.getCurrentLoopSub() != null) {
							originalCode += ("_i" + tempParentQuest
									.getCurrentLoopSub().getCode());
							tempParentQuest = tempParentQuest
									.getParentLoopQuest();
						}
						originalCode += ("_i" + loopSub.getCode());
						childQuesstInfo.setAllCode(originalCode);
						childQuesstInfo.setCurrentLoopSub(loopSub);
						BasicQuestionInfo childQuestClone = (BasicQuestionInfo) childQuesstInfo
								.clone();
						collect.add(childQuestClone);
					}
					pageQuestInfo.setChildQuestions(collect);
				} else {
					// The suffix lists the sub of each enclosing loop copy, then this loop's sub.
					// Example: child Q7 in a top-level loop with sub 2 gives Q7_i2. In an inner
					// loop whose head copy sits in outer sub 1, inner sub 3 gives Q7_i1_i3.
					String originalCode = cloneChild.getCode();
					BasicQuestionInfo tempParentQuest = loopQuest;
					while (tempParentQuest != null
							&& tempParentQuest.getCurrentLoopSub() != null) {
						originalCode += ("_i" + tempParentQuest
								.getCurrentLoopSub().getCode());
						tempParentQuest = tempParentQuest.getParentLoopQuest();
					}
					originalCode += ("_i" + loopSub.getCode());
					cloneChild.setAllCode(originalCode);
				}
			}
		}
		return expandedLoopChildList;
	}

	/**
	 * 将loopSub按照项的随机方式进行随机，keepPosition的项保持原位置
	 * @param loopSubs
	 * @return
	 */
	@SuppressLint("UseSparseArrays")
	private static ArrayList<LoopSub> randomLoopSubs(List<LoopSub> loopSubs) {
		// Subs whose keepPosition is true stay at their original index, and the rest fill the
		// other slots in random order. Example: [A, B(keep), C, D(keep)] fixes B at 1 and D at 3,
		// leaving A and C to fill 0 and 2.
		int allSize = loopSubs.size();
		int skipKeepPosition = 0;
		ArrayList<LoopSub> loopSubList = new ArrayList<LoopSub>(loopSubs);
		ArrayList<LoopSub> randomedList = new ArrayList<LoopSub>();
		HashMap<Integer, LoopSub> keepPositionLoopSub = new HashMap<Integer, LoopSub>();
		for (int i = 0; i < loopSubList.size();) {
			LoopSub loopSub = loopSubList.get(i);
			try {
				// keepPosition is read through reflection from the field declared under that name
				// on the sub's class, with access forced on.
				Field field = loopSubList.get(i).getClass()
						.getDeclaredField("keepPosition");
				field.setAccessible(true);
				if (field.getBoolean(loopSub)) {
					// i + skipKeepPosition restores the original index, because each removal
					// shifts the later items left by one.
					keepPositionLoopSub.put(i + skipKeepPosition, loopSub);
					skipKeepPosition++;
					loopSubList.remove(loopSub);
				} else {
					i++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Each slot takes the kept sub for that index if there is one; otherwise a random
		// remaining sub is taken and removed, so none repeats.
		while (randomedList.size() < allSize) {
			int currUnkeepPoIndex = randomedList.size();
			LoopSub keepPositionSub = keepPositionLoopSub
					.get(currUnkeepPoIndex);
			LoopSub randomOptionInfo = null;
			if (keepPositionSub != null) {
				randomedList.add(keepPositionSub);
			} else {
				int randomIndex = new Random().nextInt(loopSubList.size());
				randomOptionInfo = loopSubList.get(randomIndex);
				randomedList.add(randomOptionInfo);
				loopSubList.remove(randomOptionInfo);
			}
		}
		return randomedList;
	}

	/**
	 * 获取当前问题转换的放在dataInfo中的code
	 * 
	 * @param qusAllCode
	 * @param subCode
	 * @param isOther
	 * @param otherCode
	 * @param isSub
	 * @return
	 */
	public static String getDataCode(String qusAllCode, String subCode,
			boolean isOther, String otherCode, boolean isSub) {
		// Builds the answer data code by putting the sub and other parts before any loop suffix.
		// Example: Q2_i3 with sub 5 gives Q2_s5_i3. Adding isOther with isSub false and otherCode
		// 9 gives Q2_s5_9_other_i3, and with isSub true gives Q2_s5_other_i3.
		String rt = "";
		int index = qusAllCode.indexOf("_i");
		if (index != -1) {
			String fstCode = qusAllCode.substring(0, index);
			String sndCode = qusAllCode.substring(index);
			if (isOther) {
				if (isSub)
					rt = fstCode + "_s" + subCode + "_other" + sndCode;
				else
					rt = fstCode + "_s" + subCode + "_" + otherCode + "_other"
							+ sndCode;
			} else {
				rt = fstCode + "_s" + subCode + sndCode;
			}
		} else {
			if (isOther) {
				if (isSub)
					rt = qusAllCode + "_s" + subCode + "_other";
				else
					rt = qusAllCode + "_s" + subCode + "_" + otherCode
							+ "_other";
			} else {
				rt = qusAllCode + "_s" + subCode;
			}
		}
		return rt;
	}

	/**
	 * 获取当前问题转换的放在dataInfo中的code
	 * 
	 * @param qusAllCode
	 * @param otherCode
	 * @return
	 */
	public static String getDataCode(String qusAllCode, String otherCode) {
		// Puts the other part before any loop suffix. Example: Q2_i3 with otherCode 9 gives
		// Q2_9_other_i3, and Q2 without a suffix gives Q2_9_other.
		String rt = "";
		int index = qusAllCode.indexOf("_i");
		if (index != -1) {
			String headCode = qusAllCode.substring(0, index);
			String endCode = qusAllCode.substring(index);
			rt = headCode + "_" + otherCode + "_other" + endCode;
		} else {
			rt = qusAllCode + "_" + otherCode + "_other";
		}
		return rt;
	}

}
