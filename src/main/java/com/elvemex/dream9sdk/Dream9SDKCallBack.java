/*
 * Receives the platform SDK's result callbacks and turns each one into a JSON string sent to the
 * Unity object "GameCamera" through its "OnRecvAndroidCall" method, with a "callFunc" key naming
 * which result it is. Init and login results also update the static flags on MainActivity, which
 * InitSDK and later login messages read back. The order-result and push callbacks only log and
 * send nothing to Unity.
 */
package com.elvemex.dream9sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dreams9.sdkkit.framework.mw.openapi.callback.SDKKitPlatformCallBack;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Dream9SDKCallBack implements SDKKitPlatformCallBack
{
	private static final String TAG = "==>>Dream9SDKCallBack: ";
	/**
	 * Used only by GetChannelId to read the app's manifest meta-data; MainActivity passes itself
	 * here.
	 */
	private Context mCtx;
	
	public Dream9SDKCallBack(Context ctx) {
		mCtx = ctx;
	}
	
	/**
	 * Every Unity-bound message in this class passes through here, always to the same target
	 * object and method.
	 */
	public static void SendMessage2Unity(String message) {
		UnityPlayer.UnitySendMessage("GameCamera", "OnRecvAndroidCall", message);
	}
	
	@Override
	public void exitGameCallBack(int retStatus, String retMessage) {
		Log.i(TAG, "exitGameCallBack-->retStatus#" + retStatus + ",retMessage#" + retMessage);
		boolean isSuccess = false;
		// Any status other than STATUS_SUCCESS is reported as isSuccess false; the app is not
		// closed here, the result is only forwarded to Unity.
		if (retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS) {
			Log.d(TAG, "exitGameCallBack 退出提示框点击了确定，做资源回收，退出应用");
			isSuccess = true;
		}
		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("callFunc", "ExitGameCallBack");
			obj.put("isSuccess", isSuccess);
			obj.put("retInfo", retMessage);
			SendMessage2Unity(obj.toString());
		} catch (Throwable t)
		{
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}

	@Override
	public void getOrderResultCallBack(String channelOrderId, int retStatus,
			String retMessage) {
		Log.i(TAG, "getOrderResultCallBack-->retStatus#" + retStatus + ",retMessage#" + retMessage);
		
		if (retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS) {
			Log.d(TAG, "getOrderResultCallBack retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS");
		}
	}
	
	/**
	 * Reads the integer "9M_CHANNELID" from the application's manifest meta-data. If the meta-data
	 * bundle is absent, the key is missing (unboxing null throws) or the value is not an Integer,
	 * the exception is swallowed and 0 is returned.
	 */
	public int GetChannelId() {
		Log.e(TAG, "GetChannelId() ");
		int channelId = 0;
		try {  
			ApplicationInfo appInfo = mCtx.getPackageManager()  
    				.getApplicationInfo(mCtx.getPackageName(),  
    						PackageManager.GET_META_DATA);  
    		channelId = (Integer) appInfo.metaData.get("9M_CHANNELID");  
    	} catch (Exception e) {  
    		//ignore
       } 
		
		Log.e(TAG, "channelId = " + channelId);
		return channelId;
	}

	@Override
	public void initCallBack(int retStatus, String retMessage) {
		boolean isSuccess = false;
		int channelId = 0;
		// Only a successful init reads the channel id and stores it in MainActivity.channelId; on
		// failure Unity gets channelId 0 while the static value is left as it was.
		if (retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS) {
			Log.d(TAG, "initCallBack 成功，");
			isSuccess = true;
			channelId = GetChannelId();
			MainActivity.channelId = channelId;
		}
		// Written on every outcome, so a failed init leaves the flag false and the next InitSDK
		// call creates the framework again instead of replaying success.
		MainActivity.isInit = isSuccess;
		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("callFunc", "InitCallBack");
			obj.put("isSuccess", isSuccess);
			obj.put("retInfo", retMessage);
			obj.put("channelId", channelId);
			SendMessage2Unity(obj.toString());
		} catch (Throwable t)
		{
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}

	@Override
	public void loginCallBack(String userId, String userName, String userToken,
			String signature, int retStatus, String retMessage) {
		boolean isSuccess = false;
		if (retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS) {		
			Log.d(TAG, "loginCallBack 登录成功");
			MainActivity.isLogined = true;
			isSuccess = true;
		}
		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("callFunc", "LoginCallBack");
			obj.put("isSuccess", isSuccess); 
			obj.put("loginUserId", userId);
			obj.put("loginUserName", userName);
			obj.put("loginAuthToken", userToken);
			obj.put("loginOpenId", signature);
			obj.put("retInfo", retMessage);
			// Both values come from MainActivity statics and are current only if IsUCSDK or a
			// successful init ran first, which Login arranges by calling IsUCSDK before starting
			// the SDK login.
			obj.put("isUCSDK", MainActivity.isUCChannel);
			obj.put("channelId", MainActivity.channelId);
			SendMessage2Unity(obj.toString());
		} catch (Throwable t)
		{
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}

	@Override
	public void logoutCallBack(int retStatus, String retMessage) {
		boolean isSuccess = false;
		if (retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS) {
			Log.d(TAG, "logoutCallBack 注销成功， 调用sdk的登录");
			isSuccess = true;
		}
		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("callFunc", "LogoutCallBack");
			obj.put("isSuccess", isSuccess); 
			obj.put("retInfo", retMessage);
			SendMessage2Unity(obj.toString());
		} catch (Throwable t)
		{
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}
	
	@Override
	public void payCallBack(String payKitOrderId, int retStatus, String retMessage) {
		Log.i(TAG, "payCallBack-->retStatus#" + retStatus + ",retMessage#" + retMessage + ",payKitOrderId#" + payKitOrderId);
		boolean isSuccess = false;
		if (retStatus == SDKKitPlatformCallBack.STATUS_SUCCESS) {
			isSuccess = true;
		}else{
			Log.d(TAG, "payCallBack 支付失败");
		}
		
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("callFunc", "PayCallBack");
			obj.put("isSuccess", isSuccess); 
			obj.put("payKitOrderId", payKitOrderId);
			obj.put("retInfo", retMessage);
			SendMessage2Unity(obj.toString());
		} catch (Throwable t)
		{
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}
	
	@Override
	public void pushReceiveCallBack(int retStatus, String retMessage) {
		Log.d(TAG, "pushReceiveCallBack 游戏内收到了消息推送");
	}
	
}
