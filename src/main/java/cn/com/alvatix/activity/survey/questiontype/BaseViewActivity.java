/*
 * Hosts the questions of the current page as embedded activities of this ActivityGroup. Each
 * page's ids and views are kept on a stack, so going back shows the earlier views with their
 * answers still in them. Next runs checkAnswer on every question of the page, then clears and runs
 * the tag json, then saves; only when all succeed does QuestionManager show the next page through
 * startActivityListener. Back restores the question pointer saved with the earlier page; the stop
 * button and the back key both pause through QuestionManager.
 */
package cn.com.alvatix.activity.survey.questiontype;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.alvatix.survey.R;
import cn.com.alvatix.survey.comparevalue.LabelJsonExecutionUtils;
import cn.com.alvatix.survey.manager.QuestionManager;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 问卷的容器: 当前页的问题(单题, 或一个page的全部问题)以ActivityGroup方式嵌入显示, 其getParent()
 * 即本页面。下一题经QuestionManager.goToNextQuestion; 上一题重新显示保留着的上一页, 答案仍在其中。
 */
public class BaseViewActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Static handle, set in onCreate, to the last container created.
	 */
	public static BaseViewActivity context;
	/** 发起startActivityForResult的问题页面, 结果转给它的myOnActivityResult */
	public BaseQuestionActivity curQuestionActivity;
	private LinearLayout baseview_container;
	/** 已显示的页, 最后一个为当前页 */
	private Stack<Page> pages = new Stack<Page>();
	/**
	 * Only ever increases, so every embedded activity gets a new id, even after going back.
	 */
	private int questionCount;

	/**
	 * QuestionManager用来显示下一题(或一页问题)
	 */
	public interface StartActivityListener {
		void startActivity(Intent intent);

		void startPageActivity(ArrayList<Intent> intentList);
	}

	/** 一页: 其问题页面的id和视图, 以及显示时的问题指针 */
	private static class Page {
		/**
		 * Copied when showPage creates the page, before the page's questions are started, and
		 * restored by previousQuestion.
		 */
		int questionPointer = QuestionManager.questionPointer;
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<View> views = new ArrayList<View>();
	}

	private StartActivityListener startActivityListener = new StartActivityListener() {
		@Override
		public void startActivity(Intent intent) {
			ArrayList<Intent> intentList = new ArrayList<Intent>();
			intentList.add(intent);
			showPage(intentList);
		}

		@Override
		public void startPageActivity(ArrayList<Intent> intentList) {
			showPage(intentList);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baseview);
		context = this;
		QuestionManager.addQuestionStack(this);
		baseview_container = (LinearLayout) findViewById(R.id.baseview_container);
		((TextView) findViewById(R.id.tv_head_title)).setText(QuestionManager.projectBasicInfo.getName());
		findViewById(R.id.iv_back_head).setOnClickListener(this);
		findViewById(R.id.stop_btn).setOnClickListener(this);
		findViewById(R.id.next_btn).setOnClickListener(this);
		// Shows the first question or page through startActivityListener.
		QuestionManager.goToNextQuestion(this, startActivityListener);
	}

	/**
	 * 显示一页问题, 上一页保留以便返回
	 */
	private void showPage(ArrayList<Intent> intentList) {
		Page page = new Page();
		// Only the container is cleared; the previous page keeps its views and activities on the
		// stack.
		baseview_container.removeAllViews();
		for (Intent intent : intentList) {
			String id = String.valueOf(++questionCount);
			// The question runs as a local activity under its id, and its window's decor view is
			// shown in the container.
			View view = getLocalActivityManager().startActivity(id, intent).getDecorView();
			page.ids.add(id);
			page.views.add(view);
			baseview_container.addView(view);
		}
		pages.push(page);
	}

	/**
	 * 下一题: 当前页每个问题依次验证答案、执行标签json、保存答案, 全部通过后显示下一题
	 */
	public void nextQuestion() {
		ArrayList<BaseQuestionActivity> questions = new ArrayList<BaseQuestionActivity>();
		for (String id : pages.peek().ids) {
			questions.add((BaseQuestionActivity) getLocalActivityManager().getActivity(id));
		}
		// Every question is checked before any json runs or any answer is saved, so one invalid
		// answer leaves nothing on the page saved.
		for (BaseQuestionActivity question : questions) {
			if (!question.checkAnswer()) {
				return;
			}
		}
		// 每次下一题都重新执行标签json
		LabelJsonExecutionUtils.clearData();
		for (BaseQuestionActivity question : questions) {
			if (!question.parseAndExecuteJson()) {
				// smExecution shows the message the failed tag json left.
				LabelJsonExecutionUtils.smExecution.showMessage(this);
				return;
			}
		}
		for (BaseQuestionActivity question : questions) {
			if (!question.saveAnswer()) {
				return;
			}
		}
		QuestionManager.goToNextQuestion(this, startActivityListener);
	}

	/**
	 * 上一题: 关闭当前页, 重新显示上一页并恢复其问题指针
	 */
	private void previousQuestion() {
		// The first page has nothing before it.
		if (pages.size() < 2) {
			return;
		}
		for (String id : pages.pop().ids) {
			// The current page's questions are finished, since going back shows the earlier page's
			// questions.
			getLocalActivityManager().destroyActivity(id, true);
		}
		Page page = pages.peek();
		// Putting the pointer back lets the next goToNextQuestion continue from the page shown
		// again.
		QuestionManager.questionPointer = page.questionPointer;
		baseview_container.removeAllViews();
		for (View view : page.views) {
			baseview_container.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		int ItemId = v.getId();
		if (ItemId == R.id.next_btn) {
			nextQuestion();
		} else if (ItemId == R.id.iv_back_head) {
			previousQuestion();
		} else if (ItemId == R.id.stop_btn) {
			QuestionManager.pause();
		}
	}

	/**
	 * 返回键同停止按钮一样结束问卷
	 */
	@Override
	public void onBackPressed() {
		// The back key does not go to the previous question; it pauses the survey just as the stop
		// button does.
		QuestionManager.pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		curQuestionActivity.myOnActivityResult(requestCode, resultCode, data);
	}
}
