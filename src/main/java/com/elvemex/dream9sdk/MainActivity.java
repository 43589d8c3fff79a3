/*
 * Hosts the platform SDK inside the Unity activity: Unity calls its public methods by name, most
 * of them with a JSON string of arguments, and results come back asynchronously through
 * Dream9SDKCallBack as JSON messages to "GameCamera". The SDK core is created in onCreate, and
 * each Android lifecycle event is forwarded to it once it exists. Static flags are shared with the
 * callback class: initCallBack sets isInit and channelId, loginCallBack sets isLogined, and
 * IsUCSDK sets isUCChannel. The Collect methods send role and payment events to the SDK's
 * collections API, while the Dream9Collect methods send them to the separate D9SDK_Tj singleton.
 */
package com.elvemex.dream9sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dreams9.sdk.tj.D9SDK_Tj;
import com.dreams9.sdkkit.framework.mw.entity.DataTypes;
import com.dreams9.sdkkit.framework.mw.entity.ParamsContainer;
import com.dreams9.sdkkit.framework.mw.openapi.SDKKitPlatformCore;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerNativeActivity{ 
	private final static int REQUEST_CODE = 0;
	private final static String TAG_ACTIVITY = "==>> MainActivity: ";

	protected SDKKitPlatformCore mSDKObj;
	protected Dream9SDKCallBack mCallBack;
	
	/**
	 * These public statics are written by Dream9SDKCallBack and by IsUCSDK and read by InitSDK and
	 * loginCallBack; they last as long as the process, not the activity.
	 */
	public static boolean isLogined = false;
	public static boolean isUCChannel = false;
	public static int channelId = 0;
	public static boolean isInit = false;
	
	private Activity mActivity;

	
	/**
	 * Checked on every onCreate; READ_PHONE_STATE is requested only when it is not yet granted.
	 */
	final static String[] PERMISSIONS = new String[] {
	    Manifest.permission.READ_PHONE_STATE
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The guard is needed because mSDKObj is assigned only inside onCreate's UI-thread block;
		// each lifecycle override below uses the same check.
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity = this;
		// The permission request is asynchronous and its result is not handled in this class, so
		// SDK setup continues whether or not the user grants it.
		if (new PermissionsChecker(this).lacksPermissions(PERMISSIONS)) {
			requestPermissions(PERMISSIONS, REQUEST_CODE);
		}
	    
	    // onCreate already runs on the UI thread, so runOnUiThread executes this block right away;
	    // the callback is built first because initPlatformFramework takes it and reports its
	    // result through it.
	    runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
				mCallBack = new Dream9SDKCallBack(mActivity);
		    	mSDKObj = SDKKitPlatformCore.initPlatformFramework(mActivity, mCallBack);
		    	InitCollect();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if (mSDKObj != null)
			mSDKObj.LifeCycle.onStop();
	}
	
	// Native SDK Channel Interface Implement
	/********************************************************************************/
	public void InitSDK() {
		Log.d(TAG_ACTIVITY, "Call Init()");
		// When init already succeeded, the InitCallBack message is rebuilt here with a fixed
		// success text and sent straight to Unity instead of initializing again; otherwise the
		// framework is created anew and the result arrives later through initCallBack.
		if (isInit) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("callFunc", "InitCallBack");
				obj.put("isSuccess", isInit);
				obj.put("retInfo", "初始化成功");
				obj.put("channelId", channelId);
				UnityPlayer.UnitySendMessage("GameCamera", "OnRecvAndroidCall", obj.toString());
			} catch (Throwable t) {
				t.printStackTrace();
				Log.e(TAG_ACTIVITY, t.getMessage(), t);
			}
		} else {
			runOnUiThread(new Runnable() {
		    	@Override
				public void run() {
		    		// Reuses the callback made in onCreate, so isInit and channelId are updated by
		    		// the same initCallBack.
		    		mSDKObj = SDKKitPlatformCore.initPlatformFramework(mActivity, mCallBack);
				}
			});

		}
    }

    public void Login() {
    	Log.d(TAG_ACTIVITY, "Call Login()");
    	
    	// Runs first so isUCChannel and channelId are set before loginCallBack copies them into
    	// its message.
    	IsUCSDK();
    	
        runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
	    		mSDKObj.User.login(mActivity);
			}
		});
    }

    public void Logout() {
    	Log.d(TAG_ACTIVITY, "Call Logout()");
    	// Called on the caller's thread, unlike Login; Unity gets the outcome through
    	// logoutCallBack.
    	mSDKObj.User.logout();
    }

    public void Pay(String str) {
    	Log.d(TAG_ACTIVITY, "Call Pay, str:" + str);
    	runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
	    		int amount = 0;
		    	int num = 0;
		    	String orderId = "";
		    	int productId = 0;
		    	String productName = "";
		    	String serverId = "";
		    	String serviceName = "";
		    	String roleId = "";
		    	String roleName = "";
		    	String roleLevel = "";
		    	String extInfo = "";
		    	String rechargeUserId = "";
		    	String rechargeUserName = "";
		    	
		    	// Keys are read in order; if one is missing or of the wrong type, it and the keys
		    	// after it keep their defaults and the payment is still sent with those values.
		    	// Amount is divided by 100 with integer division, so 650 becomes 6.
		    	try {
		    		JSONObject obj = new JSONObject(str);
		    		amount = obj.getInt("Amount")/100;
		    		num = obj.getInt("Num");
		    		orderId = obj.getString("orderId");
		    		productId = obj.getInt("productId");
		    		productName = obj.getString("productName");
		    		serverId = obj.getString("serverId");
		    		serviceName  = obj.getString("servreName");
		    		roleId = obj.getString("roleId");
		    		roleName = obj.getString("roleName");
		    		roleLevel = obj.getString("roleLevel");
		    		extInfo = obj.getString("extInfo");
		    		rechargeUserId = obj.getString("sdkUserId");
		    		rechargeUserName = obj.getString("sdkUserName");
		    	} catch (Throwable t) {
		    		t.printStackTrace();
		    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
		    	}
		    	
		        ParamsContainer pc = new ParamsContainer();
		        pc.putInt("amount", amount);
		        pc.putInt("product_num", num);
		        pc.putString("appOrderId", orderId);
		        pc.putInt("productid",productId);
		        pc.putString("productName", productName);
		        pc.putString("serviceid",serverId);
		        pc.putString("servicename", serviceName);
		        pc.putString("roleId", roleId);
		        pc.putString("roleName", roleName);
		        pc.putString("roleLevel", roleLevel);
		        pc.putString("extInfo",extInfo);
		        pc.putString("appUserId", rechargeUserId);
		        pc.putString("appUserName", rechargeUserName);
		        mSDKObj.Pay.pay(pc);
                // Sent as soon as the pay request is handed to the SDK, without waiting for
                // payCallBack, so Unity is told to close its recharge prompt whatever the payment
                // outcome.
                CloseRecharge();
			}
		});
    }
    
    /**
     * Sends a message that carries only callFunc, to the same target the callback class uses.
     */
    public void CloseRecharge() {
    	try {
    		JSONObject obj = new JSONObject();
    		obj.put("callFunc", "CloseRechargeAlert");
    		UnityPlayer.UnitySendMessage("GameCamera", "OnRecvAndroidCall", obj.toString());
    	} catch (Throwable t) {
    		t.printStackTrace();
    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
    	}
    }
    
    public void ExitGame() {
    	Log.d(TAG_ACTIVITY, "Call ExitGame()");
        runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
	    		mSDKObj.Base.exitGame(mActivity);
			}
		});
    }
    
	public void UserCenter() {
		Log.d(TAG_ACTIVITY, "Call UserCenter()");
		mSDKObj.User.userCenter();
    }
	
	/**
	 * Reads the same "9M_CHANNELID" meta-data as GetChannelId but also stores it in channelId; a
	 * value of 863 sets isUCChannel. The flag is only ever set, never cleared, and on any read
	 * failure both values keep what they had.
	 */
	public boolean IsUCSDK() {
    	try {
    		ApplicationInfo appInfo = getPackageManager()  
    				.getApplicationInfo(getPackageName(),  
    		  
    				PackageManager.GET_META_DATA);
    		channelId = (Integer) appInfo.metaData.get("9M_CHANNELID");
    		if (channelId == 863) {
        		isUCChannel = true;
    		}
       } catch (Exception e) {
           e.printStackTrace();  
       } 
		return isUCChannel;
    }
	
	public void CollectEnterGame(String str) {
		// Unlike the other Collect methods, this one posts its work to the UI thread. The defaults
		// are the key names themselves, so a parse failure sends those literal strings and level
		// 0.
		runOnUiThread(new Runnable() {
	    	@Override
			public void run() {
				String roleId = "roleId";
		    	String roleName = "roleName";
		    	String serverId = "serverId";
		    	String serverName = "serverName";
		    	int roleLv = 0;

		    	try {
		    		JSONObject obj = new JSONObject(str);
		    		roleId = obj.getString("roleId");
		    		roleName = obj.getString("roleName");
		    		serverId = obj.getString("serverId");
		    		serverName = obj.getString("serverName");
		    		roleLv = obj.getInt("roleLv");
		    	} catch (Throwable t) {
		    		t.printStackTrace();
		    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
		    	}
		    	
		    	ParamsContainer pc = new ParamsContainer();  
				pc.putString("role_id", roleId);
				pc.putString("role_name", roleName);
				pc.putInt("role_level", roleLv);
				pc.putString("serverno",serverId);
				pc.putString("role_server_name",serverName);
				mSDKObj.Collections.onDatas(DataTypes.DATA_ENTER_GAME, pc);
			}
		});
	}
	
	/**
	 * Runs on the caller's thread; values parsed before a failure are kept and the rest stay as
	 * their key-name defaults.
	 */
	public void CollectCreateRole(String str) {
		String roleId = "roleId";
    	String roleName = "roleName";
    	String serverId = "serverId";
    	String serverName = "serverName";
    	
    	try {
    		JSONObject obj = new JSONObject(str);
    		roleId = obj.getString("roleId");
    		roleName = obj.getString("roleName");
    		serverId = obj.getString("serverId");
    		serverName = obj.getString("serverName");
    	} catch (Throwable t) {
    		t.printStackTrace();
    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
    	}
    	
    	ParamsContainer pc = new ParamsContainer();  
		pc.putString("role_id", roleId);
		pc.putString("role_name", roleName);
		pc.putString("serverno",serverId);
		pc.putString("role_server_name",serverName);
		mSDKObj.Collections.onDatas(DataTypes.DATA_CREATE_ROLE, pc);
	}
	
	public void CollectPay(String str) {
		String roleId = "roleId";
    	String roleName = "roleName";
    	String serverId = "serverId";
    	String serverName = "serverName";
    	int amount = 0;
    	String orderNumber = "orderNumber";
    	String roleGrade = "roleGrade";
    	String productDesc = "productDesc";
    	
    	try {
    		JSONObject obj = new JSONObject(str);
    		roleId = obj.getString("roleId");
    		roleName = obj.getString("roleName");
    		serverId = obj.getString("serverId");
    		serverName = obj.getString("serverName");
    		// The amount goes to the SDK as read, with no division, unlike Pay.
    		amount = obj.getInt("amount");
    		orderNumber = obj.getString("orderNumber");
    		roleGrade = obj.getString("roleGrade");
    		productDesc = obj.getString("productDesc");
    	} catch (Throwable t) {
    		t.printStackTrace();
    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
    	}
    	
    	ParamsContainer pc = new ParamsContainer();  
		pc.putInt("amount", amount);
		pc.putString("serverno",serverId);
		pc.putString("role_server_name",serverName);
		pc.putString("role_id", roleId);
		pc.putString("ordernumber",orderNumber);
		pc.putString("grade", roleGrade);
		pc.putString("role_name", roleName);
		pc.putString("productdesc", productDesc);
		mSDKObj.Collections.onDatas(DataTypes.DATA_PAY, pc);
	}
	
	public void CollectRoleLvUp(String str) {
		Log.d(TAG_ACTIVITY, "Call CollectRoleLvUp()");
		
		String roleId = "roleId";
    	String roleName = "roleName";
    	String serverId = "serverId";
    	String serverName = "serverName";
    	int roleLv = 0;
    	
    	try {
    		JSONObject obj = new JSONObject(str);
    		roleId = obj.getString("roleId");
    		roleName = obj.getString("roleName");
    		serverId = obj.getString("serverId");
    		serverName = obj.getString("serverName");
    		roleLv = obj.getInt("roleLv");
    	} catch (Throwable t) {
    		t.printStackTrace();
    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
    	}
		
		ParamsContainer pc = new ParamsContainer();
		pc.putString("serverno",serverId);
		// The level is put in as a string here, while CollectEnterGame puts role_level in as an
		// int.
		pc.putString("role_level", Integer.toString(roleLv));		
		pc.putString("role_id", roleId);
		pc.putString("role_name", roleName);
		pc.putString("role_server_name",serverName);
		
		// Only this Collect method catches errors from the SDK call itself, logging them instead
		// of throwing.
		try{
			Log.d(TAG_ACTIVITY, "mSDKObj.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE,pc)");
			mSDKObj.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, pc);
		}catch(Exception e){
			Log.e(TAG_ACTIVITY, "dddddd: " + e.toString());
		}		
	}
	
	public void InitCollect()
	{
		// Runs once from onCreate's UI-thread block, right after the platform framework is
		// created, and sets up the D9SDK_Tj singleton that the Dream9Collect methods use.
		D9SDK_Tj.getInstance().Init(mActivity);
	}
	
	/**
	 * Parses only roleId and serverId and reports a login to the D9SDK_Tj singleton; on a parse
	 * failure the key-name defaults are sent.
	 */
	public void Dream9CollectEnterGame(String str) {
		String roleId = "roleId";
    	String serverId = "serverId";
    	
    	try {
    		JSONObject obj = new JSONObject(str);
    		roleId = obj.getString("roleId");
    		serverId = obj.getString("serverId");
    	} catch (Throwable t) {
    		t.printStackTrace();
    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
    	}
    	
    	String headInfo = "YOUR_D9_APP_KEY";
    	D9SDK_Tj.getInstance().Login(roleId, headInfo, serverId);
	}
	
	public void Dream9CollectPay(String str) {
		String roleId = "roleId";
    	String serverId = "serverId";
    	int amount = 0;
    	String orderNumber = "orderNumber";
    	
    	try {
    		JSONObject obj = new JSONObject(str);
    		roleId = obj.getString("roleId");
    		serverId = obj.getString("serverId");
    		amount = obj.getInt("amount");
    		orderNumber = obj.getString("orderNumber");
    	} catch (Throwable t) {
    		t.printStackTrace();
    		Log.e(TAG_ACTIVITY, t.getMessage(), t);
    	}
    	
    	// The amount is passed as read, in the order role, order number, amount, server.
    	D9SDK_Tj.getInstance().Payment(roleId, orderNumber, amount, serverId);
	}
}
