/*
 * List adapter that draws PhbDetailActivity's rankList, one row per map. The row count is read
 * live from that list, so each notifyDataSetChanged picks up newly appended entries. Each row
 * shows an avatar, username, jiangli, remark and a 1-based rank, read from the entry's map by key.
 * An avatar with a URL loads through BitmapUtils.loadImage with the activity's shared image cache
 * and list view; an entry with no URL gets the activity's default bitmap.
 */
package com.zenretro.niubizhuan.view;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;

class PhbListAdapter extends BaseAdapter {
	
	final PhbDetailActivity activity;
	
	PhbListAdapter(final PhbDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return this.activity.rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused and only rebound, so every view below must be set on each call,
		// or text from another position would remain.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity.mContext);
			view = inflater.inflate(R.layout.group_paihangbang_item, null);
		}
		// An empty list or a null entry returns the row unbound, so a recycled row keeps what it
		// last showed.
		if (this.activity.rankList.size() == 0 || this.activity.rankList.get(position) == null) return view;
		try {
			// 头像
			String thumbUrl = this.activity.rankList.get(position).containsKey("figureurl_qq") ? String.valueOf(this.activity.rankList.get(position).get("figureurl_qq")) : "";
			// A missing figureurl_qq gives an empty string, which takes the default-bitmap branch
			// instead of a network load.
			if (thumbUrl.equals("")) {
				ImageView imageView = (ImageView)view.findViewById(R.id.iv_header);
				imageView.setImageBitmap(PhbDetailActivity.defaultBitmap);
			} else {
				BitmapUtils.loadImage(this.activity.mContext, PhbDetailActivity.imageCache, this.activity.listView, thumbUrl, view, R.id.iv_header, R.drawable.header_default);
			}
			// 昵称
			TextView tvUsername = (TextView)view.findViewById(R.id.username);
			String username = this.activity.rankList.get(position).containsKey("username") ? String.valueOf(this.activity.rankList.get(position).get("username")) : "";
			tvUsername.setText(Html.fromHtml(username));
			// 奖励
			TextView tvNum = (TextView)view.findViewById(R.id.number);
			String number = this.activity.rankList.get(position).containsKey("jiangli") ? String.valueOf(this.activity.rankList.get(position).get("jiangli")) : "";
			tvNum.setText(Html.fromHtml(number));
			// 排名
			TextView tvRank = (TextView)view.findViewById(R.id.index);
			// Rank is position plus one, so position 0 shows 1 and position 9 shows 10.
			tvRank.setText(String.valueOf(position + 1));
			tvRank.setVisibility(View.VISIBLE);
			// 备注
			TextView tvRemark = (TextView)view.findViewById(R.id.remark);
			String remark = this.activity.rankList.get(position).containsKey("remark") ? String.valueOf(this.activity.rankList.get(position).get("remark")) : "";
			tvRemark.setText(Html.fromHtml(remark));
			// 加载失败或其他情况
		} catch (Exception e) {
			// On any binding failure showNoData is called and the partly bound row is still
			// returned.
			this.activity.showNoData();
		}
		return view;
	}

}
