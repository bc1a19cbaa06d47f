/*
 * Shows a full-screen help dialog, built entirely in code, that explains how points are earned.
 * onCreate first reads the screen density and a theme colour stored under the "config" preference.
 * It then builds a white RelativeLayout holding a title bar with a close button, a tip banner and
 * three question-and-answer blocks, each placed below the view added before it by id. dipToPx
 * depends on density, so initParams must run before any view is built. The close button dismisses
 * the dialog through RuleExplainDialogCloseListener.
 */
package com.telreto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telreto.constant.Resource;
import com.telreto.util.PreferenceUtil;
import com.telreto.util.StringUtils;

/**
 * 规则说明
 * 
 */
public class RuleExplainDialog extends Dialog {

	/**
	 * The root content view; every block is added here and positioned by RelativeLayout rules
	 * keyed on the ids of earlier blocks.
	 */
	private RelativeLayout rootLayout;
	/**
	 * Title bar height in dip, converted to pixels when the bar's layout params are built.
	 */
	public static final int TITLE_BAR_HEIGHT = 48;
	protected RelativeLayout titleBarLayout;
	/**
	 * Screen density factor. It stays 0 until initParams runs, and until then dipToPx returns 0
	 * for every input.
	 */
	private float density;
	/**
	 * The colour from the config preference, or red when that value is empty; used for the title
	 * bar, the tip banner and the question text.
	 */
	private int themeColor;	
	
	private void addTitleBar() {
		titleBarLayout = new RelativeLayout(getContext());
		titleBarLayout.setBackgroundColor(themeColor);
		// This id is the anchor that addTipView places the tip banner below.
		titleBarLayout.setId(R.id.title_bar);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				dipToPx(TITLE_BAR_HEIGHT));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		ImageView backButton = new ImageView(getContext());

		// Two ARGB strings, fully transparent and black at alpha 0x33 (about 20%), handed to
		// Resource.CreateBackgroundDrawable for the button background.
		String bgColor = "#00000000";
		String pressedColor = "#33000000";

		backButton.setBackgroundDrawable(Resource.CreateBackgroundDrawable(
				bgColor, pressedColor));
		backButton.setPadding(dipToPx(10), dipToPx(0), dipToPx(10), dipToPx(0));
		backButton.setOnClickListener(new RuleExplainDialogCloseListener(this));
		LayoutParams leftParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setScaleType(ScaleType.CENTER);
		setBackImg(backButton);	
		titleBarLayout.addView(backButton, leftParams);
				
		TextView title = new TextView(getContext());
		title.setTextSize(18);
		title.setText("赚取积分说明");
		title.setTextColor(Color.WHITE);
		LayoutParams centerParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleBarLayout.addView(title, centerParams);
		
		// The bar's params are built at the start but applied here, once its children are in
		// place.
		rootLayout.addView(titleBarLayout, layoutParams);
	}
	
	private void addTipView(){
		TextView tipView=new TextView(getContext());
		// txt_item_one is the anchor the first question block is placed below.
		tipView.setId(R.id.txt_item_one);
		tipView.setBackgroundColor(themeColor);
		tipView.setText("示例积分墙");
		tipView.setTextSize(16);
		tipView.setTextColor(Color.WHITE);
		tipView.setGravity(Gravity.CENTER);
		tipView.setPadding(dipToPx(10), dipToPx(5), dipToPx(10), dipToPx(5));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// Margins of 15 dip at the sides, 20 dip above to clear the title bar and 15 dip below.
		layoutParams .setMargins(dipToPx(15), dipToPx(20), dipToPx(15), dipToPx(15));	
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW,R.id.title_bar);
		rootLayout.addView(tipView,layoutParams);
	}
	
	/**
	 * 添加问答项
	 * @param itemid 该项的id
	 * @param title 问题
	 * @param content 回答
	 * @param topid 位于其下方的视图id
	 */
	private void addQuestionItem(int itemid,String title ,String content,int topid){
		// Each block stacks below topid, so calls must run in order, each passing the previous
		// block's id. The vertical LinearLayout shows the question in the theme colour above the
		// black answer.
		LinearLayout textLayout = new LinearLayout(getContext());
		textLayout.setId(itemid);
		textLayout.setBackgroundColor(Color.parseColor("#F6F5F5"));
		textLayout.setPadding(dipToPx(10), dipToPx(10), dipToPx(10), dipToPx(10));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView questionView = new TextView(getContext());
		questionView.setTextColor(themeColor);
		questionView.setText(title);
		textLayout.addView(questionView);
		
		TextView answerView = new TextView(getContext());
			// A 10 dip top padding separates the answer from the question.
			answerView.setPadding(0,dipToPx(10), 0, 0);
		answerView.setTextColor(Color.BLACK);
		answerView.setText(content);
		textLayout.addView(answerView);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(dipToPx(15),dipToPx(10), dipToPx(10), dipToPx(15));
		layoutParams.addRule(RelativeLayout.BELOW,topid);
		rootLayout.addView(textLayout, layoutParams);
	}
	
	public RuleExplainDialog(Context context) {
		// Theme_Black_NoTitleBar is a non-floating theme, so the dialog window fills the screen
		// without a frame title.
		super(context, android.R.style.Theme_Black_NoTitleBar);
	}

	/**
	 * Example: with density 1.5, dipToPx(48) = round(72.0) = 72 and dipToPx(5) = round(7.5) = 8,
	 * because Math.round rounds halves up.
	 */
	public int dipToPx(int dip) {
		return Math.round(dip * density);
	}

	private void initParams() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// WallItem reads the same config preference, but here an empty value falls back to red. A
		// malformed value makes Color.parseColor throw, which fails onCreate.
		String themeColorText = PreferenceUtil.getData(getContext(),"config");
		if(StringUtils.isEmpty(themeColorText)){
			themeColor = Color.parseColor("#FF0000");
		}else{
			themeColor = Color.parseColor(themeColorText);
		}
		
	}

	private void initRootView() {
		rootLayout = new RelativeLayout(getContext());
		rootLayout.setBackgroundColor(Color.WHITE);
	}
	
	private void initView(){
		// Order matters: the root must exist before anything is added to it, and each block
		// anchors below the one before it, going title bar, banner, bodyone, bodytwo, then
		// bodythree.
		initRootView();
		addTitleBar();
		addTipView();
		addQuestionItem(R.id.bodyone, "Q：如何免费获取奖励？", 
				"A:按照任务应用提示说明完成每一个任务（如下载、安装、激活等）即可获取对应的奖励，请按照提示步骤进行相应操作，确保顺利获取奖励。", 
				R.id.txt_item_one);
		addQuestionItem(R.id.bodytwo,"Q：下载任务应用如何节省流量？",
				"A：每个任务应用都显示应用的大小，建议使用WIFI下载安装应用，使用移动流量套餐请把握剩余流量。",
				R.id.bodyone);
		addQuestionItem(R.id.bodythree, "Q：每日下载应用个数规定", 
				"A：示例积分墙限定24小时内最多可下载10个任务应用，请24小时候继续使用。", 
				R.id.bodytwo);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// initParams runs before initView because dipToPx and the colours depend on density and
		// themeColor.
		initParams();
		initView();
		setContentView(rootLayout);
	}	

	/**
	 * 设置应用关闭按钮
	 */
	protected void setBackImg(ImageView backButton) {
		// Called from addTitleBar before the button is added to the bar; the image comes from a
		// bundled asset path.
		Bitmap backBitmap = Resource
				.getBitmapFromRes("/assets/com.telreto.back.png");
		backButton.setImageBitmap(backBitmap);

	}
}
