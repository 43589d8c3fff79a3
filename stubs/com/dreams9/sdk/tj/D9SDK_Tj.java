/*
 * Stand-in for the stats SDK, which can't be had here: it logs each report it is given under
 * the tag "D9SDK_Tj" and sends nothing.
 */
package com.dreams9.sdk.tj;

import android.content.Context;
import android.util.Log;

public class D9SDK_Tj {
	public static final String TAG = "D9SDK_Tj";
	private static final D9SDK_Tj INSTANCE = new D9SDK_Tj();

	public static D9SDK_Tj getInstance() {
		return INSTANCE;
	}

	public void Init(Context ctx) {
		Log.i(TAG, "Init " + ctx.getPackageName());
	}

	public void Login(String roleId, String headInfo, String serverId) {
		Log.i(TAG, "Login roleId=" + roleId + " headInfo=" + headInfo + " serverId=" + serverId);
	}

	public void Payment(String roleId, String orderNumber, int amount, String serverId) {
		Log.i(TAG, "Payment roleId=" + roleId + " orderNumber=" + orderNumber + " amount=" + amount
				+ " serverId=" + serverId);
	}
}
