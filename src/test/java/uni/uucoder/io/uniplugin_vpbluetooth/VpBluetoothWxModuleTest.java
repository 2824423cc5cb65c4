/*
 * Tests VpBluetoothWxModule against a Band placed in range, checking both what it hands to JS and
 * the state the band keeps. Scan events go to events through the callback given to init; every
 * other call's results go to received. Band.IN_RANGE is static, so @Before clears it and adds a
 * fresh band, with its MAC, signal -58 and password 2468, for each test. Tests that send commands
 * first connect and confirm, then clear received so its indexes count from 0.
 */
package uni.uucoder.io.uniplugin_vpbluetooth;

import android.app.Activity;
import android.os.Looper;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import device.Band;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VpBluetoothWxModuleTest {
    private static final String MAC = "C0:FF:EE:00:00:01";
    private final VpBluetoothWxModule module = new VpBluetoothWxModule();
    private final List<Object> events = new ArrayList<>();
    private final List<Object> received = new ArrayList<>();
    private final Band band = new Band("B5", MAC, -58, "2468");

    @Before
    public void initWithABandInRange() {
        Band.IN_RANGE.clear();
        Band.IN_RANGE.add(band);
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        // init gives false without an activity behind the instance, so each test starts from a
        // module that init accepted.
        assertTrue(module.init(events::add));
    }

    private void connectAndConfirm() {
        module.connectDevice(MAC, received::add);
        module.confirmDevicePwd("2468", received::add);
        received.clear();
    }

    private Object last(String key) {
        return ((Map<?, ?>) received.get(received.size() - 1)).get(key);
    }

    /**
     * Scan events and most results are maps; the step and battery reads are not.
     */
    private static Object get(Object map, String key) {
        return ((Map<?, ?>) map).get(key);
    }

    /**
     * Matches whole messages among every weex-tagged log line of the test.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("weex").stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void initWithoutAnActivityGivesFalse() {
        // An instance built on the application context has no activity, so init refuses it.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        assertFalse(module.init(events::add));
    }

    @Test
    public void scanReportsTheBandUntilItsTimeIsUpOrItIsStopped() {
        module.startScanDevice();
        assertEquals("onSearchStarted", get(events.get(0), "name"));
        Object found = get(events.get(1), "data");
        assertEquals(MAC, get(found, "deviceId"));
        assertEquals(-58, get(found, "rssi"));
        // Six seconds of looper time end the scan on its own, making event 2 onSearchStopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("onSearchStopped", get(events.get(2), "name"));

        // A second scan adds events 3 and 4; stopping it early adds onSearchCanceled as event 5,
        // and the later 6 s add no stop event, leaving 6 in all.
        module.startScanDevice();
        module.stopScanDevice();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("onSearchCanceled", get(events.get(5), "name"));
        assertEquals(6, events.size());
    }

    @Test
    public void connectDeviceReportsTheConnectionThenTheNotifications() {
        assertTrue(module.connectDevice(MAC, received::add));
        // The connect report comes first, and the notification result is the last item.
        assertEquals(false, get(received.get(0), "isoadModel"));
        assertEquals("notifyResponse", last("type"));
        assertEquals("SUCCESS", last("state"));

        // A MAC one group short is rejected up front and adds nothing to received.
        assertFalse(module.connectDevice("C0:FF:EE:00:00", received::add));
        // A well-formed MAC with no band in range adds a single FAILED entry, at index 2.
        module.connectDevice("C0:FF:EE:00:00:02", received::add);
        assertEquals("FAILED", last("state"));

        band.oad = true;
        // A band in OAD mode reports isoadModel true at index 3, and the last state is FAILED.
        module.connectDevice(MAC, received::add);
        assertEquals(true, get(received.get(3), "isoadModel"));
        assertEquals("FAILED", last("state"));
    }

    @Test
    public void confirmDevicePwdSendsTheTimeAndGetsTheBandsFunctions() {
        module.connectDevice(MAC, received::add);
        received.clear();
        assertTrue(module.confirmDevicePwd("2468", received::add));
        // An accepted password reaches JS as two items, the PwdData and then the
        // FunctionDeviceSupportData.
        assertEquals(EOprateStauts.OPRATE_SUCCESS, ((PwdData) get(received.get(0), "data")).getStatus());
        assertTrue(((FunctionDeviceSupportData) last("data")).isSpo2h());
        // Calendar months start at 0, so the band must hold the current month plus one.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, band.time[1]);

        // A five-digit password is refused before any write and adds nothing.
        assertFalse(module.confirmDevicePwd("24680", received::add));
        module.confirmDevicePwd("1357", received::add);
        assertEquals(EOprateStauts.OPRATE_FAIL, ((PwdData) last("data")).getStatus());
        // Two items come from the accepted password and one from the wrong password.
        assertEquals(3, received.size());
    }

    @Test
    public void syncPersonInfoIsKeptByTheBand() {
        connectAndConfirm();
        // JS passes sex 0 here, and the expected array shows the band stores 1.
        module.syncPersonInfo(0, 165, 55, 31, 8000, received::add);
        // Person-info results reach JS as the status name in a string.
        assertEquals("OPRATE_SUCCESS", last("status"));
        assertArrayEquals(new int[]{1, 165, 55, 31, 8000}, band.person);
    }

    @Test
    public void measurementsGiveTheBandsReadingsOrNotSupport() {
        band.heartRate = 72;
        band.spo2 = 98;
        band.highPressure = 121;
        connectAndConfirm();
        module.startDetectHeart(received::add);
        // A started heart detection reports the band's rate with status STATE_HEART_DETECT.
        assertEquals(72, last("value"));
        assertEquals("STATE_HEART_DETECT", last("status"));
        module.startDetectSPO2H(received::add);
        assertEquals(98, last("value"));
        assertEquals("OPEN", last("state"));
        module.startDetectBP(received::add);
        assertEquals(121, last("highPressure"));
        assertEquals("STATE_BP_NORMAL", last("status"));
        // Stops send nothing to JS, so three items remain; their outcome shows only in the log.
        module.stopDetectHeart();
        module.stopDetectSPO2H();
        module.stopDetectBP();
        assertTrue(logged("[BleWriteResponse]stopDetectBP - 发送成功"));
        assertEquals(3, received.size());

        // With SpO2 support turned off on the band, the state becomes NOT_SUPPORT.
        band.spo2h = false;
        module.startDetectSPO2H(received::add);
        assertEquals("NOT_SUPPORT", last("state"));
    }

    @Test
    public void readsGiveTheBandsStepsAndBatteryUntilDisconnectWatch() {
        band.steps = 6420;
        band.battery = 85;
        connectAndConfirm();
        module.readSportStep(received::add);
        module.readBattery(received::add);
        // Step and battery reads reach JS as the data objects themselves, not as maps.
        assertEquals(6420, ((SportData) received.get(0)).getStep());
        assertEquals(85, ((BatteryData) received.get(1)).getLevel());

        module.disconnectWatch();
        // After disconnectWatch, a read fails to send, logs the failure and adds nothing.
        module.readBattery(received::add);
        assertTrue(logged("[BleWriteResponse]readBattery - 发送失败"));
        assertEquals(2, received.size());
    }

    @Test
    public void destroyDisconnectsTheBandAndLogWrites() {
        connectAndConfirm();
        module.log("page ready");
        module.destroy();
        assertTrue(logged("[UniApp Logger]page ready"));
        // Calls the shared manager directly after destroy; the write reports -1, so no band is
        // still connected.
        VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication()).readBattery(received::add, null);
        assertEquals(-1, received.get(0));
    }
}
