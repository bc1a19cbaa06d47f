/*
 * Requests "parent_invite_hongbao" data at construction and fills ChaiHongBaoActivity's headimg
 * image and bylz_figureurl text from the reply. Each shape of result leads to its own display. A
 * null result shows a loading string. An empty array shows the default avatar and the formatted
 * hongbao_my text. A JSON object shows the inviter's avatar and name, or its msg as a toast when
 * it carries a code.
 */
package com.zenretro.niubizhuan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.api.RequestParams;
import com.zenretro.niubizhuan.net.HttpTask;
import com.zenretro.niubizhuan.utils.BitmapUtils;
import com.zenretro.niubizhuan.utils.JsonUtils;

import java.util.HashMap;

class ParentInviteRequest extends HttpTask {
	final ChaiHongBaoActivity chaiHongBaoActivity;

	public ParentInviteRequest(ChaiHongBaoActivity chaiHongBaoActivity) {
		this.chaiHongBaoActivity = chaiHongBaoActivity;
		request(chaiHongBaoActivity.mContext, RequestParams.build(chaiHongBaoActivity.mContext, "parent_invite_hongbao"));
		send(false);
	}

	@Override
	protected void onResult(String[] result) {

		ImageView imageView = (ImageView) chaiHongBaoActivity
				.findViewById(R.id.headimg);
		TextView bylz_figureurl = (TextView) chaiHongBaoActivity
				.findViewById(R.id.bylz_figureurl);
		if (result != null) {
			if (result.length > 0) {
				try {
					HashMap<String, Object> invite_parent = JsonUtils
							.toMap(JsonUtils.parse(result[0]));

					// A code key marks an error reply; msg is toasted and both views keep their
					// current contents.
					if (invite_parent.containsKey("code")) {
						chaiHongBaoActivity.showToast(String.valueOf(invite_parent
								.get("msg")));
					} else {
						// Missing keys become empty strings, so an empty URL still reaches
						// loadImage along with R.drawable.headimg.
						String figureurl = (invite_parent.containsKey("figureurl_qq")) ? String.valueOf(invite_parent.get("figureurl_qq")) : "";
						BitmapUtils.loadImage(chaiHongBaoActivity.mContext,
								ChaiHongBaoActivity.imageCache, figureurl, imageView,
								R.drawable.headimg);

						String username = (invite_parent.containsKey("username")) ? String.valueOf(invite_parent.get("username")) : "";
						bylz_figureurl.setText(username);
					}
				} catch (Exception e) {
					// Reached when result[0] is not parseable JSON or the views are missing.
					chaiHongBaoActivity.showToast("网络繁忙，请稍候重试");
				}
			} else {
				// An empty array means no inviter: the default avatar goes through processBitmap,
				// and hongbao_my is formatted with hongbao_my_rand.
				Bitmap bitmap = BitmapUtils.decodeResource(chaiHongBaoActivity.mContext,
						R.drawable.my_headimg_default);
				imageView.setImageBitmap(BitmapUtils.processBitmap(bitmap));
				
				bylz_figureurl.setText(String.format(chaiHongBaoActivity
						.getString(R.string.hongbao_my),
						chaiHongBaoActivity.getString(R.string.hongbao_my_rand)));
			}
		} else {
			bylz_figureurl.setText(chaiHongBaoActivity.getString(R.string.hongbao_load));
		}
	}
}
