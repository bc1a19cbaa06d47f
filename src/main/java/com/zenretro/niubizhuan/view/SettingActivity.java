/*
 * Profile settings screen: onLoad wires the back, help, version, nickname, avatar and QQ/WeChat
 * binding views to their listeners and posts message 1 to the handler. Avatar changes return here
 * through onActivityResult. Request 168 or 169 starts a crop that comes back as 170, and 170
 * shrinks the cropped bitmap, inserts it into the media store, resolves it to a file and uploads
 * it on a background thread. Request code 0 with RESULT_OK only posts message 1 again.
 */
package com.zenretro.niubizhuan.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.zenretro.niubizhuan.R;
import com.zenretro.niubizhuan.utils.ImagePicker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料设置页
 */
@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity {
	/**
	 * Last cropped bitmap from request 170; it is overwritten on each crop.
	 */
	private Bitmap bitmap;

	@Override
	protected void onLoadContentView() {
		setContentView(R.layout.activity_settings);
	}

	// activity加载到这里
	@Override
	protected void onLoad(Bundle savedInstanceState) {
		findViewById(R.id.back).setOnClickListener(new SettingCloseListener(this)); //关闭按钮点击
		findViewById(R.id.help).setOnClickListener(new SettingHelpListener(this)); //帮助点击
		findViewById(R.id.setting_new_version).setOnClickListener(new SettingLinkListener(this)); //新版本检测点击
		findViewById(R.id.username_layout).setOnClickListener(new SettingUsernameListener(this)); //用户昵称点击
		findViewById(R.id.avatar_layout).setOnClickListener(new SettingAvatarListener(this)); //头像点击
		findViewById(R.id.share_qq).setOnClickListener(new SettingQqListener(this)); //QQ绑定按钮点击
		findViewById(R.id.settings_logout_weixin).setOnClickListener(new SettingWeixinListener(this)); //微信绑定按钮点击
		
		handler.sendEmptyMessage(1);
	}
	
	// 处理系统activity跳转后的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any nonzero request takes this branch, so the Intent and Uri below are built even for
		// codes other than 168-170, which then match no case in the switch.
		if (requestCode != 0) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			Uri imageUri;
			
			// With no result data the image is taken to be the camera capture, so ImagePicker must
			// supply its camera Uri from the earlier capture.
			if (data == null) {
				imageUri = ImagePicker.getCameraUri();
			} else {
				imageUri = data.getData();
			}

			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				// 168 and 169 start the same square crop with 160x130 output, and both return as
				// request 170.
				case 168:
					try {
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("crop", true);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 160);
						intent.putExtra("outputY", 130);
						intent.putExtra("return-data", true);
						intent.putExtra("output", ImagePicker.getTempImageUri());
						startActivityForResult(intent, 170);
						break;
					} catch (Exception e) {
						break;
					}
				case 169:
					try {
						intent.setDataAndType(imageUri, "image/*");
						intent.putExtra("crop", true);
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 160);
						intent.putExtra("outputY", 130);
						intent.putExtra("return-data", true);
						intent.putExtra("output", ImagePicker.getTempImageUri());
						startActivityForResult(intent, 170);
						break;
					} catch (Exception e) {
						break;
					}
				case 170: // 裁剪结果
					try{
						// Reads the cropped bitmap from the "data" extra requested by return-data;
						// if data is null this throws and the catch shows the failure toast.
						bitmap = (Bitmap) data.getExtras().get("data");
						
						Bitmap scaled = this.compressAvatar(bitmap);
						
						File file = new File(ImagePicker.photoDir, "niubizhuan_temp.png");

						// Removes any leftover temp file with this name before the new image is
						// stored.
						if (file.exists()) {
							file.delete();
						}

						// The returned content Uri string is turned into a file path by
						// getFileFromUri.
						String imPath = MediaStore.Images.Media.insertImage(
								getContentResolver(), scaled, "", "");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("file", getFileFromUri(imPath));
						
						// A null file means the path lookup failed; the upload runs on a new
						// thread so the UI thread is not blocked.
						if (params.get("file") != null)
							new Thread(new FigureUrlFetcher(this, params)).start();
						else
							showToast("头像上传失败，请重试");
					}catch(Exception e){
						showToast("头像上传失败，请重试");
					}
					break;
				}
			}
		} else if (resultCode == RESULT_OK) {
			handler.sendEmptyMessage(1);
		}
	}
	
	private Bitmap compressAvatar(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		
		byte[] size = out.toByteArray();
		// Above 200 KB (size.length / 1024 > 200) the PNG is encoded again with quality 50 before
		// the sizing step.
		if (size.length / 1024 > 200) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
		}
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片尺寸，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(in,null,newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 160f;//高度上限
        float ww = 130f;//宽度上限
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放  
        // Sample size comes from the longer side: 1000x600 gives be = (int)(1000/130) = 7, 300x900
        // gives (int)(900/160) = 5, and a square image matches neither branch and keeps 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
              be = (int) (newOpts.outWidth/ww);  
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
              be = (int) (newOpts.outHeight/hh);  
        }  
        if (be <= 0)  be = 1;  
        newOpts.inSampleSize = be;//设置缩放比率  
        //重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false  
        ByteArrayInputStream is = new ByteArrayInputStream(out.toByteArray());  
        bitmap = BitmapFactory.decodeStream(is, null, newOpts);
        //压缩好比例大小后再进行质量压缩  
        return compressToLimit(bitmap);
	}

	/**
	 * Looks up the DATA column for the content Uri. Any failure, including a null uriString,
	 * returns null, which the caller treats as an upload failure.
	 */
	private File getFileFromUri(String uriString) {
		File file = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
	        Cursor cursor = managedQuery(Uri.parse(uriString), proj, null, null, null);
	        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        String imgPath = cursor.getString(columnIndex);
	        
	        file = new File(imgPath);
		} catch (Exception e) {
			
		}
		return file;
	}

	private Bitmap compressToLimit(Bitmap image) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;  
        // Encodes again while the output exceeds 200 KB, lowering the quality argument by 10 on
        // each pass after the first at 100.
        while ( baos.toByteArray().length / 1024>200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
	        baos.reset();//重置baos即清空baos  
	        image.compress(Bitmap.CompressFormat.PNG, options, baos);  
	        options -= 10;//每次都减少10 
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
        return bitmap;  
   }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sets RESULT_OK for the caller, then still returns the default key handling from
			// super.
			setResultFinish(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built at field initialisation with this activity; it receives message 1 from onLoad and
	 * after a request-0 result.
	 */
	Handler handler = new SettingHandler(this);
}
