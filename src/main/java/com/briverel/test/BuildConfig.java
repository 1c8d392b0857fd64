package com.briverel.test;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
