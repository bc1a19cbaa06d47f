/*
 * Runs a screenshot task. The screen tells the user which app to open and what to capture,
 * launches that app, watches storage for a new screenshot, compresses it into a cache JPEG and
 * uploads it with device and network details. Tapping the hint box attaches observers and starts a
 * 60 second countdown, and coming back to this screen cancels that countdown. Observer callbacks
 * set rawPath and pendingCompress and post messages to a handler. onResume then starts a compress
 * thread, which stores compressedPath in the app's database row and posts back so the preview
 * appears. A successful upload remembers the screenshot directory in preferences and finishes with
 * result code 10.
 */
package com.telreto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telreto.bean.DbApp;
import com.telreto.bean.DeviceInfo;
import com.telreto.bean.IntentData;
import com.telreto.bean.NetworkInfo;
import com.telreto.bean.ResultBean;
import com.telreto.bean.Rule;
import com.telreto.bean.UploadScreenshotParam;
import com.telreto.constant.Resource;
import com.telreto.dao.DbAppDao;
import com.telreto.image.BitmapHelper;
import com.telreto.manager.AppManager;
import com.telreto.manager.DeviceManager;
import com.telreto.net.tsz.afinal.http.AjaxParams;
import com.telreto.service.ScreenshotImpl;
import com.telreto.service.ScreenshotObserver;
import com.telreto.service.ScreenshotSubject;
import com.telreto.util.HttpUtil;
import com.telreto.util.MyLogger;
import com.telreto.util.PointsManager;
import com.telreto.util.ResultUtil;
import com.telreto.util.StringUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Observers report through success and failed. post, isConnect, showToast, dipToPx, screenWidth,
 * screenHeight and titleBarLayout are not declared here and come from HttpActivity, which also
 * calls back onSuccess and onFailure.
 */
