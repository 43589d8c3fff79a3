/*
 * Stand-in for the channel SDK's callback type, which can't be had here: the answers that
 * SDKKitPlatformCore's stand-in gives.
 */
package com.dreams9.sdkkit.framework.mw.openapi.callback;

public interface SDKKitPlatformCallBack {
	int STATUS_SUCCESS = 0;
	int STATUS_FAIL = 1;

	void initCallBack(int retStatus, String retMessage);

	void loginCallBack(String userId, String userName, String userToken, String signature,
			int retStatus, String retMessage);

	void logoutCallBack(int retStatus, String retMessage);

	void payCallBack(String payKitOrderId, int retStatus, String retMessage);

	void getOrderResultCallBack(String channelOrderId, int retStatus, String retMessage);

	void exitGameCallBack(int retStatus, String retMessage);

	void pushReceiveCallBack(int retStatus, String retMessage);
}
