package android.swp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
