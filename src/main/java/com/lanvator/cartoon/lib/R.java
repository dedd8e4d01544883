package com.lanvator.cartoon.lib;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f080016;
	}

	public static final class raw {
		public static final int cartoon = 0x7f070000;
	}
}
