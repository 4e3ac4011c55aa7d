package com.landalio.android;

import com.landalio.XorKeyProviderA;
import com.landalio.XorKeyProviderB;
import com.landalio.XorKeyProviderC;
import com.landalio.ObfuscatedStringBuilder;
import com.landalio.XorKeyProviderD;

public final class BuildConfig {

	static public int predicateOffset = 1, predicateModulus = 2;
	static public int predicateRemainder;

	// opaque predicate, normally false
	static {
		int i = getSeed() + predicateOffset;
		if (getSeed() * i % predicateModulus != predicateRemainder) {
			predicateRemainder = 48;
		}
	}

	public static final String LIBRARY_PACKAGE_NAME = ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderD.key() ^ 0x759584d9), (char) (XorKeyProviderB.key() ^ 0x801b8677), (char) (XorKeyProviderB.key() ^ 0x801b86df));

	public static final boolean DEBUG = false;

	public static final String BUILD_TYPE = ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderC.key() ^ 0x2c91ebae), (char) (XorKeyProviderC.key() ^ 0x2c91ebd8), (char) (XorKeyProviderB.key() ^ 0x801b86d8));

	public static final String FULL_VERSION_NAME = ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c22b), (char) (XorKeyProviderD.key() ^ 0x759584e0), (char) (XorKeyProviderB.key() ^ 0x801b86db));

	public static final int BUILD_ID = 6;

	public static final String THIRDPARTY_CUSTOMER = "";

	public static int getSeed(){

		return 94;

	}

	public static final String VERSION_NAME = ObfuscatedStringBuilder.decodeWithThreeKeys("", (char) (XorKeyProviderA.key() ^ 0xb69c296), (char) (XorKeyProviderC.key() ^ 0x2c91eb22), (char) (XorKeyProviderD.key() ^ 0x75958447));

	public static final boolean BUILT_AS_MODULE = true;

}
