package com.selnevan.epiccricket;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.selnevan.epiccricket";
	public static final String BUILD_TYPE = "release";
	public static final String VERSION_NAME = "3.59";
	public static final int VERSION_CODE = 30059;
}
