package com.zalviza.eznavimobile.ukr_ru;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
