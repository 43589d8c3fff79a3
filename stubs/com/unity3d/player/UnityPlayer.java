/*
 * Stand-in for Unity's player, which no registry serves: each message meant for a scene object
 * is written to the Android log under the tag "Unity", so that a run or a test can read what
 * reached the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String obj, String method, String message) {
		Log.i(TAG, obj + " " + method + " " + message);
	}
}
