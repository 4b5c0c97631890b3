package com.obvovia.Mecha.xunlei.pjC0045;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
