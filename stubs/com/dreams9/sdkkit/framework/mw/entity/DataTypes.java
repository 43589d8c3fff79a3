/* Stand-in for the channel SDK's report types, which can't be had here: one value each. */
package com.dreams9.sdkkit.framework.mw.entity;

public class DataTypes {
	public static final int DATA_ENTER_GAME = 1;
	public static final int DATA_CREATE_ROLE = 2;
	public static final int DATA_PAY = 3;
	public static final int DATA_ROLE_UPGRADE = 4;
}
