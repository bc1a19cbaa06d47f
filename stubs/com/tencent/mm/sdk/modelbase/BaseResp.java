// Stand-in for the WeChat SDK's BaseResp, with its error codes.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public interface ErrCode {
		int ERR_OK = 0;
		/**
		 * These codes are 1 and 2 in this stub, whereas the WeChat SDK gives ERR_USER_CANCEL the
		 * value -2 and ERR_AUTH_DENIED the value -4.
		 */
		int ERR_USER_CANCEL = 1;
		int ERR_AUTH_DENIED = 2;
	}
}
