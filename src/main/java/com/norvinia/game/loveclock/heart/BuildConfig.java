package com.norvinia.game.loveclock.heart;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
