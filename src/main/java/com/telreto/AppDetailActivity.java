/*
 * Shows the detail page for one offered app and drives its download, install and screenshot-task
 * flow. onCreate reads the IntentData passed in as "data", and getContentView builds the whole
 * view tree in code, hidden until data arrives. Each onResume posts a JSON detail request;
 * onSuccess parses the reply into appDetail and ruleList, derives state from the rules and the
 * locally stored app record, then fills the views. The state field is shared by that reply, the
 * ad-service download callbacks and onClick: callbacks move it as a download progresses, and the
 * download button's click branches on it. Rule rows that accept uploads open
 * UploadScreenshotActivity.
 */
package com.telreto;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telreto.bean.AdServer;
import com.telreto.bean.Advertisement;
import com.telreto.bean.AppDetail;
import com.telreto.bean.AppInfo;
import com.telreto.bean.DbApp;
import com.telreto.bean.DetailParams;
import com.telreto.bean.DeviceInfo;
import com.telreto.bean.Ext;
import com.telreto.bean.IntentData;
import com.telreto.bean.NetworkInfo;
import com.telreto.bean.ResultBean;
import com.telreto.bean.Rule;
import com.telreto.constant.Ids;
import com.telreto.constant.Resource;
import com.telreto.dao.DbAppDao;
import com.telreto.manager.AppManager;
import com.telreto.manager.DeviceManager;
import com.telreto.net.tsz.afinal.FinalDb;
import com.telreto.service.AdService;
import com.telreto.util.HttpUtil;
import com.telreto.util.MyLogger;
import com.telreto.util.PointsManager;
import com.telreto.util.ResultUtil;
import com.telreto.util.StringUtils;
import com.telreto.util.TopApplication;
import com.telreto.util.Utils;
import com.telreto.view.MyHorizontalScrollView;
import com.telreto.view.SettingCompetenceDialog;
import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the more link, the download button and upload-capable rule
 * rows, telling them apart by view id. It is also the AdServiceListener whose callbacks report on
 * the file at intentData's URL.
 */