public class UploadScreenshotActivity extends HttpActivity implements
		View.OnClickListener ,ScreenshotImpl{

	/**
	 * First holds the tips box built by initTipsView, then is overwritten with the screenshot box
	 * by initScreenshotButton. The handler and the restore step add the preview to whatever it
	 * holds last, so that order in initView matters.
	 */
	LinearLayout	hintLayout;
	private LinearLayout exampleLayout;

	private RelativeLayout rootLayout, stepsLayout;
	private RelativeLayout footerLayout;

	private TextView enterAppText;

	public static final Drawable YELLOW_DRAWABLE_BG = Resource
			.CreateBackgroundRoundDrawable("#FFFAE6", "#FFFAE6"),
			GREEN_DRAWABLE_BG = Resource.CreateBackgroundRoundDrawable(
					"#009900", "#296a48");
	/**
	 * Posted from observer callbacks and the compress thread, so toasts and view changes run on
	 * the handler's thread.
	 */
	private static final int	MSG_SCREENSHOT_ACCEPTED	= 0, MSG_SCREENSHOT_FAILED = 1, MSG_SCREENSHOT_SAVED = 2,MSG_SCREENSHOT_TOO_EARLY = 3;

	Handler handler;

	public static final String BG_COLOR = "#EEEEEE";
	public static final int DEFAULT_MIN_LINE_NUM = 3,
			DEFAULT_MAX_LINE_NUM = Integer.MAX_VALUE;

	Rule rule;
	IntentData intentData;

	String			examplePicUrl;
	private String			screenshotDirName="screenshot";

	/**
	 * pendingCompress is set when a screenshot is accepted and cleared when compression starts and
	 * again when it is saved. readyToUpload gates success and turns true when the countdown
	 * finishes or a stored compressed screenshot exists.
	 */
	boolean pendingCompress = false, readyToUpload = false;

	ImageView fingerImage, exampleImage, screenshotImage;
	PopupWindow previewPopup = null;
	/**
	 * rawPath is the reported screenshot file, or a directory that onResume narrows to a file.
	 * compressedPath is the cache JPEG that is previewed, stored in the database and uploaded.
	 */
	String appName,compressedPath,rawPath;
	TextView openAppText;

	ScreenshotSubject	screenshotSubject;
	ProgressDialog progressDialog;
	private CountDownTimer	countDownTimer;

	private RelativeLayout	contentLayout;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built on onCreate's thread, the UI thread, so messages posted from observer or worker
		// threads are handled there.
		if (handler == null) handler = new ScreenshotHandler(this);
	}

	

	private void initRootLayout() {
		LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rootLayout.setLayoutParams(fillParams);
		rootLayout.setVisibility(View.VISIBLE);
		ScrollView scrollView = new ScrollView(this);
		rootLayout.addView(scrollView, fillParams);
		contentLayout  = new RelativeLayout(this);
		// The footer is added to rootLayout later, above this scroll view, so initView pads
		// contentLayout at the bottom to keep the last views reachable.
		scrollView.addView(contentLayout, fillParams);
	}

	private void initStepsLayout() {
		stepsLayout = new RelativeLayout(this);
		LayoutParams stepsParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		stepsParams.setMargins(dipToPx(16), dipToPx(8), dipToPx(16),
				dipToPx(8));
		// Anchored below the view with id ads8_tips, so initTipsView must add the tips box before
		// this runs.
		stepsParams.addRule(RelativeLayout.BELOW, R.id.ads8_tips);
		stepsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLayout.addView(stepsLayout, stepsParams);
	}
	private void initExampleView() {
		Drawable dashBg = Resource.CreateBGDrawableWithDash(
				Color.parseColor("#f7f7f7"), dipToPx(2),
				Color.parseColor("#a29495"), dipToPx(5), dipToPx(9));
		exampleLayout = new LinearLayout(this);
		exampleLayout.setBackgroundDrawable(dashBg);
		exampleLayout.setPadding(dipToPx(4), dipToPx(4), dipToPx(4), dipToPx(4));
		exampleLayout.setGravity(Gravity.CENTER);
		exampleLayout.setOrientation(LinearLayout.VERTICAL);
		// Half the screen less margins: with dipToPx(16) at 48 px, a 1080 px wide screen gives 540
		// - 96 = 444 px of width.
		LayoutParams params = new LayoutParams(screenWidth / 2
				- dipToPx(16) * 2, screenHeight / 2 - dipToPx(32) * 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// With no example URL the dashed box stays empty and no view carries example_id, so the
		// preview branch in onClick never runs.
		if (!StringUtils.isEmpty(examplePicUrl)) {
			exampleImage = new ImageView(this);
			LayoutParams examplePic_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			exampleLayout.addView(exampleImage, examplePic_params);
			exampleImage.setId(R.id.example_id);
			mImageFetcher.loadImage(examplePicUrl, exampleImage, null, "示\n例");
			exampleImage.setOnClickListener(this);
		}

		stepsLayout.addView(exampleLayout, params);

	}

	private void initScreenshotButton() {
		Drawable dashBg = Resource.CreateBGDrawableWithDash(
				Color.parseColor("#f7f7f7"), dipToPx(2),
				Color.parseColor("#a29495"), dipToPx(5), dipToPx(9));
		hintLayout = new LinearLayout(this);
		hintLayout.setBackgroundDrawable(dashBg);
		hintLayout.setPadding(dipToPx(4), dipToPx(4), dipToPx(4), dipToPx(4));
		hintLayout.setId(R.id.open_app_in_where);
		hintLayout.setGravity(Gravity.CENTER);
		hintLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(screenWidth / 2
				- dipToPx(16) * 2, screenHeight / 2 - dipToPx(32) * 2);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		LayoutParams openAppText_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		
		openAppText = new TextView(this);
		// A null appName is formatted by String.format as the text "null".
		String openAppTips = String.format("打开\"%s\"\n开始截图", appName);
		openAppText.setText(openAppTips);
		openAppText.setTextColor(Color.parseColor("#a29495"));
		openAppText.setGravity(Gravity.CENTER);

		fingerImage = new ImageView(this);

		fingerImage.setImageDrawable(Resource.CreateFingerDrawable());
		((AnimationDrawable) fingerImage.getDrawable()).start();
		RelativeLayout.LayoutParams finger_img_params = new RelativeLayout.LayoutParams(
				dipToPx(50), dipToPx(50));

		hintLayout.addView(openAppText, openAppText_params);
		hintLayout.addView(fingerImage, finger_img_params);

		hintLayout.setOnClickListener(this);
		// Restores a screenshot saved on an earlier visit by hiding the hint and showing the
		// stored JPEG, the same steps the handler takes on MSG_SCREENSHOT_SAVED.
		if (compressedPath != null&&!StringUtils.isEmpty(compressedPath)) {
			fingerImage.setVisibility(View.GONE);
			openAppText.setVisibility(View.GONE);
			if (screenshotImage == null) {
				screenshotImage = new ImageView(this);
				LayoutParams screenshotParams = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				hintLayout.addView(screenshotImage, screenshotParams);
			}
			screenshotImage.setImageBitmap(BitmapFactory
					.decodeFile(compressedPath));
		}
		stepsLayout.addView(hintLayout, params);
	}

	private void initTipsView() {
		hintLayout = new LinearLayout(this);
		LayoutParams tipsParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		tipsParams.setMargins(dipToPx(16), dipToPx(8), dipToPx(16),
				dipToPx(8));

		hintLayout.setBackgroundColor(Color.parseColor("#FFFAE6"));
		hintLayout.setPadding(dipToPx(8), dipToPx(8), dipToPx(8), dipToPx(8));
		hintLayout.setId(R.id.ads8_tips);
		hintLayout.setOrientation(LinearLayout.VERTICAL);
		tipsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Uses enterAppText's id, so initEnterAppText must run first.
		tipsParams.addRule(RelativeLayout.BELOW, enterAppText.getId());

		TextView tips_title = new TextView(this);
		tips_title.setText("截图提示");
		tips_title.setTypeface(null, Typeface.BOLD);

		Bitmap tips_bm = Resource.getBitmapFromRes("/assets/com.telreto.tips.png");
		Drawable tips_drawable = new BitmapDrawable(null, tips_bm);
		tips_drawable.setBounds(0, 0, dipToPx(30), dipToPx(30));
		tips_title.setTextSize(16);
		// Compound drawables are drawn with their own bounds, which is why setBounds sizes the
		// icon to 30 dp first.
		tips_title.setCompoundDrawablesRelative(tips_drawable, null, null, null);
		tips_title.setTextColor(Color.parseColor("#F7A82F"));
		tips_title.setGravity(Gravity.CENTER_VERTICAL);
		tips_title.setPadding(0, 0, 0, dipToPx(10));
		hintLayout.addView(tips_title);

		TextView tipsContent = new TextView(this);
		String tipsContentStr = String.format("1.按照截图示例上传截图，上传截图后请耐心等待。"
				+ "\n2.积分会在48小时之内返回，详情关注任务页面。"
				+ "\n3.积分返回失败，劳烦您再次上传正确的图片。", appName,
				rule.getName());
		tipsContent.setTextColor(Color.parseColor("#F7A82F"));
		tipsContent.setText(tipsContentStr);
		tipsContent.setTypeface(null, Typeface.BOLD);
		tipsContent.setTextSize(14);
		tipsContent.setLineSpacing(0, 1.5f);
		hintLayout.addView(tipsContent);
		contentLayout.addView(hintLayout, tipsParams);
	}

	private void initEnterAppText() {
		enterAppText = new TextView(this);
		enterAppText.setId(R.id.enter_app_text);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(dipToPx(16), dipToPx(8), dipToPx(16), dipToPx(8));
		enterAppText.setTextColor(Color.RED);
		enterAppText.setTextSize(16);
		enterAppText.setTypeface(null, Typeface.BOLD);
		// With a known app name the text also uses rule.getName(), so rule must be set at that
		// point.
		if (appName!=null) {
			String formatStr = rule.getName();
			String content_text = String.format("进入%s，%s", appName,formatStr);
			enterAppText.setText(content_text);
		}
		contentLayout.addView(enterAppText, params);
	}

	private void showUploadConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("上传截图");
		builder.setMessage("一经上传将无法修改，请保持与示例一致");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The upload starts only after this confirmation; cancel just closes the dialog.
				uploadScreenshot();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private void showPreview(Drawable drawable) {
		LinearLayout container = new LinearLayout(this);
		// Alpha 0x80 makes the backdrop roughly half transparent black.
		container.setBackgroundColor(Color.parseColor("#80000000"));
		ImageView img = new ImageView(this);
		img.setImageDrawable(drawable);
		container.setGravity(Gravity.CENTER);
		// Example: a 1080 by 1920 px screen with dipToPx(16) = 48 and dipToPx(32) = 96 gives an
		// image area of 1080 - 240 = 840 by 1920 - 480 = 1440 px.
		img.setLayoutParams(new LayoutParams(screenWidth - dipToPx(16) * 5,
				screenHeight - dipToPx(32) * 5));
		container.addView(img);
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previewPopup.dismiss();
			}
		});
		previewPopup = new PopupWindow(container, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// A background together with outside touch and focus lets a touch outside or the back key
		// close the popup, in addition to the tap on the container.
		previewPopup.setBackgroundDrawable(new BitmapDrawable());
		previewPopup.setOutsideTouchable(true);
		previewPopup.setFocusable(true);
		previewPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	}

	// 上传截图
	final void uploadScreenshot() {
		//组装post请求所需参数
		DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(this);
		NetworkInfo netWork = new NetworkInfo();
		netWork.setOperatorName(HttpUtil.getOperatorName(this));
		netWork.setState(HttpUtil.getNetWorkState(this));
		String spaceId = PointsManager.getSpaceID();
		// The token is read from the click URL of the task data; see extractToken for the case
		// where the marker is absent.
		String token = extractToken(intentData.getClickUrl());

		UploadScreenshotParam param = new UploadScreenshotParam();
		MyLogger.jLog().d(appName);
		param.setAppname(appName);
		param.setDevice(deviceInfo);
		param.setNetinfo(netWork);
		param.setSpaceid(spaceId);
		param.setToken(token);
		param.setExt_id(intentData.getExt().getId());
		param.setTaskid(rule.getStep());
		// The Gson JSON is parsed again as a JSONObject. If that parse throws, requestParams is
		// left out and only the file is sent.
		String requestParams = new Gson().toJson(param);
		File screenshot = new File(compressedPath);

		JSONObject requestFinal = null;
		try {
			requestFinal = new JSONObject(requestParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AjaxParams ajaxParams = new AjaxParams();
		if (requestFinal != null) {
			ajaxParams.put("requestParams", requestFinal.toString());
		}

		try {
			// A missing compressed file leaves the file part out, but the request is still posted
			// and the spinner still shown.
			ajaxParams.put("file", screenshot);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Request code 0 is the only code used; onSuccess does not read it.
		post("https://www.upload-wall.example/api/integral/wall/upload/action/index",
				ajaxParams, 0, true);

		// The dialog is built once and reused on later uploads. It cannot be cancelled, so it
		// stays until onSuccess or onFailure dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("上传截图中");
		}
		progressDialog.show();
	}

	private void startScreenshotObserver() {
		screenshotSubject = ScreenshotSubject.getScreenshotSubject();
		// ScreenshotPath is written only after a successful upload, so the first run scans storage
		// and later runs watch just that directory.
		SharedPreferences spf=getSharedPreferences("ads8", Context.MODE_PRIVATE);
		String screenshotPath = spf.getString("ScreenshotPath", "");
		if (StringUtils.isEmpty(screenshotPath)) {
			//已查找到的需要检查的路径
			List<String> sdCardPath=findScreenshotDirs();
			for (int i = 0; i < sdCardPath.size(); i++) {
				String absoluteFile=sdCardPath.get(i);
				ScreenshotObserver observer = new ScreenshotObserver(absoluteFile);
				observer.setScreenshotImpl(this);
				observer.setScreenshotSubject(screenshotSubject);
				screenshotSubject.Attach(observer);
			}
		} else {
			ScreenshotObserver observer = new ScreenshotObserver(screenshotPath);
			observer.setScreenshotImpl(this);
			observer.setScreenshotSubject(screenshotSubject);
			screenshotSubject.Attach(observer);
		}

		// Start sets state 0 and notifies the attached observers, and stopScreenshotObserver sets
		// state 1.
		screenshotSubject.setSubjectState(0);

		screenshotSubject.Notify();
			
	}
	
	/**
	 * Scans only the top two levels of external storage. When a child named exactly "Screenshots"
	 * is found, the result shrinks to that one path. Otherwise it holds every top-level directory
	 * plus all their children, files included. Example: with Android and then DCIM/Screenshots
	 * listed, the result is just the DCIM/Screenshots path.
	 */
	private List<String> findScreenshotDirs() {
			File sdCard;
			//存放搜索结果的容器
			List<String> sdCardPath=new ArrayList<String>();
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					sdCard=new File(Environment.getExternalStorageDirectory().getAbsolutePath());
					if (sdCard.isDirectory()) {
						File[] filelist=sdCard.listFiles();
						// A folder that cannot be listed gives null and is passed over.
						for (int i = 0; filelist != null && i < filelist.length; i++) {
							if (filelist[i].isDirectory()) {
								MyLogger.jLog().d(filelist[i].getAbsoluteFile());
								sdCardPath.add(filelist[i].getAbsolutePath());
								File[] children=filelist[i].listFiles();
								for (int j = 0; children != null && j < children.length; j++) {
									// The break skips the remaining children; the check below then
									// returns the single Screenshots path.
									if (children[j].getName().equals("Screenshots")) {
										sdCardPath.clear();
										sdCardPath.add(children[j].getAbsolutePath());
										break;									
									}else {
										sdCardPath.add(children[j].getAbsolutePath());
									}
								}						
								// The list cannot be empty here because the directory was just
								// added. Any last entry ending in "Screenshots", such as an empty
								// top-level Screenshots folder, also ends the scan with everything
								// collected so far.
								if (sdCardPath.get(sdCardPath.size()-1).endsWith("Screenshots")) {
									MyLogger.jLog().d(sdCardPath.get(sdCardPath.size()-1));
									return sdCardPath;
								}
							}
						}
					}
				}
			return sdCardPath;
	}

	private void stopScreenshotObserver() {
		if (this.screenshotSubject != null) {
			screenshotSubject.setSubjectState(1);
			screenshotSubject.Notify();
		}
	}

	/**
	 * Screenshots reported before the 60 second countdown ends are rejected with MSG_SCREENSHOT_TOO_EARLY. When the
	 * reported path is a directory, all observers are replaced by one on that directory, and
	 * rawPath keeps the directory for onResume to resolve.
	 */
	@Override
	public void success(String newPath) {
		MyLogger.jLog().d("path" + newPath);
		if (readyToUpload) {
			handler.sendMessage(handler.obtainMessage(MSG_SCREENSHOT_ACCEPTED));
			pendingCompress = true;
			// Replacing the observers lets the next screenshot inside that directory be reported
			// as a file path.
			if (new File(newPath).isDirectory()) {
				if (screenshotSubject == null)
					screenshotSubject = ScreenshotSubject.getScreenshotSubject();
				screenshotSubject.RemoveAll();
				ScreenshotObserver observer = new ScreenshotObserver(newPath);
				observer.setScreenshotImpl(this);
				observer.setScreenshotSubject(screenshotSubject);

				screenshotSubject.Attach(observer);

				screenshotSubject
						.setSubjectState(0);
				screenshotSubject.Notify();
			}
			this.rawPath = newPath;
		} else {
			handler.sendMessage(handler.obtainMessage(MSG_SCREENSHOT_TOO_EARLY));
		}
	}

	@Override
	public void failed(int code) {
		// The failure code is not used; every failure shows the same toast.
		handler.sendMessage(handler.obtainMessage(MSG_SCREENSHOT_FAILED));

	}

	private void openTargetApp() {
		// The countdown starts before the app opens, so the 60 seconds cover the time spent inside
		// it.
		startCountDown(60);
		AppManager.getInstance(this).openApp(getPackageNameByUrl(intentData.getFileURL()));
	}

	private String getPackageNameByUrl(String url) {
		DbAppDao dao=new DbAppDao(this);
		DbApp dbApp = dao.findAppByURL(url);
		// Gives null when no database row matches the file URL, and that null is what
		// openTargetApp passes on.
		String packageName = dbApp == null ? null : dbApp.getPackageName();
		return packageName;
	}

	private void startCountDown(int second) {
		if (!readyToUpload) {
			// Example: second = 60 gives 60000 ms with 1000 ms ticks; only onFinish matters. An
			// upload already allowed skips the timer.
			countDownTimer = new CountDownTimer(second * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					readyToUpload = true;
				}
			};
			countDownTimer.start();
		}
	}

	private void addUploadButton(RelativeLayout layout) {
		TextView uploadButton = new TextView(this);
		uploadButton.setTextColor(Color.WHITE);
		// The label shows the points of the rule next to the upload text.
		uploadButton.setText(String.format("上传截图 %s", rule.getPoints()));
		uploadButton.setTextSize(18);
		uploadButton.setGravity(Gravity.CENTER);
		uploadButton.setBackground(GREEN_DRAWABLE_BG);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params.setMargins(dipToPx(10), dipToPx(5), dipToPx(10), dipToPx(5));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		uploadButton.setPadding(dipToPx(10), dipToPx(10), dipToPx(10),
				dipToPx(10));

		uploadButton.setId(R.id.upload_button);
		uploadButton.setOnClickListener(this);
		layout.addView(uploadButton, params);
	}

	/**
	 * Keeps everything after the marker. "a=1&token8=abc" has the marker at 4, so it returns
	 * substring(11) = "abc", and "token8=abc&x=1" gives "abc&x=1". When the marker is absent,
	 * indexOf gives -1 and the result starts at index 6.
	 */
	private String extractToken(String clickUrl) {
		String result;
		int startIndex = clickUrl.indexOf("token8=");
		result = clickUrl.substring(startIndex + "token8=".length());
		return result;
	}

	/**
	 * Reads and writes the outer fields rawPath, compressedPath and screenshotSubject; the saved
	 * path reaches the UI only through MSG_SCREENSHOT_SAVED.
	 */
	class CompressScreenshotThread extends Thread {

		final UploadScreenshotActivity activity;

		CompressScreenshotThread(UploadScreenshotActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			super.run();
			// Any exception, such as a failed save, is retried after one second. The loop ends after
			// a successful compress and save, or when the path gives no image or no copy can be
			// written.
			if (rawPath != null && !"".equals(rawPath)) {
				// retry every second until the screenshot is compressed and saved, or gives no image
				while (true) {
					try {
						// Detaches every observer before compressing, so no further screenshot is
						// reported for this task.
						screenshotSubject.RemoveAll();
						File file =compressScreenshot(rawPath);
						if (file == null)
							return;
						// Set before the database write and the message, so both the stored row
						// and the handler's preview use the new JPEG.
						compressedPath = file.getAbsolutePath();
						savePathToDb(intentData.getFileURL());
						handler.sendMessage(handler.obtainMessage(MSG_SCREENSHOT_SAVED));
						return;
					} catch (Exception e) {
						try {
							sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Writes a JPEG under the cache directory with a random UUID name. It uses the quality
	 * BitmapHelper picks for a 100 * 1024 = 102400 byte limit. Returns null when the path
	 * decodes to no image or the copy cannot be written.
	 */
	final File compressScreenshot(String rawPath) {
		Bitmap rawBitmap = BitmapFactory.decodeFile(rawPath);
		MyLogger.jLog().d(rawPath);
		if (rawBitmap == null)
			return null;
		final int maxSize = 100*1024;
		int quality = BitmapHelper.getOptions(rawBitmap, maxSize);
		UUID uid = UUID.randomUUID();

		// getDiskCacheDir ends with a separator, so this yields a path such as cache/screenshot/
		// followed by the UUID and .jpg.
		File file = new File(getDiskCacheDir() + uid + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			rawBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			fos.close();
			// Recycled only after a successful write; the early returns leave the bitmap as it is.
			rawBitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * Lets getContentView restore the screenshot and allow upload on the next visit. When no row
	 * matches the URL, nothing is stored.
	 */
	final void savePathToDb(String url) {
		DbAppDao dao=new DbAppDao(this);
		DbApp dbApp = dao.findAppByURL(url);
		if(dbApp!=null) {
			dbApp.setScreenhostPath(compressedPath);
			dao.update(dbApp);
		}
	}

	/**
	 * Uses the external cache while storage is mounted, else the internal cache, adds the
	 * screenshot folder, creates it when missing and returns it with a trailing separator.
	 */
	private String getDiskCacheDir() {
		String cachePath;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = getExternalCacheDir().getPath();
		} else {
			cachePath = getCacheDir().getPath();
		}
		cachePath=cachePath+File.separator+screenshotDirName;
		File file = new File(cachePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		MyLogger.jLog().d(file);
		return file + File.separator;
	}

	/**
	 * Order matters: the tips box needs enterAppText, the steps layout needs the tips id, and the
	 * footer needs rootLayout.
	 */
	private void initView() {
		initRootLayout();
		initEnterAppText();
		initTipsView();
		initStepsLayout();
		initScreenshotButton();
		initExampleView();
		footerLayout = createFooterLayout();
		addUploadButton(footerLayout);
		footerLayout.measure(0, 0);
		// measure(0, 0) measures the footer unconstrained, so its height plus 5 dp is kept free
		// below the content.
		contentLayout.setPadding(0, 0, 0, footerLayout.getMeasuredHeight()+dipToPx(5));
		
	}
	/*
	 * return 底部显示
	 */
	private RelativeLayout createFooterLayout() {
		RelativeLayout infoLayout = new RelativeLayout(this);
		infoLayout.setBackgroundColor(Color.parseColor(BG_COLOR));
		LayoutParams footerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom of rootLayout over the scroll view, so the upload button stays
		// visible while scrolling.
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		infoLayout.setPadding(dipToPx(5), dipToPx(5), dipToPx(5), dipToPx(5));
		rootLayout.addView(infoLayout, footerParams);
		return infoLayout;
	}



	@Override
	protected ViewGroup getContentView() {
		// Reads the task data, rule and app name from the extras; intentData must be present
		// because it is used below without a check.
		if (getIntent()!=null) {
			Intent intent=getIntent();
			intentData=(IntentData) intent.getSerializableExtra("data");
			rule=(Rule) intent.getSerializableExtra("Rule");
			appName=intent.getStringExtra("appname");
			
		}
		if (rule!=null) {
			examplePicUrl=rule.getPic_url();
		}
		DbAppDao dao=new DbAppDao(this);
		// An already stored compressed screenshot skips the countdown, so upload is possible right
		// away. An app with no stored row has none.
		DbApp dbApp = dao.findAppByURL(intentData.getFileURL());
		if (dbApp != null)
			compressedPath=dbApp.getScreenhostPath();
		// A stored path that is empty counts as none.
		if (compressedPath != null&&!StringUtils.isEmpty(compressedPath)) {
			readyToUpload = true;			
		}
		initView();
		return rootLayout;
	}

	@Override
	protected void setTitle(TextView defaultTv) {
		super.setTitle(defaultTv);
		// The title bar is made visible here and its text set to the upload title.
		titleBarLayout.setVisibility(View.VISIBLE);
		defaultTv.setText("上传截图");
	}

	@Override
	public void onClick(View v) {

		// ids come from the views built in initView: the screenshot box, the upload button and the
		// example image.
		switch (v.getId()) {
			case R.id.open_app_in_where :
					startScreenshotObserver();
					openTargetApp();
				break;
			case R.id.upload_button :
				// Upload needs a connection and a compressed screenshot from this or an earlier
				// visit; otherwise a toast explains what is missing.
				if (isConnect) {
					if (compressedPath != null) 
						showUploadConfirmDialog();
					else showToast("请先完成截图任务后再上传截图");
				}
				else showToast("网络未连接，无法上传截图");
				break;
			case R.id.example_id :
				Drawable drawable = exampleImage.getDrawable();
				if (drawable != null)
					showPreview(drawable);
				break;
		}

	}

	@Override
	protected void onSuccess(final String content, final int requestCode) {
		// On success the spinner closes, the screenshot directory is remembered, and the activity
		// returns the rule with result code 10. On failure the server message is shown and the
		// screen stays open.
		ResultBean resultBean = ResultUtil.getResult(content);
		if (resultBean.isSuccess()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Empty when the screenshot came from the database without a new capture, so no
			// directory is stored then.
			if (!StringUtils.isEmpty(rawPath)) {
				SharedPreferences spf=getSharedPreferences("ads8", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=spf.edit();
				String dirPath=spf.getString("ScreenshotPath", "");
				if (StringUtils.isEmpty(dirPath)) {
					// Keeps the parent directory: "/sdcard/DCIM/Screenshots/a.png" becomes
					// "/sdcard/DCIM/Screenshots". An existing value is never overwritten.
					String path =rawPath.substring(0,rawPath.lastIndexOf(File.separator));
					editor.putString("ScreenshotPath", path);
					editor.commit();
				}
								
			}
			showToast("上传截图成功，请耐心等待审核");
			Intent intent=new Intent();
			intent.putExtra("rule", rule);
			setResult(10, intent);
			finish();
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			showToast("上传失败，"+resultBean.getMsg());
		}
	}

	
	@Override
	protected void onFailure() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}



	@Override
	public boolean isTaskApplication() {
		boolean isAppRunning = false;
		DbAppDao dao = new DbAppDao(this);
		DbApp dbApp = dao.findAppByURL(intentData.getFileURL());		
		if (null==dbApp) {
			return false;
		}
		isAppRunning = AppManager.isAppRunning(this, dbApp.getPackageName());
		return isAppRunning;
	}
	
	@Override
	protected void onRequest() {
	}


	@Override
	protected void onResume() {
		super.onResume();
		MyLogger.jLog().d("onresume");
		// Coming back cancels the countdown. If 60 seconds had not passed, readyToUpload stays
		// false until the hint box is tapped again. The timer field is never cleared, so every
		// later resume shows this toast too.
		if (countDownTimer != null) {
			MyLogger.jLog().d("downTimer is cancel()");
			countDownTimer.cancel();
			showToast("请按照任务规定完成任务并截图");
		}
		// Runs only after an accepted screenshot. A path that is neither a file nor a listable
		// directory yields no newest file, so compression waits.
		if (rawPath!=null&&pendingCompress) {
			File screenshotFile=new File(rawPath);
			if (!screenshotFile.isFile()) {
				 // A directory path is narrowed to its newest file. With none yet, the observer on
				 // it waits for the screenshot, and compression waits for a later resume.
				 File[] listFiles = screenshotFile.listFiles();
				File newest = null;
				for (int i = 0; listFiles != null && i < listFiles.length; i++) {
					if (listFiles[i].isFile() && (newest == null || listFiles[i].lastModified() > newest.lastModified()))
						newest = listFiles[i];
				}
				if (newest == null)
					return;
				rawPath=newest.getAbsolutePath();
			}
			// pendingCompress is cleared right away, so another resume does not start a second
			// thread for the same screenshot.
			new CompressScreenshotThread(this).start();
			pendingCompress = false;
			showToast("截图成功，上传截图获取积分");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the stop state on the shared subject; nothing happens if the observer was never
		// started.
		stopScreenshotObserver();
	}



	@Override
	protected void onStart() {
		super.onStart();
	}



	/**
	 * Every case runs on the thread that created it in onCreate, so the view updates here are made
	 * on the UI thread.
	 */
	class ScreenshotHandler extends Handler {
		final UploadScreenshotActivity activity;

		ScreenshotHandler(UploadScreenshotActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SCREENSHOT_ACCEPTED :
					showToast("截图成功，请返回截图上传界面上传截图");
					break;
				case MSG_SCREENSHOT_FAILED :
					showToast("请按照任务要求在应用上截图");
					break;
				case MSG_SCREENSHOT_SAVED :
					// Uses hintLayout, which by now is the screenshot box, and replaces its hint
					// with the compressed image.
					fingerImage.setVisibility(View.GONE);
					openAppText.setVisibility(View.GONE);
					if (screenshotImage == null) {
						screenshotImage = new ImageView(activity);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						hintLayout.addView(screenshotImage, params);
					}
					screenshotImage.setImageBitmap(BitmapFactory
							.decodeFile(compressedPath));
					pendingCompress = false;
					break;
				case MSG_SCREENSHOT_TOO_EARLY :
					showToast("请按照任务设置浏览完成任务后再上传截图");
					break;
			}
		}
	}

}
