package com.solberix.mumonitor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