public class AppDetailActivity extends HttpActivity implements
		OnClickListener, AdServiceListener {
	/**
	 * Line count the intro collapses to. onClick also compares getMaxLines with this value to
	 * decide whether the intro is currently collapsed.
	 */
	public static final int DEFAULT_MIN_LINE_NUM = 3;
	public static final String BG_COLOR = "#EEEEEE";
	private LinearLayout screenshotLayout;
	private List<String> screenshotUrls;
	private ImageView iconView;
	private TextView nameView;
	private TextView downloadCountView;
	private TextView sizeView;
	private TextView versionView;
	private IntentData intentData;
	private LinearLayout descriptionLayout;
	private RelativeLayout headerLayout;
	private LinearLayout contentLayout;
	private Button downloadButton;
	/**
	 * Effectively no line limit; used for the expanded intro and for rule text.
	 */
	public static final int DEFAULT_MAX_LINE_NUM = Integer.MAX_VALUE;

	public static final Drawable GREEN_DRAWABLE_BG = Resource
			.CreateBackgroundRoundDrawable("#009900", "#296a48");

	public static final Drawable GRAY_DRAWABLE_BG = Resource
			.CreateBackgroundRoundDrawable("#cfcfcf", "#b7b7b7");
	/**
	 * Vertical scroller holding all detail content. onClick scrolls it to the bottom after the
	 * intro expands.
	 */
	ScrollView scrollView;
	ListView listView;

	/**
	 * Fills the root and is added before the bottom bar, so the bar, added later, is drawn over
	 * the scroller's lower edge.
	 */
	private void createScrollView() {
		scrollView = new ScrollView(this);
		scrollView.setVerticalScrollBarEnabled(false);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(dipToPx(5), 0, dipToPx(5), dipToPx(5));

		scrollView.setPadding(dipToPx(5), 0, dipToPx(5), 0);
		scrollView.setBackgroundColor(Color.parseColor(BG_COLOR));
		rootLayout.addView(scrollView, params);
	}

	/**
	 * Top-level view returned by getContentView. It stays invisible until onSuccess or onFailure,
	 * so an empty page is never shown while loading.
	 */
	private RelativeLayout rootLayout;

	private void createRootLayout() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.parseColor(BG_COLOR));
		rootLayout.setLayoutParams(params);
		rootLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Colours the title bar from intentData's background string. A colour that can't be parsed, or
	 * a missing value, falls back to a fixed green, so the bar is shown either way.
	 */
	private void applyTitleBarStyle() {
		try {
			titleBarLayout.setBackgroundColor(Color.parseColor(intentData
					.getBackground()));
			titleBarLayout.setVisibility(View.VISIBLE);
		} catch (IllegalArgumentException | NullPointerException e) {
			// 如果解析失败或没有背景色，则使用默认背景色
			titleBarLayout.setBackgroundColor(Color.parseColor("#009900"));
			titleBarLayout.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}
	}

	/**
	 * Starts AdService with type 2 and no ad payload. onClick uses it only while state is
	 * downloading.
	 */
	private void startBackgroundService() {
		Intent intent = new Intent(this, AdService.class);
		intent.putExtra("type", 2);
		startService(intent);
	}

	/**
	 * Builds one rule row: points on the right, an upload badge to their left, and the step and
	 * name filling the rest. Index i is stored as the row tag so onClick's default branch can find
	 * the rule again. Finished rules are struck through in gray and get no listener. Unfinished
	 * rules with switch_upload "yes" become clickable and show the badge, labelled by task_state
	 * as under review or upload. Any other rule stays plain and unclickable.
	 */
	private View createRuleView(Rule rule, int i) {
		LinearLayout layout = new LinearLayout(this);
		RelativeLayout taskItem = new RelativeLayout(this);

		final TextView pointsView = new TextView(this);
		// The same ids repeat in every row, but RelativeLayout resolves its rules among each row's
		// own children, so positioning still works per row.
		pointsView.setId(Ids.ID_POINT);
		pointsView.setTextColor(Color.parseColor("#FF9900"));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = dipToPx(5);
		pointsView.setText(rule.getPoints());
		pointsView.setTextSize(14);
		taskItem.addView(pointsView, params);

		LayoutParams uploadButtonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		uploadButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		uploadButtonParams.addRule(RelativeLayout.LEFT_OF, pointsView.getId());
		uploadButtonParams.leftMargin = dipToPx(5);
		uploadButtonParams.rightMargin = dipToPx(5);

		final TextView uploadButton = new TextView(this);
		uploadButton.setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
		uploadButton.setId(Ids.ID_UPLOAD_SCREENSHOT);
		uploadButton.setTextColor(Color.WHITE);
		uploadButton.setBackgroundColor(Color.parseColor("#FF9900"));
		// INVISIBLE still takes space, so in every row the description stays left of the badge's
		// slot even when the badge is not shown.
		uploadButton.setVisibility(View.INVISIBLE);
		taskItem.addView(uploadButton, uploadButtonParams);

		final TextView descriptionView = new TextView(this);

		descriptionView.setPadding(dipToPx(5), dipToPx(5), 0, dipToPx(5));
		descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		descriptionView.setSingleLine(false);
		descriptionView.setMaxLines(DEFAULT_MAX_LINE_NUM);

		descriptionView.setBackgroundColor(Color.WHITE);
		descriptionView.setTextColor(Color.BLACK);
		descriptionView.setId(Ids.ID_DETAIL_RULE);

		android.widget.RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.setMargins(0, 0, dipToPx(5), 0);
		textParams.addRule(RelativeLayout.LEFT_OF, uploadButton.getId());

		descriptionView.setText(rule.getStep() + " " + rule.getName());

		if (rule.isFinish()) {
			descriptionView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			descriptionView.setTextColor(Color.GRAY);
			uploadButton.setVisibility(View.INVISIBLE);
		} else if ("yes".equals(rule.getSwitch_upload())) {
			taskItem.setTag(i);
			taskItem.setOnClickListener(this);
			descriptionView.setTextSize(14);
			descriptionView.setTypeface(null, Typeface.BOLD);

			uploadButton.setVisibility(View.VISIBLE);
			if (rule.isTask_state()) {
				uploadButton.setText("审核中");
			} else {
				uploadButton.setText("上传");
			}

		}

		taskItem.addView(descriptionView, textParams);
		layout.addView(taskItem);
		return layout;
	}

	/**
	 * Maps state to the download button label. The green background is reset first because only
	 * the completed state swaps in gray, so a later state restores the colour. Any state not
	 * listed, such as downloading or uninstalled, shows the plain download label until a callback
	 * rewrites the text.
	 */
	private void updateButtonText(int state) {

		downloadButton.setBackgroundDrawable(GREEN_DRAWABLE_BG);
		switch (state) {
		case STATE_ERROR:
			downloadButton.setText("继续");
			break;
		case STATE_DOWNLOADED:
			downloadButton.setText("安装");
			break;
		case STATE_INSTALLED:
			downloadButton.setText("打开");
			break;
		case STATE_COMPLETED:
			downloadButton.setText("已完成");
			downloadButton.setBackground(GRAY_DRAWABLE_BG);
			break;
		default:
			downloadButton.setText("下载");
			break;
		}
	}

	/**
	 * Centres a fixed 192 by 40 dp button inside the bottom bar passed in.
	 */
	private void createDownloadButton(RelativeLayout layout) {
		downloadButton = new Button(this);
		downloadButton.setId(Ids.ID_DETAIL_DOWNLOAD);
		downloadButton.setOnClickListener(this);
		downloadButton.setTextColor(Color.WHITE);

		downloadButton.setBackgroundDrawable(GREEN_DRAWABLE_BG);

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				dipToPx(192), dipToPx(40));
		params.setMargins(dipToPx(10), dipToPx(5), dipToPx(10), dipToPx(5));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(downloadButton, params);

	}

	/**
	 * Null-safe: with no local record the app counts as not installed.
	 */
	private boolean isInstalled(DbApp dbapp) {
		if (dbapp == null) {
			return false;
		}
		return AppManager.isAppInstalled(this, dbapp.getPackageName());
	}

	/**
	 * Returns the package name of the first stored DbApp whose fileURL matches, or null when none
	 * does. String.valueOf turns a null url into the text "null" rather than failing.
	 */
	private String findPackageNameByUrl(String url) {
		// quotes are doubled so the URL cannot break out of the SQL literal
		List<DbApp> tempList = FinalDb.create(this).findAllByWhere(DbApp.class,
				"fileURL = '" + String.valueOf(url).replace("'", "''") + "'");
		Iterator<DbApp> iterator = tempList.iterator();
		DbApp next = null;
		String result = null;
		if (iterator.hasNext()) {
			next = iterator.next();
			result = next.getPackageName();
		}
		return result;
	}

	/**
	 * True only when a record exists and its install path names an existing file. onSuccess uses
	 * this to tell downloaded from not downloaded.
	 */
	private boolean isInstallFileExists(DbApp dbapp) {
		return dbapp != null && new File(dbapp.getInstallPath()).exists();
	}

	/**
	 * Looks the package name up again through the stored file URL instead of reading it from
	 * dbapp.
	 */
	private void openInstalledApp(DbApp dbapp) {
		AppManager.getInstance(this).openApp(
				findPackageNameByUrl(dbapp.getFileURL()));
	}

	/**
	 * Placed under the download count and right of the icon, so createDownloadCountView and
	 * createIconView must already have run.
	 */
	private void createVersionView() {
		versionView = new TextView(this);
		versionView.setTextSize(12);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, downloadCountView.getId());
		params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		params.leftMargin = dipToPx(15);
		params.topMargin = dipToPx(5);
		headerLayout.addView(versionView, params);
	}

	/**
	 * setCompoundDrawables draws with the bounds already set on the drawable, so the 12 dp square
	 * bounds are required; without them the icon would have zero size. The badge sits below the
	 * app icon along the header's bottom.
	 */
	private void createVerifiedBadge() {
		TextView verifiedView = new TextView(this);
		verifiedView.setGravity(Gravity.CENTER_VERTICAL);
		android.graphics.drawable.BitmapDrawable bd = new BitmapDrawable(null,
				Resource.getBitmapFromRes("/assets/com.telreto.select.png"));

		bd.setBounds(0, 0, dipToPx(12), dipToPx(12));
		verifiedView.setCompoundDrawablePadding(dipToPx(3));
		verifiedView.setCompoundDrawables(bd, null, null, null);

		verifiedView.setText("已通过360手机卫士和百度手机卫士的检测");
		verifiedView.setTextColor(Color.parseColor("#009900"));
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, iconView.getId());
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.topMargin = dipToPx(10);
		headerLayout.addView(verifiedView, params);

	}

	/**
	 * Reads the IntentData extra "data" and seeds state from it. If the extra is missing,
	 * intentData stays null and state keeps its default.
	 */
	private void init() {
		intentData = (IntentData) getIntent().getSerializableExtra("data");
		if (intentData != null) {
			state = intentData.getState();
		}

	}

	/**
	 * Order matters: each creator adds to containers made earlier and positions itself relative to
	 * views made earlier. The scroll view must precede the content, the header must precede its
	 * children, and the description layout must precede its title, intro and more link. Children
	 * of contentLayout appear top to bottom in creation order: header, rules, screenshots,
	 * description.
	 */
	private void initView() {

		createRootLayout();

		createScrollView();

		createContentLayout();

		createHeaderLayout();

		createIconView();

		createNameView();

		createDownloadCountView();

		createSizeView();

		createVersionView();

		createSafeLogo();

		createVerifiedBadge();

		createRuleContainer();

		createScreenshotGallery();

		createDescriptionLayout();

		createDescriptionTitle();

		createIntroView();

		createMoreButton();

		// The bottom bar is added after the scroll view, so it overlays the scroll view's lower
		// edge and holds the download button.
		RelativeLayout bottomBar = createBottomBar();
		createDownloadButton(bottomBar);

	}

	/**
	 * Right-aligned beneath the intro. updateView hides it when the intro fits in
	 * DEFAULT_MIN_LINE_NUM lines, and onClick switches its label between more and collapse.
	 */
	private void createMoreButton() {
		moreButton = new TextView(this);
		moreButton.setId(Ids.ID_DETAIL_MORE);
		moreButton.setOnClickListener(this);
		moreButton.setText("更多>>");
		moreButton.setTextSize(12);
		moreButton.setTextColor(Color.BLUE);

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		descriptionLayout.addView(moreButton, params);
	}

	/**
	 * Holds the task heading, one row per rule and the warning line. updateView empties and
	 * refills it on each successful response.
	 */
	private LinearLayout ruleLayout;

	private void createRuleContainer() {
		ruleLayout = new LinearLayout(this);
		ruleLayout.setBackgroundColor(Color.WHITE);
		ruleLayout.setOrientation(LinearLayout.VERTICAL);
		ruleLayout.setPadding(0, dipToPx(8), 0, dipToPx(8));
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, dipToPx(2), 0, dipToPx(2));
		contentLayout.addView(ruleLayout, params);
	}

	private RelativeLayout createBottomBar() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.parseColor(BG_COLOR));

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		layout.setPadding(dipToPx(5), dipToPx(5), dipToPx(5), dipToPx(5));
		layout.setId(Ids.ID_APPDETAIL_BOTTOM_VIEW);
		rootLayout.addView(layout, params);
		return layout;
	}

	/**
	 * Intro text and the link that expands or collapses it; both change together in updateView and
	 * onClick.
	 */
	TextView introView;
	TextView moreButton;

	/**
	 * Starts with no line limit, so the first layout measures the full text. updateView's layout
	 * listener reads that count before clamping the intro.
	 */
	private void createIntroView() {

		introView = new TextView(this);
		introView.setMaxLines(DEFAULT_MAX_LINE_NUM);
		introView.setId(Ids.ID_DETAIL_DESCRIBE);

		introView.setTextColor(Color.BLACK);
		introView.setTextSize(12);
		introView.setLineSpacing(1, 1.5f);

		android.widget.LinearLayout.LayoutParams introParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		introParams.bottomMargin = dipToPx(5);
		introParams.topMargin = dipToPx(15);
		descriptionLayout.addView(introView, introParams);
	}

	private void createDescriptionTitle() {
		TextView textView = new TextView(this);
		textView.setText("应用描述:");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descriptionLayout.addView(textView, params);
	}

	private void createDescriptionLayout() {
		descriptionLayout = new LinearLayout(this);
		descriptionLayout.setBackgroundColor(Color.WHITE);
		descriptionLayout.setOrientation(LinearLayout.VERTICAL);
		descriptionLayout.setPadding(dipToPx(5), dipToPx(5), dipToPx(5),
				dipToPx(5));
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.topMargin = dipToPx(2);
		contentLayout.addView(descriptionLayout, params);
	}

	/**
	 * The horizontal scroller is local; only screenshotLayout is kept, and updateView fills it
	 * with one image per URL.
	 */
	private void createScreenshotGallery() {
		MyHorizontalScrollView scrollView = new MyHorizontalScrollView(this);
		scrollView.setHorizontalScrollBarEnabled(false);
		screenshotLayout = new LinearLayout(this);
		screenshotLayout.setBackgroundColor(Color.WHITE);
		screenshotLayout.setOrientation(LinearLayout.HORIZONTAL);
		screenshotLayout.setPadding(0, dipToPx(5), 0, dipToPx(5));
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollView.addView(screenshotLayout, params);
		contentLayout.addView(scrollView, params);
	}

	/**
	 * Adds the heading row at the top of ruleLayout, with the app's total points on the right. The
	 * heading may wrap; its width is capped at 12 ems when density is 1.5 or less and at 16 ems
	 * otherwise.
	 */
	private void createTaskDescriptionView() {
		RelativeLayout taskItem = new RelativeLayout(this);

		final TextView pointsView = new TextView(this);
		pointsView.setId(Ids.ID_POINT);
		pointsView.setTextColor(Color.parseColor("#FF9900"));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = dipToPx(5);
		pointsView.setText(appDetail.getPoints());
		pointsView.setTextSize(16);
		taskItem.addView(pointsView, params);

		final TextView descriptionView = new TextView(this);

		descriptionView.setPadding(dipToPx(5), dipToPx(5), 0, dipToPx(5));
		descriptionView.setGravity(Gravity.CENTER_VERTICAL);
		descriptionView.setEllipsize(TruncateAt.END);
		descriptionView.setSingleLine(false);
		descriptionView.setMaxLines(DEFAULT_MAX_LINE_NUM);

		if (density <= 1.5) {
			descriptionView.setMaxEms(12);
		} else {
			descriptionView.setMaxEms(16);
		}
		descriptionView.setBackgroundColor(Color.WHITE);
		descriptionView.setTextColor(Color.BLACK);

		android.widget.RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		textParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textParams.setMargins(0, 0, dipToPx(5), 0);

		descriptionView.setTextSize(16);
		descriptionView.setText("任务描述：");

		textParams.addRule(RelativeLayout.LEFT_OF, pointsView.getId());
		taskItem.addView(descriptionView, textParams);
		ruleLayout.addView(taskItem);
	}

	/**
	 * Adds one row per rule in list order. The loop index becomes the row tag, so each tag equals
	 * the rule's position in ruleList.
	 */
	private void addRuleViews() {

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < ruleList.size(); i++) {
			Rule rule = ruleList.get(i);
			View taskView = createRuleView(rule, i);
			ruleLayout.addView(taskView, params);
		}
	}

	/**
	 * Appends a gray note at the bottom of ruleLayout asking the user not to uninstall the app
	 * before finishing the tasks above.
	 */
	private void addWarningView() {
		RelativeLayout layout = new RelativeLayout(this);
		TextView warningView = new TextView(this);
		warningView.setId(Ids.ID_DETAIL_RULE);

		warningView.setTextSize(12);
		warningView.setPadding(dipToPx(5), dipToPx(5), dipToPx(5), dipToPx(5));
		warningView.setGravity(Gravity.CENTER_VERTICAL);
		warningView.setBackgroundColor(Color.WHITE);

		warningView.setText("在未完成以上任务前，请勿卸载该应用！");
		warningView.setTextColor(Color.GRAY);
		layout.addView(warningView);

		ruleLayout.addView(layout);

	}

	/**
	 * Packs the ad identity, the file URL and the monitoring URLs from intentData, plus the app
	 * name from appDetail, into an AdServer, then starts AdService with type 1. It needs
	 * appDetail, so it can only run after a successful response.
	 */
	private void startAdService() {
		Intent intent = new Intent(this, AdService.class);
		AdServer adserver = new AdServer();
		adserver.setId(intentData.getTradeId());
		adserver.setRequestId(intentData.getRequestId());
		Advertisement advertisement = new Advertisement();

		advertisement.setFileURL(intentData.getFileURL());
		advertisement.setMonitorInstalledAppURL(intentData.getInstalledAppURL());
		advertisement.setMonitorUninstalledAppURL(intentData
				.getUninstalledAppURL());
		advertisement.setMonitorDownloadedURL(intentData.getDownloadAppURL());
		advertisement
				.setMonitorActivatedAppURL(intentData.getActivatedAppURL());

		advertisement.setId(intentData.getAppId());
		advertisement.setAppName(appDetail.getName());
		adserver.setAdvert(advertisement);
		intent.putExtra("adServer", adserver);
		intent.putExtra("type", 1);
		startService(intent);
	}

	/**
	 * Added at the header's top right but kept GONE, so it takes no space.
	 */
	private void createSafeLogo() {
		ImageView safeLogoView = new ImageView(this);
		safeLogoView.setVisibility(View.GONE);
		safeLogoView.setImageBitmap(Resource
				.getBitmapFromRes("/assets/com.telreto.safe_logo.png"));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		headerLayout.addView(safeLogoView, params);

	}

	/**
	 * Right of the download count and sharing its top edge, so both read as one line.
	 */
	private void createSizeView() {
		sizeView = new TextView(this);
		sizeView.setTextSize(12);

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, downloadCountView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, downloadCountView.getId());
		params.leftMargin = dipToPx(20);
		headerLayout.addView(sizeView, params);
	}

	/**
	 * Returns early until a detail has been parsed. Otherwise it fills the header text, resets the
	 * intro's collapse state, rebuilds the rule section and the screenshot strip from scratch, and
	 * then restyles the button and title bar for the current state.
	 */
	private void updateView() {
		if (appDetail == null) {
			return;
		}
		rootLayout.setVisibility(View.VISIBLE);
		nameView.setText(appDetail.getName());
		sizeView.setText(appDetail.getSize());
		versionView.setText(appDetail.getVersion());

		downloadCountView.setText(appDetail.getDownloadCount());
		// Concatenating with "" turns a null intro into the text "null" instead of passing null.
		String intro = appDetail.getIntro() + "";
		introView.setText(intro);

		// The line count is only known after layout, so the check waits for the next layout. The
		// intro is clamped to DEFAULT_MIN_LINE_NUM lines, and "more" is hidden when the text fits
		// in 3 lines. onClick's toggle compares getMaxLines against that same constant.
		if (Utils.hasHoneycomb()) {
			introView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					introView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (introView.getLineCount() <= DEFAULT_MIN_LINE_NUM) {
						moreButton.setVisibility(View.GONE);
					}
					introView.setMaxLines(DEFAULT_MIN_LINE_NUM);
				}
			});
		} else {
			// Without Honeycomb there is no layout check, so the intro shows in full and the more
			// link is hidden.
			moreButton.setVisibility(View.GONE);
			introView.setMaxLines(DEFAULT_MAX_LINE_NUM);
		}

		// Hides the rule section when there are no rules, yet its heading and warning are still
		// rebuilt below.
		if (ruleList == null || ruleList.size() == 0) {
			ruleLayout.setVisibility(View.GONE);
		} else {
			ruleLayout.setVisibility(View.VISIBLE);
		}
		// Clearing first keeps a repeated response, such as one after each onResume, from stacking
		// duplicate rows.
		if (ruleLayout.getChildCount() > 0) {
			ruleLayout.removeAllViews();
		}
		createTaskDescriptionView();
		addRuleViews();
		addWarningView();

		mImageFetcher.loadImage(appDetail.getIconURL(), iconView);
		screenshotUrls = appDetail.getScreenshot();
		if (screenshotLayout.getChildCount() > 0) {
			screenshotLayout.removeAllViews();
		}

		// Each screenshot is half the screen wide at a 9:16 ratio, computed in integers. For
		// screenWidth 720 the width is 360 and the height is 360 * 16 / 9 = 640. Each image shows
		// the placeholder until its URL loads.
		for (int i = 0; i < screenshotUrls.size(); i++) {
			ImageView screenshotView = new ImageView(this);
			screenshotView.setImageResource(R.drawable.preshot);
			android.widget.LinearLayout.LayoutParams screenshotParams = new LinearLayout.LayoutParams(
					screenWidth / 2, screenWidth / 2 * 16 / 9);
			screenshotParams.weight = 1;
			screenshotView.setScaleType(ScaleType.FIT_XY);

			screenshotParams.setMargins(dipToPx(5), dipToPx(5), dipToPx(5),
					dipToPx(5));
			screenshotLayout.addView(screenshotView, screenshotParams);
			mImageFetcher.loadImage(screenshotUrls.get(i), screenshotView);
		}

		// Runs after the rebuild so the button reflects the state onSuccess just derived.
		updateButtonText(state);
		applyTitleBarStyle();
	}

	private void createDownloadCountView() {
		downloadCountView = new TextView(this);
		downloadCountView.setId(Ids.ID_DETAIL_COUNT);
		downloadCountView.setTextSize(12);

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, nameView.getId());
		params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		params.leftMargin = dipToPx(15);
		params.topMargin = dipToPx(5);
		headerLayout.addView(downloadCountView, params);
	}

	private void createNameView() {
		nameView = new TextView(this);
		nameView.setId(Ids.ID_DETAIL_NAME);
		nameView.setTextSize(18);

		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		params.leftMargin = dipToPx(15);
		headerLayout.addView(nameView, params);
	}

	private void createIconView() {
		iconView = new ImageView(this);
		iconView.setId(Ids.ID_DETAIL_ICON);

		iconView.setScaleType(ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				dipToPx(65), dipToPx(65));
		iconView.setImageResource(R.drawable.preshot);
		headerLayout.addView(iconView, iconParams);

	}

	/**
	 * Nests contentLayout in two wrappers: an outer one with a 10 dp top gap, and an inner white
	 * one with 5 dp sides and 50 dp bottom padding. That padding leaves scroll room beneath the
	 * description where the bottom bar covers the scroll view. A ScrollView takes a single child,
	 * so the outer wrapper is that child.
	 */
	private void createContentLayout() {
		LinearLayout pagingLayout = new LinearLayout(this);
		pagingLayout.setBackgroundColor(Color.parseColor(BG_COLOR));
		pagingLayout.setPadding(0, dipToPx(10), 0, 0);

		LinearLayout decorLayout = new LinearLayout(this);
		decorLayout.setBackgroundColor(Color.WHITE);
		decorLayout.setPadding(dipToPx(5), 0, dipToPx(5), dipToPx(50));

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.parseColor(BG_COLOR));
		contentLayout.setPadding(0, 0, 0, 0);
		decorLayout.addView(contentLayout, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pagingLayout.addView(decorLayout, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		scrollView.addView(pagingLayout, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Header with a fixed 120 dp height; the icon, name, count, size, version, logo and badge are
	 * positioned inside it.
	 */
	private void createHeaderLayout() {
		headerLayout = new RelativeLayout(this);
		headerLayout.setPadding(dipToPx(5), dipToPx(5), dipToPx(5), dipToPx(5));
		headerLayout.setBackgroundColor(Color.WHITE);
		contentLayout.addView(headerLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, dipToPx(120)));
	}

	/**
	 * Builds the full view tree and hands the still-invisible root to the superclass.
	 */
	@Override
	protected ViewGroup getContentView() {
		initView();

		return rootLayout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Download callbacks ignore URLs other than this page's file. Each one rewrites the button
	 * text, skipped while the button isn't built yet, and moves state so the next click takes the
	 * matching branch.
	 */
	@Override
	public void onBeginDownload(String url) {
		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				downloadButton.setText("链接中");
			}
			state = STATE_DOWNLOADING;
		}

	}

	/**
	 * app is looked up before the switch on every click, using appDetail's file URL and, as in
	 * onSuccess, falling back to the id.
	 */
	@Override
	public void onClick(View v) {
		DbAppDao dbAppDao = new DbAppDao(this);
		DbApp app = dbAppDao.findAppByURL(appDetail.getFileURL());
		if (app == null) {
			app = dbAppDao.findAppByTradeId(intentData.getId());
		}
		switch (v.getId()) {
		case Ids.ID_DETAIL_MORE:
			// Max lines equal to the collapsed count means the intro is collapsed, so this click
			// expands it; anything else collapses it.
			if (introView.getMaxLines() == DEFAULT_MIN_LINE_NUM) {
				moreButton.setText("收起");
				introView.setMaxLines(DEFAULT_MAX_LINE_NUM);
				// The scroll is posted so it runs after the expanded text has been laid out;
				// scrolling at once would stop at the old, shorter height.
				scrollView.post(new Runnable() {

					@Override
					public void run() {
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			} else {
				moreButton.setText("更多>>");
				introView.setMaxLines(DEFAULT_MIN_LINE_NUM);
			}
			introView.requestLayout();
			break;

		case Ids.ID_DETAIL_DOWNLOAD:

			// Branches on state, which onSuccess and the download callbacks keep current.
			switch (state) {
			case STATE_INSTALLED:
				// With permissions granted the app opens even while a task is under review; the
				// toast only warns that review must pass first. totalSteps drops to 0 when any
				// rule has task_state set.
				if (TopApplication.isGetPermissions(appContext)) {
					int totalSteps = 1;
					for (int i = 0; i < ruleList.size(); i++) {
						Rule rule = ruleList.get(i);
						if (rule.isTask_state()) {
							totalSteps = 0;
						}
					}
					if (totalSteps == 0) {
						showToast("任务审核中，请耐心等待任务审核通过后，再进行下一步任务");
					}
					openInstalledApp(app);
				} else {
					MyLogger.jLog().d("获取权限");
					// Without permissions, a settings dialog is shown instead, and
					// DialogDismissListener handles what happens once it closes.
					SettingCompetenceDialog settingCompetenceDialog = new SettingCompetenceDialog(
							this);
					settingCompetenceDialog
							.setOnDismissListener(new DialogDismissListener(
									this));
					settingCompetenceDialog.show();
				}

				break;
			case STATE_DOWNLOADING:
				startBackgroundService();
				break;
			case STATE_COMPLETED:
				showToast("该任务已完成");
				break;
			case STATE_DOWNLOADED:
				// With no local record there is no install path, so this click does nothing.
				if (app != null) {
					File installFile = new File(app.getInstallPath());
					AppManager.getInstance(this).installAPK(installFile);
				}
				break;

			// Any state not listed above starts a fresh ad-service request for the file.
			default:
				startAdService();

			}
			break;
		// Rule rows are the only other views given this listener, and each row's tag is its rule
		// index. A rule under review is refused first. Otherwise the app must be installed and
		// every earlier rule finished: for a tag of 2, rules 0 and 1 must both be finished before
		// the upload screen opens.
		default:
			int i = (Integer) v.getTag();
			Rule rule = ruleList.get(i);
			if (rule.isTask_state()) {
				showToast("该任务正在审核过程中，请耐心等待审核结果");
				break;
			}
			if (state == STATE_INSTALLED) {
				boolean allow = true;
				for (int j = 0; j < i; j++) {
					Rule r = ruleList.get(j);
					if (!r.isFinish()) {
						allow = false;
						break;
					}
				}
				if (allow) {
					Intent intent = new Intent(this,
							UploadScreenshotActivity.class);
					intent.putExtra("data", intentData);
					intent.putExtra("Rule", ruleList.get(i));
					intent.putExtra("appname", appDetail.getName());
					// onActivityResult only delegates to the superclass; the page is refreshed by
					// onResume's new request when the user returns.
					startActivityForResult(intent, 100);
				} else {
					showToast("请先完成以上的任务或等待以上截图任务审核成功后再参与此截图任务");
				}
			} else {
				showToast("该应用未安装，请先安装应用再参与截图任务");

			}

			break;
		}

	}

	/**
	 * init runs before super.onCreate, so intentData and state are set before any superclass setup
	 * starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		init();
		super.onCreate(savedInstanceState);
		setOnAdServiceListener(this);
	}

	@Override
	public void onDownloadFinish(String url) {

		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				downloadButton.setText("安装");
			}
			state = STATE_DOWNLOADED;
		}

	}

	/**
	 * Shows progress with two decimals; a progress of 42.5 reads "42.50%".
	 */
	@Override
	public void onDownloading(String url, float progress) {
		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				downloadButton.setText(String.format("%.2f", progress) + "%");
			}
			state = STATE_DOWNLOADING;
		}
	}

	@Override
	public void onError(String url) {
		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				downloadButton.setText("继续");
			}
			state = STATE_ERROR;
		}
	}

	/**
	 * Reveals the page even without data, so a failed request doesn't leave the screen blank.
	 */
	@Override
	protected void onFailure() {
		rootLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Only shows a toast when another task on this file is still running; it leaves state
	 * unchanged.
	 */
	@Override
	public void onGoingTask(String url) {
		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				showToast("有任务在进行中，请稍候");
			}
		}
	}

	@Override
	public void onInstalledFinish(String url) {
		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				downloadButton.setText("打开");
			}
			state = STATE_INSTALLED;
		}
	}

	/**
	 * Does nothing without a detail URL. Otherwise it builds DetailParams from intentData's
	 * request and trade ids, the space id, device, host app and network details plus a fixed SDK
	 * version. It serialises them with Gson and re-parses the result as a JSONObject for post. A
	 * JSONException from that parse is only printed, and no request goes out.
	 */
	@Override
	protected void onRequest() {
		final String detail_url = intentData.getDetailUrl();
		MyLogger.jLog().d(detail_url);
		if (!StringUtils.isEmpty(detail_url)) {
			try {
				DetailParams params = new DetailParams();
				params.setId(intentData.getRequestId());
				params.setSpaceId(PointsManager.getSpaceID());
				params.setAuctionId(intentData.getTradeId());
				DeviceInfo deviceInfo = DeviceManager.getInstance()
						.getDeviceInfo(this);
				params.setDevice(deviceInfo);
				AppInfo appInfo = AppManager.getInstance(this).getAppInfo();
				NetworkInfo netInfo = new NetworkInfo();
				Ext ext = new Ext();
				ext.setSdkVersion("2.5.2");
				netInfo.setOperatorName(HttpUtil.getOperatorName(this));
				netInfo.setState(HttpUtil.getNetWorkState(this));

				params.setDevice(deviceInfo);
				params.setApp(appInfo);
				params.setNetInfo(netInfo);
				params.setExt(ext);
				Gson gson = new Gson();
				String data = gson.toJson(params);
				MyLogger.jLog().d("params = " + data);
				post(detail_url, new JSONObject(data), true);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Reloads on every resume, including the first one and the return from the upload screen, so
	 * task states stay current.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onRequest();
	}

	private List<Rule> ruleList;

	private AppDetail appDetail;

	// -1 interrupted, 0 not downloaded, 1 downloaded, 2 installed,
	// 3 downloading, 4 all tasks finished, 6 uninstalled
	private int state = STATE_DEFAULT;

	/**
	 * Replies whose ResultBean is not a success are ignored, leaving the root hidden. On success
	 * the state is derived in order: all rules finished gives completed, and an empty rule list
	 * also counts as all finished. Otherwise the local record decides: installed, else downloaded
	 * if its install file exists, else default.
	 */
	@Override
	protected void onSuccess(String result, int statusCode) {
		ResultBean resultBean = ResultUtil.getResult(result);
		if (resultBean.isSuccess()) {
			Gson gson = new Gson();
			appDetail = gson.fromJson(resultBean.getData(), AppDetail.class);
			ruleList = appDetail.getRuleList();
			boolean gameOver = true;
			for (int i = 0; i < ruleList.size(); i++) {
				Rule rule = ruleList.get(i);
				if (!rule.isFinish()) {
					gameOver = false;
					break;
				}
			}

			if (gameOver) {
				state = STATE_COMPLETED;
			} else {
				// Same lookup as onClick: by file URL first, then by intentData's id when no
				// record matches the URL.
				DbAppDao dbAppDao = new DbAppDao(this);
				MyLogger.jLog().d(intentData.getFileURL());
				MyLogger.jLog().d(intentData.getId());
				DbApp app = dbAppDao.findAppByURL(intentData.getFileURL());
				if (app == null) {
					app = dbAppDao.findAppByTradeId(intentData.getId());
				}

				// Installed is checked before the file, so an installed app whose installer file
				// also remains still counts as installed.
				if (isInstalled(app)) {
					state = STATE_INSTALLED;
				} else {
					if (isInstallFileExists(app)) {
						state = STATE_DOWNLOADED;
					} else {
						state = STATE_DEFAULT;
					}
				}

			}
			MyLogger.jLog().d(state);
			rootLayout.setVisibility(View.VISIBLE);
			updateView();
		}
	}

	@Override
	public void onUninstalledFinish(String url) {
		if (url.equals(intentData.getFileURL())) {
			if (downloadButton != null) {
				downloadButton.setText("下载");
			}
			state = STATE_UNINSTALLED;
		}
	}

	/**
	 * Hides the page and requests again; onSuccess or onFailure makes it visible once more.
	 */
	public void request() {
		rootLayout.setVisibility(View.GONE);
		onRequest();
	}

	@Override
	protected void setTitle(TextView titleView) {
		titleView.setText("应用详情");
	}
}
