/*
 * Stand-in for the channel SDK's parameter holder, which can't be had here: it keeps what is
 * put in it in a Bundle.
 */
package com.dreams9.sdkkit.framework.mw.entity;

import android.os.Bundle;

public class ParamsContainer {
	private final Bundle mValues = new Bundle();

	public void putInt(String key, int value) {
		mValues.putInt(key, value);
	}

	public void putString(String key, String value) {
		mValues.putString(key, value);
	}

	public String getString(String key) {
		return mValues.getString(key);
	}

	@Override
	public String toString() {
		return mValues.toString();
	}
}
