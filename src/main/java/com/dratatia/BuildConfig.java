package com.dratatia;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
