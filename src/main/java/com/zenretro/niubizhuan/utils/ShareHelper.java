/*
 * Shares an image or a web link to WeChat, or to another platform through OnekeyShare, using one
 * image prepared by cacheShareImage. cacheShareImage stores the image URL and the path of a local
 * copy in static fields. The share methods decode the local file when the path is set and
 * otherwise download again from the stored URL, so the shared picture always comes from the last
 * cacheShareImage call. If it was never called, the empty URL fails, and each method turns any
 * failure into the same failure toast.
 */
package com.zenretro.niubizhuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.app.AppState;
import com.zenretro.niubizhuan.cache.BitmapLoader;
import com.zenretro.niubizhuan.cache.CacheKeys;
import com.zenretro.niubizhuan.sharesdk.OnekeyShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

public class ShareHelper {

	/**
	 * Null until cacheShareImage succeeds, and reset to null when it fails, which sends later
	 * shares back to shareImageUrl.
	 */
	private static String cachedImagePath;

	private static String shareImageUrl = "";

	public static void shareImageToWeChat(Context context, int scene,
			String imageUrl) {
		try {
			ToastUtils
					.show(context,
							"分享操作正在后台进行");
			IWXAPI wxApi;
			wxApi = WXAPIFactory.createWXAPI(context,
					"YOUR_WECHAT_APP_ID", true);

			AppState.shareState = "";

			if (wxApi.isWXAppInstalled() == false) {
				ToastUtils.show(context,
						"分享失败");

			} else {

				// Decoding happens on the calling thread, including the network read when no
				// cached file is set.
				Bitmap bmp = null;
				if (cachedImagePath != null) {
					bmp = BitmapFactory.decodeFile(cachedImagePath);

				} else {

					bmp = BitmapFactory.decodeStream(new URL(shareImageUrl)
							.openStream());// 用URL方式生成BITMAP实例

				}

				WXImageObject imageObject = new WXImageObject(bmp);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imageObject;
				// The full image goes in the message, while a 150x150 copy, compressed to JPEG,
				// becomes thumbData.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150,
						true);
				// A 150x150 image comes back as the thumbnail itself, which is still needed.
				if (thumbBmp != bmp) {
					bmp.recycle();
				}
				// bitmapToBytes recycles thumbBmp after compressing it, so it must not be used
				// after this line.
				msg.thumbData = bitmapToBytes(thumbBmp, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis() );
				req.message = msg;
				req.scene = scene;
				wxApi.sendReq(req);
			}
		} catch (Exception e) {
			ToastUtils.show(context,
					"分享失败");
		}
	}

	public static void shareWebpageToWeChat(Context context, int scene,
			String webPath, String title, String description) {

		try {
			ToastUtils
					.show(context,
							"分享操作正在后台进行");
			IWXAPI wxApi;
			wxApi = WXAPIFactory.createWXAPI(context,
					"YOUR_WECHAT_APP_ID", true);

			AppState.shareState = "";

			if (wxApi.isWXAppInstalled() == false) {
				ToastUtils.show(context,
						"分享失败");
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = webPath;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				Bitmap bmp = null;
				if (cachedImagePath != null) {
					bmp = BitmapFactory.decodeFile(cachedImagePath);

				} else {
					bmp = BitmapFactory.decodeStream(new URL(shareImageUrl)
							.openStream());
				}
				// Same thumbnail steps as shareImageToWeChat; here the bitmap is used only for the
				// thumbnail, next to the link, title and description.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150,
						true);
				// A 150x150 image comes back as the thumbnail itself, which is still needed.
				if (thumbBmp != bmp) {
					bmp.recycle();
				}
				msg.thumbData = bitmapToBytes(thumbBmp, true);
				msg.title = title;
				msg.description = description;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = scene;
				wxApi.sendReq(req);
			}

		} catch (Exception e) {
			ToastUtils.show(context,
					"分享失败");
		}

	}

	public static void cacheShareImage(Context context, String imageUrl) {
		try {
			shareImageUrl = imageUrl;
			String cacheDir = com.mob.tools.b.l.e(context, null);
			// The cache key is appended directly to the directory string, so the key alone decides
			// the file name inside it.
			cachedImagePath = cacheDir
					+ CacheKeys.getCacheKey(imageUrl);
			File file = new File(cachedImagePath);
			// A non-empty file already present under this cache key is reused as it is; an empty
			// one, left by a failed download or compression, is written again.
			if (!file.exists() || file.length() == 0) {
				file.createNewFile();
				Bitmap bitmap = BitmapLoader.load(imageUrl);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bitmap.compress(CompressFormat.JPEG, 100, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (Throwable e) {
			// Catching Throwable also covers errors such as running out of memory. Clearing the
			// path makes the share methods download from shareImageUrl instead.
			cachedImagePath = null;
		}
	}

	public static void shareViaOneKeyShare(Context context,
			String onekeyPlatform, String url, String title, String comment
	) {
		try {
			OnekeyShare oks = new OnekeyShare();

			oks.setNotification(R.drawable.ic_launcher,
					context.getString(R.string.app_name)); // 设置jar包内部的notification

			oks.setTitle(title);

			oks.setTitleUrl(url);

			oks.setText(comment);

			// The local copy is preferred when one exists; otherwise OnekeyShare gets the remote
			// URL.
			if (cachedImagePath != null) {
				oks.setImagePath(cachedImagePath);

			} else {
				oks.setImageUrl(shareImageUrl);

			}

			oks.setFilePath(cachedImagePath);

			oks.setUrl(url);

			oks.setSite(context.getString(R.string.app_name));

			oks.setSiteUrl(url);

			// The last known coarse location from an enabled, no-cost provider is attached if
			// there is one. No fresh fix is requested, so the share may carry no coordinates.
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			Criteria criteria = new Criteria();

			criteria.setCostAllowed(false);

			criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 使用模糊精度

			String provider = locationManager.getBestProvider(criteria, true);

			if (provider != null) {

				Location location = locationManager
						.getLastKnownLocation(provider);

				if (location != null) {
					oks.setLatitude((float) location.getLatitude());

					oks.setLongitude((float) location.getLongitude());

				}
			}

			if (onekeyPlatform.equals("SinaWeibo")) {
				oks.disableSSOWhenAuthorize(); // 将微博授权方式改为网页授权

			}
			oks.setSilent(false);

			oks.setPlatform(onekeyPlatform);

			oks.setDialogMode();

			oks.show(context);

		} catch (Exception e) {

			ToastUtils.show(context,
					"分享失败");
		}
	}

	/**
	 * Compresses src to JPEG at quality 100 in memory and returns the bytes. With isNeedRecycle
	 * true, the caller's bitmap is recycled and unusable afterwards. The catch exists only because
	 * close on ByteArrayOutputStream declares IOException, and the close has no effect.
	 */
	public static byte[] bitmapToBytes(Bitmap src, boolean isNeedRecycle) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		src.compress(CompressFormat.JPEG, 100, os);

		if (isNeedRecycle) {
			src.recycle();
		}

		byte[] bytes = os.toByteArray();
		try {
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}

}
