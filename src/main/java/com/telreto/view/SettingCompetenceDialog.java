/*
 * Builds in code a dialog asking the user to allow usage access. It shows a title, an explanation,
 * a divider, a hint, a row with the app's own icon, label and a switch picture, and a confirm
 * button. onCreate creates everything inside a ScrollView holding a RelativeLayout whose children
 * are stacked by fixed integer ids. The button's listener reads the package-visible context and
 * confirmButton fields and sets the complete flag, which makes the first click open settings and
 * the next one close the dialog.
 */
package com.telreto.view;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telreto.constant.Resource;

public class SettingCompetenceDialog extends Dialog {
    /**
     * The fields are package-visible so OpenSettingCompetence can read context and confirmButton.
     */
    Context context;
    ScrollView rootScroll;
    RelativeLayout contentLayout;
    TextView titleView;
    TextView messageView;
    View dividerView;
    TextView hintView;
    RelativeLayout appRow;
    TextView appNameView;
    ImageView appIcon;
    ImageView switchImage;
    TextView confirmButton;
    /**
     * Starts false and becomes true after the first confirm click on API 21 or later; while it is
     * true, clicks dismiss the dialog.
     */
    private boolean complete = false;
    public SettingCompetenceDialog(Context context) {
        // Theme 0 lets Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public SettingCompetenceDialog(Context context, int theme) {
        super(context,theme);
        this.context = context;
    }

    /**
     * Adds 0.5 and then truncates to round to the nearest pixel: 8 dp at density 1.5 gives 12.5,
     * which becomes 12, and 0.5 dp at density 3 gives 2.
     */
    private int dpToPx(float dp){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float px = dp*displayMetrics.density + 0.5f;
        return (int) px;
    }

    public boolean isComplete() {
        return complete;
    }


    // 定义dialog布局
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // This must run before setContentView at the end of onCreate, or the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        // Passes white and a 2 dp radius to Resource.createRoundedCorners for the window
        // background.
        getWindow().setBackgroundDrawable(Resource.createRoundedCorners(Color.parseColor("#ffffff"),dpToPx(2)));
        rootScroll = new ScrollView(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootScroll.setLayoutParams(rootParams);

        contentLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(contentLp);
        int pd = dpToPx(8);
        contentLayout.setPadding(pd,pd,pd,pd);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText("温馨提示");
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        titleView.setPadding(0,dpToPx(4),0,dpToPx(12));
        // Ids 1 to 7 exist only to link RelativeLayout rules: messageView (2) sits below 1, the
        // divider (3) below 2, the hint (4) below 3, the app row (5) below 4, and the button (6)
        // below 5. Changing an id means changing the rule that refers to it.
        titleView.setId(1);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.addView(titleView,titleLp);

        messageView = new TextView(context);
        messageView.setText("检测到您的设备可能存在奖励获取不到的情况，请允许本应用查看应用的使用情况以解决问题");
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(0,dpToPx(4),0,dpToPx(12));
        messageView.setId(2);
        RelativeLayout.LayoutParams messageViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        messageViewLp.addRule(RelativeLayout.BELOW, 1);
        contentLayout.addView(messageView,messageViewLp);

        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#e5e5e5e5"));
        dividerView.setId(3);
        // A 0.5 dp line becomes 1 px at both density 1 and density 2, because of the rounding in
        // dpToPx.
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(0.5f));
        dividerLp.addRule(RelativeLayout.BELOW, 2);
        dividerLp.setMargins(0,dpToPx(4),0,dpToPx(4));
        contentLayout.addView(dividerView,dividerLp);

        hintView = new TextView(context);
        hintView.setText("点击下面\"设置\"按钮，在设置页面中找到本应用，并打开开关即可");
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setPadding(0,dpToPx(4),0,dpToPx(4));
        hintView.setId(4);
        RelativeLayout.LayoutParams hintViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        hintViewLp.addRule(RelativeLayout.BELOW,3);
        contentLayout.addView(hintView,hintViewLp);

        // APP图标，名称和开关
        appRow = new RelativeLayout(context);
        appRow.setBackgroundColor(Color.parseColor("#efffffff"));
        RelativeLayout.LayoutParams rowp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        appRow.setLayoutParams(rowp);
        // This rule is added after setLayoutParams but still takes effect, because rowp is the
        // same object later passed to addView.
        rowp.addRule(RelativeLayout.BELOW,4);
        appRow.setPadding(dpToPx(5),dpToPx(2),dpToPx(5),dpToPx(2));
        appRow.setId(5);
        appIcon = new ImageView(context);
        appIcon.setId(7);
        PackageManager pm = context.getPackageManager();
        // The icon and label come from the running app's own ApplicationInfo.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Drawable iconDrawable = applicationInfo.loadIcon(pm);
        String label = applicationInfo.loadLabel(pm).toString();
        if (iconDrawable != null){
            appIcon.setImageDrawable(iconDrawable);
        }
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        appRow.addView(appIcon,iconLp);

        appNameView = new TextView(context);
        if (label != null){
            appNameView.setText(label);
        }
        appNameView.setTextColor(Color.parseColor("#666666"));
        RelativeLayout.LayoutParams appNameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        appNameLp.setMargins(dpToPx(5),0,0,0);
        appNameLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The name is placed to the right of the icon by the icon's id, 7.
        appNameLp.addRule(RelativeLayout.RIGHT_OF, appIcon.getId());
        appRow.addView(appNameView,appNameLp);

        switchImage = new ImageView(context);
        // The switch is only a static image loaded through Resource and is not a working control.
        Bitmap switchBitmap = Resource.getBitmapFromRes("/assets/com.telreto.switch.png");
        switchImage.setImageBitmap(switchBitmap);
        RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        switchLp.addRule(RelativeLayout.CENTER_VERTICAL);
        switchLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        appRow.addView(switchImage,switchLp);
        contentLayout.addView(appRow,rowp);

        confirmButton = new TextView(context);
        confirmButton.setText("好，去设置");
        confirmButton.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams confirmLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmLp.setMargins(0,dpToPx(8),0,0);
        confirmButton.setPadding(dpToPx(20),dpToPx(10),dpToPx(20),dpToPx(10));
        confirmLp.addRule(RelativeLayout.BELOW, 5);
        confirmLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        confirmButton.setId(6);
        // Both arguments are this same dialog, acting as owner and as the dialog whose flag is
        // toggled.
        confirmButton.setOnClickListener(new OpenSettingCompetence(this, SettingCompetenceDialog.this));
        confirmButton.setBackgroundDrawable(Resource.createRoundedCorners(Color.parseColor("#009900"),dpToPx(2)));
        contentLayout.addView(confirmButton,confirmLp);

        // contentLayout is the ScrollView's only child, which ScrollView requires.
        rootScroll.addView(contentLayout);
        setContentView(rootScroll);
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
