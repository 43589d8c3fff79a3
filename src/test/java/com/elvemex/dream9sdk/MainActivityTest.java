/*
 * Drives MainActivity under Robolectric and checks what each of its public calls sends, by reading
 * the Android log: Unity messages under "Unity", channel SDK calls under "SDKKit" and stats
 * reports under "D9SDK_Tj". The static helpers parse those lines and are shared with
 * Dream9SDKCallBackTest. MainActivity keeps its flags in static fields, which outlive an activity
 * instance, so they are reset before each test. start builds a fresh activity, then clears the log
 * so that a test sees only what its own calls produce.
 */
package com.elvemex.dream9sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void resetStatics() {
		MainActivity.isInit = false;
		MainActivity.isLogined = false;
		MainActivity.isUCChannel = false;
		MainActivity.channelId = 0;
	}

	private void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// setup() already produced init and lifecycle lines; dropping them lets counts such as the
		// two messages in initSdkReplaysAfterSuccessAndInitializesBeforeIt start from zero.
		ShadowLog.clear();
	}

	/** The JSON messages that reached Unity, oldest first. */
	static List<JSONObject> unity() throws Exception {
		// Pending main-looper tasks run first, so answers posted through a Handler, such as the
		// billing result, are in the log before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<JSONObject> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Each Unity line must be "GameCamera OnRecvAndroidCall " followed by JSON, which is
			// cut from its first '{' onwards.
			assertTrue(item.msg.startsWith("GameCamera OnRecvAndroidCall {"));
			messages.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
		}
		return messages;
	}

	static JSONObject lastUnity(String callFunc) throws Exception {
		List<JSONObject> messages = unity();
		// Throws IndexOutOfBoundsException when nothing reached Unity; otherwise the newest
		// message must be for callFunc.
		JSONObject last = messages.get(messages.size() - 1);
		assertEquals(callFunc, last.getString("callFunc"));
		return last;
	}

	/** What a stand-in logged, one line a call. */
	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	/** Checks that a logged ParamsContainer holds each "key=value" whole. */
	static void assertFields(String report, String... fields) {
		for (String field : fields) {
			// Bundle.toString prints entries as {key=value, key=value}, so a field must follow '{'
			// or a space and end at ',' or '}'; "amount=6" therefore does not match "amount=60".
			// (?s) lets . span the newlines between log lines.
			assertTrue(field + " in " + report, report.matches("(?s).*[{ ]" + Pattern.quote(field) + "[,}].*"));
		}
	}

	static void setChannelId(Integer id) {
		// Edits the installed package's meta-data in place, so later reads of 9M_CHANNELID in the
		// same test see the new value; null removes the key.
		Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.elvemex.dream9sdk").applicationInfo.metaData;
		if (id == null) {
			metaData.remove("9M_CHANNELID");
		} else {
			metaData.putInt("9M_CHANNELID", id);
		}
	}

	@Test
	public void startSendsInitWithManifestChannelId() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		JSONObject init = lastUnity("InitCallBack");
		assertTrue(init.getBoolean("isSuccess"));
		assertEquals(1, init.getInt("channelId"));
		assertTrue(MainActivity.isInit);
		assertTrue(logs("D9SDK_Tj").startsWith("Init com.elvemex.dream9sdk"));
	}

	@Test
	public void initSdkReplaysAfterSuccessAndInitializesBeforeIt() throws Exception {
		start();
		// isInit is already true after start, so InitSDK is expected to resend success without
		// calling initPlatformFramework, leaving the SDKKit log empty.
		activity.InitSDK();
		assertTrue(lastUnity("InitCallBack").getBoolean("isSuccess"));
		assertEquals("", logs("SDKKit"));

		// With the flag cleared, InitSDK goes through initPlatformFramework, whose initCallBack
		// adds the second Unity message and sets isInit again.
		MainActivity.isInit = false;
		activity.InitSDK();
		assertTrue(logs("SDKKit").startsWith("initPlatformFramework"));
		assertEquals(2, unity().size());
		assertTrue(MainActivity.isInit);
	}

	@Test
	public void loginSendsGuestWithChannel() throws Exception {
		start();
		// The message is expected to carry 1 while the static is 0, so login does not report the
		// static value as it stands.
		MainActivity.channelId = 0;
		activity.Login();
		JSONObject login = lastUnity("LoginCallBack");
		assertTrue(login.getBoolean("isSuccess"));
		// The guest id, token and signature come from random UUIDs, so only their form is checked.
		assertTrue(login.getString("loginUserId").startsWith("guest-"));
		assertEquals("Guest", login.getString("loginUserName"));
		assertFalse(login.getString("loginAuthToken").isEmpty());
		assertFalse(login.getString("loginOpenId").isEmpty());
		assertFalse(login.getBoolean("isUCSDK"));
		assertEquals(1, login.getInt("channelId"));
		assertTrue(MainActivity.isLogined);
	}

	@Test
	public void logoutSendsSuccess() throws Exception {
		start();
		activity.Logout();
		assertTrue(lastUnity("LogoutCallBack").getBoolean("isSuccess"));
	}

	@Test
	public void payHandsOrderToBillingAndReportsUnpaid() throws Exception {
		start();
		// Amount 650 is expected as amount=6, which fits a whole-number division by 100.
		activity.Pay("{\"Amount\":650,\"Num\":2,\"orderId\":\"o1\",\"productId\":7,\"productName\":\"gems\","
				+ "\"serverId\":\"s1\",\"servreName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
				+ "\"roleLevel\":\"9\",\"extInfo\":\"x\",\"sdkUserId\":\"u1\",\"sdkUserName\":\"U\"}");
		assertFields(logs("SDKKit"), "amount=6", "product_num=2", "appOrderId=o1", "productid=7",
				"productName=gems", "serviceid=s1", "servicename=S1", "roleId=r1", "roleName=Hero",
				"roleLevel=9", "extInfo=x", "appUserId=u1", "appUserName=U");
		// CloseRechargeAlert comes before PayCallBack. The billing answer is posted to the main
		// looper and always has a failed status, hence isSuccess is false and the order id is
		// echoed back.
		List<JSONObject> messages = unity();
		assertEquals(2, messages.size());
		assertEquals("CloseRechargeAlert", messages.get(0).getString("callFunc"));
		JSONObject result = lastUnity("PayCallBack");
		assertFalse(result.getBoolean("isSuccess"));
		assertEquals("o1", result.getString("payKitOrderId"));
	}

	@Test
	public void payParseStopsAtMissingFieldAndStillPays() throws Exception {
		start();
		// productId is absent, so parsing is expected to stop there. productid keeps 0, and later
		// fields stay empty, productName included, even though productName is present; pay still
		// goes ahead.
		activity.Pay("{\"Amount\":650,\"Num\":2,\"orderId\":\"o1\",\"productName\":\"gems\"}");
		assertFields(logs("SDKKit"), "amount=6", "product_num=2", "appOrderId=o1", "productid=0",
				"productName=", "roleId=");
		assertEquals("o1", lastUnity("PayCallBack").getString("payKitOrderId"));
	}

	@Test
	public void exitGameSendsSuccess() throws Exception {
		start();
		activity.ExitGame();
		assertTrue(lastUnity("ExitGameCallBack").getBoolean("isSuccess"));
	}

	@Test
	public void userCenterAsksTheSdk() {
		start();
		activity.UserCenter();
		assertEquals("User.userCenter\n", logs("SDKKit"));
	}

	@Test
	public void isUcSdkFollowsManifestAndKeepsTheFlag() {
		start();
		assertFalse(activity.IsUCSDK());
		// Changing the manifest after start shows that IsUCSDK rereads it on each call and stores
		// the id in channelId. Once 863 has made it true, channel 5 still answers true because the
		// UC flag stays set.
		setChannelId(863);
		assertTrue(activity.IsUCSDK());
		assertEquals(863, MainActivity.channelId);
		setChannelId(5);
		assertTrue(activity.IsUCSDK());
		assertEquals(5, MainActivity.channelId);
	}

	@Test
	public void collectCallsReportTheirTypeAndFields() {
		start();
		String role = "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\"";
		activity.CollectEnterGame("{" + role + ",\"roleLv\":3}");
		activity.CollectCreateRole("{" + role + "}");
		activity.CollectPay("{" + role + ",\"amount\":600,\"orderNumber\":\"n1\",\"roleGrade\":\"4\","
				+ "\"productDesc\":\"gems\"}");
		activity.CollectRoleLvUp("{" + role + ",\"roleLv\":5}");
		String[] reports = logs("SDKKit").split("\n");
		assertEquals(4, reports.length);
		// Each row holds the expected DataTypes number (1 enter game, 2 create role, 3 pay, 4 role
		// upgrade) and the fields only that report has; the role fields all four share are checked
		// below.
		String[][] expected = {
				{"onDatas 1 ", "role_level=3"},
				{"onDatas 2 "},
				{"onDatas 3 ", "amount=600", "ordernumber=n1", "grade=4", "productdesc=gems"},
				{"onDatas 4 ", "role_level=5"}};
		for (int i = 0; i < 4; i++) {
			assertTrue(reports[i], reports[i].startsWith("Collections." + expected[i][0]));
			assertFields(reports[i], Arrays.copyOfRange(expected[i], 1, expected[i].length));
			assertFields(reports[i], "role_id=r1", "role_name=Hero", "serverno=s1", "role_server_name=S1");
		}
	}

	@Test
	public void collectCallsKeepDefaultsForBadJson() {
		start();
		activity.CollectEnterGame("not json");
		activity.CollectCreateRole("not json");
		activity.CollectPay("not json");
		activity.CollectRoleLvUp("not json");
		// The Dream9Collect calls log under D9SDK_Tj rather than SDKKit, so SDKKit still holds
		// exactly four reports.
		activity.Dream9CollectEnterGame("not json");
		activity.Dream9CollectPay("not json");
		String[] reports = logs("SDKKit").split("\n");
		assertEquals(4, reports.length);
		for (String report : reports) {
			// With unparsable JSON each string field keeps a default equal to its key name, and
			// numeric fields stay 0.
			assertFields(report, "role_id=roleId", "role_name=roleName", "serverno=serverId",
					"role_server_name=serverName");
		}
		assertFields(reports[0], "role_level=0");
		assertFields(reports[2], "amount=0", "ordernumber=orderNumber", "grade=roleGrade", "productdesc=productDesc");
		assertEquals("Login roleId=roleId headInfo=YOUR_D9_APP_KEY serverId=serverId\n"
				+ "Payment roleId=roleId orderNumber=orderNumber amount=0 serverId=serverId\n", logs("D9SDK_Tj"));
	}

	@Test
	public void dream9CollectReachesStatsSdk() {
		start();
		activity.Dream9CollectEnterGame("{\"roleId\":\"r1\",\"serverId\":\"s1\"}");
		activity.Dream9CollectPay("{\"roleId\":\"r1\",\"serverId\":\"s1\",\"amount\":600,\"orderNumber\":\"n1\"}");
		assertEquals("Login roleId=r1 headInfo=YOUR_D9_APP_KEY serverId=s1\n"
				+ "Payment roleId=r1 orderNumber=n1 amount=600 serverId=s1\n", logs("D9SDK_Tj"));
	}

	@Test
	public void lifecycleReachesTheSdk() {
		start();
		// Each controller step should reach the matching LifeCycle method; contains is used
		// because the intent and configuration lines carry extra text.
		controller.newIntent(new Intent()).configurationChange(new Configuration())
				.pause().saveInstanceState(new Bundle()).stop().destroy();
		String lifeCycle = logs("SDKKit");
		for (String call : Arrays.asList("onNewIntent", "onConfigurationChanged", "onPause",
				"onSaveInstanceState", "onStop", "onDestroy")) {
			assertTrue(call, lifeCycle.contains("LifeCycle." + call));
		}
	}

	@Test
	public void permissionsAreRequestedOnlyWhenLacking() {
		start();
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// On first start READ_PHONE_STATE is not granted, so PERMISSIONS is requested whole with
		// request code 0. Once that permission is granted, a fresh activity makes no request.
		assertEquals(Arrays.asList(MainActivity.PERMISSIONS), Arrays.asList(request.requestedPermissions));
		assertEquals(0, request.requestCode);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		start();
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}
}
