package com.lanrilin.boomdefuser;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
