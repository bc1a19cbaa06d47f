/*
 * Hosts a two-tab points wall on top of PageViewActivity, with a bottom strip that opens the
 * rule-explanation dialog. onCreate reads the serialized AdClient from the launching intent, and
 * setFragment puts that same client into both TaskFragment tabs; the two tabs differ only in the
 * tab index in their arguments. The screen starts with the progress bar showing. onLoadFinish
 * passes a non-null PointWallStyle to updateStyle, which reveals the title bar and content and
 * applies the style's colours and title, using fixed defaults for empty fields. Both the back key
 * and the finish callback open a confirmation dialog, and only its positive button ends the
 * activity.
 */
package com.telreto;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telreto.bean.AdClient;
import com.telreto.bean.PointWallStyle;
import com.telreto.constant.Resource;
import com.telreto.fragment.TaskFragment;
import com.telreto.fragment.TaskFragment.OnLoadFinishListener;
import com.telreto.util.MyLogger;
import com.telreto.util.StringUtils;

import java.util.LinkedHashMap;

public class PointsActivity extends PageViewActivity implements OnClickListener,
												OnActivityFinishListener, OnLoadFinishListener{

	/**
	 * Holds the dialog from the latest about click; each click replaces it with a new instance.
	 */
	private RuleExplainDialog ruleDialog;
	/**
	 * Taken from the intent extra "client" and passed unchanged to both tabs; it is null if the
	 * extra is absent.
	 */
	private AdClient adClient;
	/**
	 * Argument key under which each TaskFragment receives its tab index: 1 for the task list and 2
	 * for extra rewards.
	 */
	public static final String TAB_INDEX_KEY = "tabIndex";
	public static final int TAB_TASK_INDEX = 1;
	public static final int TAB_EXTRA_INDEX = 2;
	
	/**
	 * The negative button has no listener, so it only closes the dialog and the user stays; the
	 * positive button finishes the activity through ExitDialogListener.
	 */
	private void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PointsActivity.this);
		builder.setMessage("免费下载应用就可以获得金币，您不再看看吗？？").setTitle("提示")
				.setNegativeButton("好的，我再看看", null)
				.setPositiveButton("不了，谢谢", new ExitDialogListener(this));
		builder.create().show();
	}

	/**
	 * Builds a black strip pinned to the bottom of contentView, with the logo on the left and the
	 * rule-explanation link on the right.
	 */
	private void addExplainEntry(){
		RelativeLayout relativeLayout = new RelativeLayout(this);
		LayoutParams stripParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		stripParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.setBackgroundColor(Color.BLACK);
		relativeLayout.setPadding(dipToPx(5), dipToPx(5), dipToPx(5), dipToPx(5));
		ImageView logoView = new ImageView(this);
		Bitmap logoBitmap = Resource.getBitmapFromRes("/assets/com.telreto.bottom_logo.png");
		logoView.setImageBitmap(logoBitmap);
		logoView.setScaleType(ScaleType.CENTER);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayout.addView(logoView, layoutParams);
		TextView aboutButton = new TextView(this);
		// This id routes clicks on the text to the about branch of onClick.
		aboutButton.setId(R.id.about);
		aboutButton.setOnClickListener(this);
		Bitmap aboutIcon = Resource.getBitmapFromRes("/assets/com.telreto.problem_desc.png");
		BitmapDrawable bd = new BitmapDrawable(aboutIcon);
		// setCompoundDrawables draws with the bounds already set on the drawable, so the icon
		// needs explicit 16 dip square bounds to appear beside the 12sp text.
		bd.setBounds(0, 0, dipToPx(16), dipToPx(16));
		aboutButton.setCompoundDrawablePadding(dipToPx(5));
		aboutButton.setCompoundDrawables(bd, null, null, null);
		aboutButton.setText("赚取积分说明");
		aboutButton.setTextSize(12);
		aboutButton.setTextColor(Color.WHITE);
		LayoutParams aboutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		aboutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		aboutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		aboutParams.rightMargin = dipToPx(15);
		relativeLayout.addView(aboutButton, aboutParams);

		contentView.addView(relativeLayout, stripParams);
	}
	

	@Override
	protected void initView() {
		super.initView();
		// The strip is appended after whatever the base initView has built.
		addExplainEntry();
	}

	@Override
	public void onClick(View v) {
		// Only the about id opens a dialog; feedback only logs, and any other id is ignored.
		switch (v.getId()) {
		case R.id.about:
			MyLogger.jLog().d("about->");
			// The dialog is rebuilt on every click, so its density and theme colour are read again
			// each time.
			ruleDialog = new RuleExplainDialog(PointsActivity.this);
			ruleDialog.show();
		break;
		case R.id.feedback:
			MyLogger.jLog().d("feedback->");
		break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// adClient is assigned before super.onCreate. setFragment copies it into both tabs'
		// arguments and would pass null if it ran before this assignment.
		Intent intent = getIntent();
		adClient = (AdClient)intent.getSerializableExtra("client");
		super.onCreate(savedInstanceState);
		// The progress bar stays visible until updateStyle hides it, which happens only for a
		// non-null style.
		mProgressBar.setVisibility(View.VISIBLE);
		// Routes the base activity's finish callback to onFinish, which asks for confirmation
		// instead of finishing.
		setOnActivityFinishListener(this);
	}

	@Override
	public void onFinish() {
			// Shows the prompt instead of finishing; the activity ends only from the dialog's
			// positive button.
			showExitDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the same confirmation as onFinish and goes no further, so the key does not
		// finish the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLoadFinish(PointWallStyle style) {
		// A null style leaves the progress bar showing and the title bar and content as they were.
		if(style!=null){
			updateStyle(style);
		}
		
	}

	@Override
	protected LinkedHashMap<String, Fragment> setFragment() {
		// Both bundles carry the same client; only the tab index differs, 1 for the task list and
		// 2 for extra rewards.
		Bundle taskBundle = new Bundle();
		taskBundle.putSerializable("client", adClient);
		taskBundle.putInt(PointsActivity.TAB_INDEX_KEY, PointsActivity.TAB_TASK_INDEX);//任务列表
		
		Bundle extraBundle = new Bundle();
		extraBundle.putSerializable("client", adClient);
		extraBundle.putInt(PointsActivity.TAB_INDEX_KEY, PointsActivity.TAB_EXTRA_INDEX);//额外奖励
		
		// A LinkedHashMap keeps insertion order, so the task list tab comes before the extra
		// rewards tab.
		LinkedHashMap<String, Fragment> map = new LinkedHashMap<String, Fragment>();
		TaskFragment taskFragment = new TaskFragment();
		TaskFragment extraFragment = new TaskFragment();
		taskFragment.setArguments(taskBundle);
		extraFragment.setArguments(extraBundle);
		map.put("任务列表", taskFragment);
		map.put("额外奖励", extraFragment);
		return map;
	}
	
	/**
	 * 更新样式
	 * @param style
	 */
	public void updateStyle(PointWallStyle style){
		// Visibility changes come first, so the title bar and content are revealed even if a later
		// Color.parseColor throws.
		titleBarLayout.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		// Each field falls back to a fixed default when empty. A non-empty value goes through
		// Color.parseColor, which accepts forms such as #RRGGBB or #AARRGGBB and throws
		// IllegalArgumentException on text it cannot parse.
		if(StringUtils.isEmpty(style.getBackground())){
			titleBarLayout.setBackgroundColor(Color.RED);
		}else{
			titleBarLayout.setBackgroundColor(Color.parseColor(style.getBackground()));
		}
		
		if(StringUtils.isEmpty(style.getWallListTitle())){
			title.setText("精品应用");
		}else{
			title.setText(style.getWallListTitle());
		}
		
		// The tab text colour field sets the colour of the page title's text.
		if(StringUtils.isEmpty(style.getTabTextColor())){
			title.setTextColor(Color.WHITE);
		}else{
			title.setTextColor(Color.parseColor(style.getTabTextColor()));
		}
		
		// Unlike the other fields, the indicator colour is passed to setTabLineColor as text
		// rather than parsed here; the default is #009900.
		if(StringUtils.isEmpty(style.getTabInditBackground())){
			tabLineLayout.setTabLineColor("#009900");
		}else{
			tabLineLayout.setTabLineColor(style.getTabInditBackground());
		}
		
		
		if(StringUtils.isEmpty(style.getTabBackground())){
			radioGroup.setBackgroundColor(Color.WHITE);
		}else{
			radioGroup.setBackgroundColor(Color.parseColor(style.getTabBackground()));
		}
	}
	
}
