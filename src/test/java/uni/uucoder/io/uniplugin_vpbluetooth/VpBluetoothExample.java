/*
 * Drives VpBluetoothWxModule through a whole page session against one Band placed in
 * Band.IN_RANGE, printing each JS callback as JSON. It also prints the band's stored state once
 * person info is synced, and asserts nothing. Calls follow a page's order: scan, connect to the
 * device the scan found, confirm the password, then measurements, reads, disconnect and destroy.
 */
package uni.uucoder.io.uniplugin_vpbluetooth;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import device.Band;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host: one band stand-in in range, then a page's calls in order, printing what JS receives. */
@RunWith(RobolectricTestRunner.class)
public class VpBluetoothExample {
    @Test
    public void page() {
        ShadowLog.stream = System.out;
        Band band = new Band("B5", "C0:FF:EE:00:00:01", -58, "2468");
        band.heartRate = 72;
        band.spo2 = 98;
        band.highPressure = 121;
        band.lowPressure = 79;
        band.steps = 6420;
        band.battery = 85;
        // Band.IN_RANGE is static, so this band stays listed for anything else that runs later in
        // the same process.
        Band.IN_RANGE.add(band);
        VpBluetoothWxModule module = new VpBluetoothWxModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        JSCallback print = data -> System.out.println("JS receives: " + JSON.toJSONString(data));
        List<Object> events = new ArrayList<>();
        // init's callback receives the scan events; they are kept so the found device can be read
        // back.
        module.init(data -> {
            events.add(data);
            print.invokeAndKeepAlive(data);
        });
        module.startScanDevice();
        // Advances the looper's clock past the 6-second scan so the scan ends on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Event 1 is the first found device; its data map carries the deviceId to connect to.
        Map<?, ?> found = (Map<?, ?>) ((Map<?, ?>) events.get(1)).get("data");
        module.connectDevice((String) found.get("deviceId"), print);
        module.confirmDevicePwd(band.pwd, print);
        module.syncPersonInfo(1, 178, 72, 34, 10000, print);
        System.out.println("band keeps: person " + Arrays.toString(band.person) + ", time "
                + Arrays.toString(band.time) + ", 24-hour " + band.is24Hour);
        module.startDetectHeart(print);
        module.stopDetectHeart();
        module.startDetectSPO2H(print);
        module.stopDetectSPO2H();
        module.startDetectBP(print);
        module.stopDetectBP();
        module.readSportStep(print);
        module.readBattery(print);
        module.disconnectWatch();
        module.destroy();
    }
}
