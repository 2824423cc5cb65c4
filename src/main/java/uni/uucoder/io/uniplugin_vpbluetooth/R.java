package uni.uucoder.io.uniplugin_vpbluetooth;

public final class R {
    private R() {}
}
