package comm.wonhx.doctor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
