/*
 * Shows one leaderboard page chosen by two intent extras: phb_type picks the board (task income,
 * valid friends or commission) and tab_type picks the period (day, month, week or total). onLoad
 * maps those codes to rankKey and rankIndex, highlights the matching tab, wires the reload areas
 * of the other tabs, attaches the list adapter and then starts the list and user-rank load tasks.
 * Load results come back through showNoData or onLoadFinished, which switch the loading and
 * no-data views and post messages to the handler. A rules dialog is also shown, rate-limited by a
 * per-board config entry.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.db.ConfigsDBHelper;
import com.zenretro.niubizhuan.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//排行榜详情
@SuppressLint({"HandlerLeak", "SimpleDateFormat", "InflateParams"})
public class PhbDetailActivity extends BaseActivity {
    public ListView listView;
    // Board code from the phb_type extra; only 10000, 10002 and 10003 are handled, so any other
    // value leaves rankKey at "renwu", rankIndex at 1 and no tab highlighted.
    int phbType = 10000;
	// Period tab code from the tab_type extra: 20000 day, 20001 month, 20002 week, 20003 total.
	private int tabType = 20000;
	String rankKey = "renwu";
	// Period number does not follow tab order: day 1, week 2, month 3, total 4, so tab_type 20001
	// (month, highlighted on tab2) gives 3.
	int rankIndex = 1;
	
	// Row maps for the leaderboard; nothing in this file writes it, and it is public so other
	// classes holding this activity can reach it.
	public ArrayList<HashMap<String, Object>> rankList = new ArrayList<HashMap<String, Object>>();
	 
	// Built during field initialisation with this activity, before onLoad runs; it is attached to
	// listView only in onLoad.
	BaseAdapter adapter = new PhbListAdapter(this);

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_phb_detail);
    }

    // activity加载到这里
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Any exception in this block is caught with no message, so a failure in one step silently
        // skips every later step (listeners, adapter, load tasks, rules dialog).
        try {
        	findViewById(R.id.back).setOnClickListener(new PhbFinishListener(this));
        	listView = (ListView) findViewById(R.id.phb_detail_list);
        	
        	Intent intent = getIntent();
        	phbType = intent.getIntExtra("phb_type",
        			10000);
			tabType = intent.getIntExtra("tab_type",
					20000);
			// The three board branches differ only in label text and rankKey; the inner tab switch
			// is identical in each, so a change to tab handling must be made in all three.
			switch (phbType) {
			case 10000: //任务
				rankKey = "renwu";
				((TextView)findViewById(R.id.phb_label)).setText("按累计任务收入排名");
				switch (tabType) {
				case 20000: //日榜
					rankIndex = 1;
					((TextView)findViewById(R.id.tab1)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab1_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20001: //月榜
					rankIndex = 3;
					((TextView)findViewById(R.id.tab2)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab2_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20002: //周榜
					rankIndex = 2;
					((TextView)findViewById(R.id.tab3)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab3_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20003: //累计榜
					rankIndex = 4;
					((TextView)findViewById(R.id.tab4)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab4_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				}
				break;
			case 10002: //有效好友数
				((TextView)findViewById(R.id.phb_label)).setText("按累计有效好友数排名");
				rankKey = "fa_hongbao";
				switch (tabType) {
				case 20000: //日榜
					rankIndex = 1;
					((TextView)findViewById(R.id.tab1)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab1_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20001: //月榜
					rankIndex = 3;
					((TextView)findViewById(R.id.tab2)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab2_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20002: //周榜
					rankIndex = 2;
					((TextView)findViewById(R.id.tab3)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab3_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20003: //累计榜
					rankIndex = 4;
					((TextView)findViewById(R.id.tab4)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab4_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				}
				break;
			case 10003: //分成
				((TextView)findViewById(R.id.phb_label)).setText("按累计任务分成排名");
				rankKey = "fencheng";
				switch (tabType) {
				case 20000: //日榜
					rankIndex = 1;
					((TextView)findViewById(R.id.tab1)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab1_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20001: //月榜
					rankIndex = 3;
					((TextView)findViewById(R.id.tab2)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab2_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20002: //周榜
					rankIndex = 2;
					((TextView)findViewById(R.id.tab3)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab3_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				case 20003: //累计榜
					rankIndex = 4;
					((TextView)findViewById(R.id.tab4)).setTextColor(getResources().getColor(R.color.yellow));
					findViewById(R.id.tab4_bottom).setBackgroundColor(getResources().getColor(R.color.yellow));
					break;
				}
				break;
			}
			
			// Only tabs other than the current one get a reload listener, so tapping the active
			// tab does nothing; the listener names pair reload_tab2 with month and reload_tab3
			// with week, matching the highlighting above.
			if(tabType != 20000) {
				findViewById(R.id.reload_tab1).setOnClickListener(new PhbReloadDayListener(this));
			}
			if(tabType != 20002) {
				findViewById(R.id.reload_tab3).setOnClickListener(new PhbReloadWeekListener(this));
			}
			if(tabType != 20001) {
				findViewById(R.id.reload_tab2).setOnClickListener(new PhbReloadMonthListener(this));
			}
			if(tabType != 20003) {
				findViewById(R.id.reload_tab4).setOnClickListener(new PhbReloadTotalListener(this));
			}

			// 设置listview属性
			listView.setFadingEdgeLength(0);
			listView.setVerticalScrollBarEnabled(false);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setSelector(R.color.transparent_bg);
			listView.setCacheColorHint(Color.TRANSPARENT);
			
			findViewById(R.id.phb_rule).setOnClickListener(new HongbaoHelpLinkListener(this)); //排名规则点击
			
			
			// Both tasks are created only after rankKey, rankIndex and the adapter are set, so
			// anything they read from this activity already reflects the chosen board and period.
			new PhbListLoadTask(this); //加载排行榜
			new PhbRankLoadTask(this); //加载当前用户名次
			
			showRuleDialogOnce(); //显示排行榜说明弹窗
        } catch (Exception e) {
        }
    }
    
    
    // Stored value is "date|count". The dialog shows when nothing is stored, or when the stored
    // date is not today and the count is below 2. Example: the first visit stores "today|1"; a
    // visit on a later day sees 1 < 2, shows again and stores "thatday|2"; after that it never
    // shows for this board. A stored value in another form can throw, and the catch only prints
    // it.
    private void showRuleDialogOnce() { //显示排行榜说明弹窗
    	try {
    		// The date is compared as text, so only the calendar day in the device's default time
    		// zone matters.
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
			
			String dialogContent = "";
			String configKey = "";
			switch (phbType) {
			case 10000: //任务
				dialogContent = "每天、每月根据期间累计的做任务收入来排名，前10名可获得5元-500元奖励，大家可通过做任务（下载试玩、转发赚钱、关注有钱）来提高任务收入，每天都有排名赛哦，一边赚钱，一边抢红包。";
				configKey = "RW_PHB";
				break;
			case 10002: //有效好友数
				dialogContent = "每天、每月根据期间累计的有效好友数来排名，前10名可获得10元-800元奖励，大家可通过邀请好友来提高有效好友数，每天都有排名赛哦，一边赚钱，一边抢红包。（有效好友数指：有做过任务的一级好友数）";
				configKey = "FHB_PHB";
				break;
			case 10003: //分成
				dialogContent = "每天、每月根据期间累计的分成收入来排名，前10名可获得10元-800元奖励，大家可通过邀请好友来提高分成收入，每天都有排名赛哦，一边赚钱，一边抢红包。";
				configKey = "FC_PHB";
				break;
			}
    		
			// 保存格式为 "日期|已显示次数"
			String savedConfig = ConfigsDBHelper.getInstance(mContext).getConfig(configKey);
	        if (savedConfig == null || savedConfig.equals("")
	                || (!savedConfig.split("\\|")[0].equals(nowDate) && Integer
	                .parseInt(savedConfig.split("\\|")[1]) < 2)) {
	        	
	        	final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
	    		// The custom content is set on the window after show(), because AlertDialog
	    		// installs its own layout when it is first shown.
	    		dialog.show();
				Window window = dialog.getWindow();
				//设置对话框大小
				WindowManager.LayoutParams lp = window.getAttributes();
				// Width is 280 dp converted to pixels for the current screen density.
				lp.width = BitmapUtils.dip2px(mContext, 280);
				window.setAttributes(lp);
				
				window.setContentView(R.layout.dialog_confirm);

				TextView confirmButton = (TextView) window.findViewById(R.id.ok);
				TextView contentText = (TextView) window.findViewById(R.id.text);
				
				contentText.setText(dialogContent);
				
				// OK only closes the dialog; the listener on the config view receives configKey,
				// today's date and the dialog.
				confirmButton.setOnClickListener(new DialogDismissListener(this, dialog));
				
				((TextView)window.findViewById(R.id.config)).setOnClickListener(new ConfigSaveListener(this, configKey, nowDate, dialog));
				
				// Not cancelable, so back presses and outside taps cannot close it; only the two
				// views above can.
				dialog.setCancelable(false);
				
	            // The count is written as soon as the dialog appears, whichever button is pressed
	            // later.
	            if (savedConfig == null || savedConfig.equals("")) {
	            	ConfigsDBHelper.getInstance(mContext).setConfig(configKey, nowDate + "|1");
	            }else {
	            	// The count carries over from the old value and the date moves to today, e.g.
	            	// "olddate|1" becomes "today|2".
	            	ConfigsDBHelper.getInstance(mContext).setConfig(configKey, nowDate + "|" + (Integer.parseInt(savedConfig.split("\\|")[1]) + 1));
	            }
	        }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }

	// 切换加载/无数据视图并设置重试点击
	final void showNoData() {
		// Argument order here is (loading, nodata), the reverse of the no-data branch in
		// onLoadFinished.
		setGoneVisibility(R.id.loading, R.id.nodata);
		// The retry listener is set only on this path, not in onLoadFinished(false).
		findViewById(R.id.nodata_reload).setOnClickListener(new PhbRefreshListener(this));
		handler.sendEmptyMessage(2);
	}

	// A true result posts message 1 only; false switches the two views and posts message 2. What
	// each message does is decided by PhbDetailHandler.
	public void onLoadFinished(boolean hasData) {
		if (hasData) {
			handler.sendEmptyMessage(1);
		} else {
			setGoneVisibility(R.id.nodata, R.id.loading);
			handler.sendEmptyMessage(2);
		}
	}

	// Created during field initialisation with this activity; it receives messages 1 and 2 from
	// the methods above.
	@SuppressLint("HandlerLeak")
	Handler handler = new PhbDetailHandler(this);
}
