package uni.uucoder.io.uniplugin_binfetch;

public final class R {
    public static final class string {
        public static final int app_name = 2131361823;
    }
    private R() {
    }
}
