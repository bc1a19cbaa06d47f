/*
 * Binds one points-wall app entry to a list row. It reuses a view passed in, together with its
 * holder, when one is given. The constructor picks a highlight colour from the config preference,
 * using green when that value is empty. initHolder then either builds a fresh row from
 * WallItemFactory and caches its child views in a ViewHolder stored as the row's tag, or recovers
 * that holder from the passed view's tag. dataBindView fills the cached views from a PointApp and
 * starts the icon load.
 */
package com.telreto;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreto.bean.PointApp;
import com.telreto.bean.PointWall;
import com.telreto.constant.Ids;
import com.telreto.image.ImageFetcher;
import com.telreto.util.PreferenceUtil;

/**
 * List模式 item
 */
public class WallItem {
	
	private View itemView;

	/**
	 * Background colour for the points label, applied on every bind.
	 */
	private int highlightColor;

	private Context context;
	
	private ViewHolder viewHolder;
	
	public static final int STATE_DOWNLOADED = 1;
	public static final int STATE_INSTALLED = 2;
	/**下载中*/
	public static final int STATE_DOWNLOADING = 3;
	/**下载完成*/
	public static final int STATE_COMPLETED = 4;
	/**开始下载*/
	public static final int STATE_START_DOWNLOAD=5;
	/**错误*/
	public static final int STATE_ERROR =-1;
	
	
	public WallItem(final Context context,View view,PointWall wall) {
		this.itemView = view;
		this.context = context;
		String themeColorText = PreferenceUtil.getData(context,"config");
		if(TextUtils.isEmpty(themeColorText)){
			highlightColor = Color.GREEN;
		}else{
			highlightColor = Color.parseColor(themeColorText);
		}
		initHolder();
	}
	
	
	public View dataBindView(ImageFetcher mImageFetcher,PointApp app) {

		
		viewHolder.nameView.setText(app.getName());
		viewHolder.sizeView.setText(app.getSize());
		viewHolder.titleView.setText(app.getTitle());
		viewHolder.pointsView.setBackgroundColor(highlightColor);
		// INVISIBLE rather than GONE keeps the label's space, so rows with and without a task keep
		// the same layout.
		if (app.isDoTask()) {
			viewHolder.pointsView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.pointsView.setVisibility(View.INVISIBLE);
		}
		// The points text is parsed as HTML, so markup in getPoints is rendered rather than shown
		// literally.
		viewHolder.pointsView.setText(Html.fromHtml(app.getPoints()));
		// Load the icon image from its URL
		mImageFetcher.loadImage(app.getIconURL(),
				viewHolder.iconView);
		
		return itemView;
	}
	
	
	public  void initHolder() {

		// A non-null view must carry the ViewHolder tag that an earlier WallItem set; otherwise
		// viewHolder ends up null or the cast fails, and dataBindView cannot fill the row.
		if (itemView == null) {

			itemView = WallItemFactory.getWallItemWithPoints(context);
			viewHolder = new ViewHolder();
			viewHolder.iconView = (ImageView) itemView
					.findViewById(Ids.ID_ICON);
			viewHolder.nameView = (TextView) itemView
					.findViewById(Ids.ID_NAME);
			viewHolder.titleView = (TextView) itemView
					.findViewById(Ids.ID_TITLE);
			// The ID_DOWNLOAD view shows the points and the ID_RULE view shows the app size,
			// matching how dataBindView uses them.
			viewHolder.pointsView = (TextView) itemView
					.findViewById(Ids.ID_DOWNLOAD);
			viewHolder.sizeView = (TextView) itemView
					.findViewById(Ids.ID_RULE);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) itemView.getTag();
		}
	}

	/**
	 * Caches the row's child views, so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView titleView;
		TextView sizeView;
		TextView pointsView;
	}
}
