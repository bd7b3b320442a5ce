package com.eltara.catchcandies;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
