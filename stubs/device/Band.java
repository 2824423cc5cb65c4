/*
 * Stand-in for the band itself, a device: the example or a test puts it in range of the stand-in
 * Bluetooth client, and it answers each frame that VPOperateManager writes from its own state.
 */
package device;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESpState;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.evmero.protocol.VPOperateManager.frame;

public class Band {
    /** The bands in range of the stand-in Bluetooth client. */
    public static final List<Band> IN_RANGE = new ArrayList<>();

    public final String name;
    public final String mac;
    public final int rssi;
    /** Its four-digit password. */
    public final String pwd;
    /** Which measurements it has, and which alerts it shows. */
    public boolean heart = true, spo2h = true, bp = true, phone = true, sms = true;
    /** Its readings: heart rate, SpO2 in percent, blood pressure, today's steps, battery in percent. */
    public int heartRate, spo2, highPressure, lowPressure, steps, battery;
    /** Whether it is in firmware-update mode. */
    public boolean oad;
    /** What it was sent and keeps: the person's values, the time, the 24-hour choice. */
    public int[] person, time;
    public boolean is24Hour;

    public Band(String name, String mac, int rssi, String pwd) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.pwd = pwd;
    }

    /** In firmware-update mode the band offers only its update service. */
    public BleGattProfile profile() {
        return new BleGattProfile(Collections.singletonList(oad ? VPOperateManager.OAD_SERVICE : VPOperateManager.DATA_SERVICE));
    }

    /** The frame the band answers to one it was sent, or null when it answers none. */
    public byte[] answer(byte[] frame) {
        int[] v = VPOperateManager.values(frame);
        switch (frame[0]) {
            case VPOperateManager.CMD_PWD:
                if (!String.format("%04d", v[0]).equals(pwd)) {
                    return frame(frame[0], EOprateStauts.OPRATE_FAIL.ordinal());
                }
                is24Hour = v[1] == 1;
                time = Arrays.copyOfRange(v, 2, 8);
                return frame(frame[0], EOprateStauts.OPRATE_SUCCESS.ordinal(), flag(heart), flag(spo2h), flag(bp),
                        flag(phone), flag(sms), flag(is24Hour));
            case VPOperateManager.CMD_PERSON:
                person = v;
                return frame(frame[0], EOprateStauts.OPRATE_SUCCESS.ordinal());
            case VPOperateManager.CMD_HEART:
                return heart && v[0] == 1 ? frame(frame[0], EHeartStatus.STATE_HEART_DETECT.ordinal(), heartRate) : null;
            case VPOperateManager.CMD_SPO2H:
                ESpState state = !spo2h ? ESpState.NOT_SUPPORT : v[0] == 1 ? ESpState.OPEN : ESpState.CLOSE;
                return frame(frame[0], state.ordinal(), state == ESpState.OPEN ? spo2 : 0);
            case VPOperateManager.CMD_BP:
                return bp && v[0] == 1 ? frame(frame[0], EBPStatus.STATE_BP_NORMAL.ordinal(), 100, highPressure, lowPressure) : null;
            case VPOperateManager.CMD_SPORT:
                return frame(frame[0], steps);
            case VPOperateManager.CMD_BATTERY:
                return frame(frame[0], battery);
            default:
                return null;
        }
    }

    private static int flag(boolean on) {
        return on ? 1 : 0;
    }
}
