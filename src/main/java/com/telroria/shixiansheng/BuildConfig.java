package com.telroria.shixiansheng;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
