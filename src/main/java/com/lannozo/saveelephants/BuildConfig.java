package com.lannozo.saveelephants;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
