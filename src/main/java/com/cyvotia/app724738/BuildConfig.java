package com.cyvotia.app724738;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
