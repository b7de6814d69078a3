package com.galveza.router;

public final class R {
	public static final class string {
		public static final int router_app_name=0x7f0805ea;
	}
}
