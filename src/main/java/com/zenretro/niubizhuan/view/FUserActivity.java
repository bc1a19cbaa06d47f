/*
 * Displays a friend's or upline's profile entirely from intent extras, with no lookup of its own.
 * onLoad picks the title and notice from the "isLxsj" extra, then passes seven string extras to
 * fillProfile. fillProfile sets the avatar, name and counts and wires the QQ, WeChat and close
 * buttons. Both steps show a busy-network toast on any exception instead of failing.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.BitmapUtils;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FUserActivity extends BaseActivity {
	/**
	 * "1" selects the upline wording. Any other value, or a missing extra (defaulted to "0"),
	 * selects the friend-details wording.
	 */
	String fromLxsj;

	private void fillProfile(String src, String username, String weixin,
			String qq, String leijiJifenbao, String renwuJifenbao,
			String yaoqingCount) {
		try {
			// 头像
			if (src.equals("")) {
				((ImageView) findViewById(R.id.user_touxiang))
						.setImageBitmap(defaultBitmap);
			} else {
				BitmapUtils.loadImage(mContext, imageCache, src,
						(ImageView) findViewById(R.id.user_touxiang),
						R.drawable.ic_no_face);
			}
			// 昵称
			((TextView) findViewById(R.id.f_username_text)).setText(username);
			// 累计创收
			leijiJifenbao = leijiJifenbao.isEmpty() ? "0" : leijiJifenbao;
			((TextView) findViewById(R.id.leiji_jifenbao_text))
					.setText(leijiJifenbao);
			renwuJifenbao = (renwuJifenbao == null || renwuJifenbao.isEmpty()) ? "0"
					: renwuJifenbao;
			((TextView) findViewById(R.id.renwu_jifenbao_text))
					.setText(renwuJifenbao);
			// 邀请好友数量
			((TextView) findViewById(R.id.yaoqing_count_text))
					.setText(yaoqingCount.isEmpty() ? "0" : yaoqingCount);
			// QQ账号
			findViewById(R.id.contact_qq)
					.setOnClickListener(new QqContactClickListener(this, qq));
			// 微信账号
			findViewById(R.id.f_user_weixin)
					.setOnClickListener(
							new WeixinContactClickListener(this, weixin));
			// 关闭
			findViewById(R.id.close_button).setOnClickListener(
					new FinishClickListener(this));
		} catch (Exception e) {
			showToast("网络繁忙，请稍候重试");
		}
	}

	@Override
	protected void onLoad(Bundle savedInstanceState) {
		try {
			// 获取传递参数
			Intent intent = getIntent();
			fromLxsj = intent.hasExtra("isLxsj") ? intent
					.getStringExtra("isLxsj") : "0";
			// 获取文字显示控件
			TextView tvNotice = (TextView) findViewById(R.id.f_user_notice);
			TextView titleView = (TextView) findViewById(R.id.title_text);
			if (fromLxsj.equals("1")) {
				// 设置上线的说明文字
				titleView.setText("我的上线");
				tvNotice.setText("\t\t请教TA如何快速赚钱");
			} else {
				// 设置其他说明文字
				titleView.setText("好友详情");
				tvNotice.setText("\t\t好友不活跃？立即联系TA，教TA如何快速赚钱，拿更多分成收入！");
			}
			fillProfile(intent.getStringExtra("figureurl"),
					intent.getStringExtra("username"),
					intent.getStringExtra("weixin"),
					intent.getStringExtra("qq"),
					intent.getStringExtra("leiji_jifenbao"),
					intent.getStringExtra("renwu_jifenbao"),
					intent.getStringExtra("yaoqing_count_1"));
		} catch (Exception e) {
			showToast("网络繁忙，请稍候重试");
		}
	}

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.f_user_activity);
	}

}
