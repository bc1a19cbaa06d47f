// Stand-in for the WeChat SDK's WXImageObject (a shared image).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements IMediaObject {
	/**
	 * The bitmap is dropped in this stub, whereas the WeChat SDK's constructor keeps its
	 * compressed bytes as the image data.
	 */
	public WXImageObject(Bitmap bitmap) {
	}
}
