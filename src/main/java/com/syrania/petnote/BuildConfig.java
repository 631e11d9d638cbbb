package com.syrania.petnote;

public final class BuildConfig
{
	public static final boolean DEBUG = true;
}
