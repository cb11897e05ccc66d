package com.zalviza.eznavimobile.ukr_en;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
