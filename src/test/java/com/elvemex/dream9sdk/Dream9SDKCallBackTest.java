/*
 * Checks that Dream9SDKCallBack turns a failed status from each SDK callback into a Unity message
 * with isSuccess false, and that its channel id falls back to 0 when the manifest has no channel
 * entry. Messages are read back from the log through MainActivityTest.lastUnity.
 */
package com.elvemex.dream9sdk;

import static com.elvemex.dream9sdk.MainActivityTest.lastUnity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dreams9.sdkkit.framework.mw.openapi.callback.SDKKitPlatformCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Dream9SDKCallBackTest {
	private final Dream9SDKCallBack callBack = new Dream9SDKCallBack(RuntimeEnvironment.getApplication());
	private static final int FAIL = SDKKitPlatformCallBack.STATUS_FAIL;

	@Test
	public void failedStatusReachesUnityAsNotSuccess() throws Exception {
		// Preset values let the test show that a failed init clears isInit and reports channel 0
		// rather than keeping 7.
		MainActivity.isInit = true;
		MainActivity.channelId = 7;
		callBack.initCallBack(FAIL, "no");
		JSONObject init = lastUnity("InitCallBack");
		assertFalse(init.getBoolean("isSuccess"));
		assertEquals(0, init.getInt("channelId"));
		assertFalse(MainActivity.isInit);

		callBack.loginCallBack("u", "n", "t", "s", FAIL, "no");
		assertFalse(lastUnity("LoginCallBack").getBoolean("isSuccess"));
		callBack.logoutCallBack(FAIL, "no");
		assertFalse(lastUnity("LogoutCallBack").getBoolean("isSuccess"));
		callBack.payCallBack("o", FAIL, "no");
		assertFalse(lastUnity("PayCallBack").getBoolean("isSuccess"));
		callBack.exitGameCallBack(FAIL, "no");
		assertFalse(lastUnity("ExitGameCallBack").getBoolean("isSuccess"));
	}

	@Test
	public void channelIdIsZeroWithoutManifestEntry() {
		// With the 9M_CHANNELID meta-data removed, GetChannelId is expected to give 0.
		MainActivityTest.setChannelId(null);
		assertEquals(0, callBack.GetChannelId());
	}
}
