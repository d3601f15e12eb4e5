package com.selterel.streamproxy;

public final class R {
	public static final class mipmap {
		public static final int icon_live = 2130903449;
		public static final int img_endpic = 2130903622;
	}
	public static final class string {
		public static final int app_name = 2131362162;
	}
}
