package com.elvemex.dream9sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * The start, standing in for the game's scripts: Robolectric starts MainActivity, then each line
 * of the calls file (-Dcalls=FILE, else calls.txt) names a public method and, where it takes one,
 * its JSON argument, and the method is called by name. Prints what reached Unity and what the
 * stand-ins logged; the activity is closed at the end. Its name keeps it out of the normal test
 * run: start it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static final List<String> TAGS = Arrays.asList("Unity", "SDKKit", "D9SDK_Tj");
	private int printed = 0;

	@Test
	public void run() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		print("start");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
			String[] call = line.trim().split("\\s+", 2);
			if (call[0].isEmpty() || call[0].startsWith("#")) {
				continue;
			}
			MainActivity activity = controller.get();
			Object result = call.length == 1
					? MainActivity.class.getMethod(call[0]).invoke(activity)
					: MainActivity.class.getMethod(call[0], String.class).invoke(activity, call[1]);
			shadowOf(Looper.getMainLooper()).idle();
			print(call[0] + (result == null ? "" : " returned " + result));
		}
		controller.pause().saveInstanceState(new Bundle()).stop().destroy();
		print("close");
	}

	private void print(String step) {
		System.out.println("== " + step);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (ShadowLog.LogItem item : logs.subList(printed, logs.size())) {
			if (TAGS.contains(item.tag)) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
		printed = logs.size();
	}
}
