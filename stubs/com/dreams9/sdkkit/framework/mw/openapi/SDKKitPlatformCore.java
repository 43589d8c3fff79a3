/*
 * Stand-in for the channel SDK (sign-in, billing, data reports), which can't be had here. It
 * answers through the callback it is given: init, a guest login, logout and exit succeed; billing
 * always answers unpaid; everything else is written to the log under the tag "SDKKit".
 */
package com.dreams9.sdkkit.framework.mw.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dreams9.sdkkit.framework.mw.entity.ParamsContainer;
import com.dreams9.sdkkit.framework.mw.openapi.callback.SDKKitPlatformCallBack;

import java.util.UUID;

public class SDKKitPlatformCore {
	public static final String TAG = "SDKKit";

	public final LifeCycleModule LifeCycle = new LifeCycleModule();
	public final UserModule User = new UserModule();
	public final PayModule Pay = new PayModule();
	public final BaseModule Base = new BaseModule();
	public final CollectionsModule Collections = new CollectionsModule();

	private final SDKKitPlatformCallBack mCallBack;
	private final String mGuestId = "guest-" + UUID.randomUUID();

	private SDKKitPlatformCore(SDKKitPlatformCallBack callBack) {
		mCallBack = callBack;
	}

	public static SDKKitPlatformCore initPlatformFramework(Activity activity,
			SDKKitPlatformCallBack callBack) {
		Log.i(TAG, "initPlatformFramework " + activity.getPackageName());
		SDKKitPlatformCore core = new SDKKitPlatformCore(callBack);
		callBack.initCallBack(SDKKitPlatformCallBack.STATUS_SUCCESS, "init success");
		return core;
	}

	public class LifeCycleModule {
		public void onConfigurationChanged(Configuration newConfig) {
			Log.i(TAG, "LifeCycle.onConfigurationChanged " + newConfig);
		}

		public void onDestroy() {
			Log.i(TAG, "LifeCycle.onDestroy");
		}

		public void onNewIntent(Intent intent) {
			Log.i(TAG, "LifeCycle.onNewIntent " + intent);
		}

		public void onPause() {
			Log.i(TAG, "LifeCycle.onPause");
		}

		public void onResume() {
			Log.i(TAG, "LifeCycle.onResume");
		}

		public void onSaveInstanceState(Bundle outState) {
			Log.i(TAG, "LifeCycle.onSaveInstanceState");
		}

		public void onStop() {
			Log.i(TAG, "LifeCycle.onStop");
		}
	}

	public class UserModule {
		/** Signs the player in as this core's guest, with a fresh token each time. */
		public void login(Activity activity) {
			String token = UUID.randomUUID().toString();
			String signature = UUID.nameUUIDFromBytes((mGuestId + token).getBytes()).toString();
			Log.i(TAG, "User.login " + mGuestId);
			mCallBack.loginCallBack(mGuestId, "Guest", token, signature,
					SDKKitPlatformCallBack.STATUS_SUCCESS, "login success");
		}

		public void logout() {
			Log.i(TAG, "User.logout " + mGuestId);
			mCallBack.logoutCallBack(SDKKitPlatformCallBack.STATUS_SUCCESS, "logout success");
		}

		public void userCenter() {
			Log.i(TAG, "User.userCenter");
		}
	}

	public class PayModule {
		/** Billing: the answer comes later, as from a pay screen, and is always unpaid. */
		public void pay(ParamsContainer params) {
			Log.i(TAG, "Pay.pay " + params);
			final String orderId = params.getString("appOrderId");
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mCallBack.getOrderResultCallBack(orderId, SDKKitPlatformCallBack.STATUS_FAIL, "unpaid");
					mCallBack.payCallBack(orderId, SDKKitPlatformCallBack.STATUS_FAIL, "unpaid");
				}
			});
		}
	}

	public class BaseModule {
		/** Answers as when the player confirms the exit prompt. */
		public void exitGame(Activity activity) {
			Log.i(TAG, "Base.exitGame");
			mCallBack.exitGameCallBack(SDKKitPlatformCallBack.STATUS_SUCCESS, "exit confirmed");
		}
	}

	public class CollectionsModule {
		public void onDatas(int type, ParamsContainer params) {
			Log.i(TAG, "Collections.onDatas " + type + " " + params);
		}
	}
}
