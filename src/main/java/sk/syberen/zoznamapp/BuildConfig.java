package sk.syberen.zoznamapp;

public final class BuildConfig {

    public final static boolean DEBUG = false;

}
