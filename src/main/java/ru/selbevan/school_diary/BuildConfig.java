package ru.selbevan.school_diary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    // The sync server's address; the stand-in in stubs/server listens here.
    public final static String SERVER_URL = "http://localhost:8080/";
}
