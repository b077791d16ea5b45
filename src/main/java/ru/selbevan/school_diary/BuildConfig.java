package ru.selbevan.school_diary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
