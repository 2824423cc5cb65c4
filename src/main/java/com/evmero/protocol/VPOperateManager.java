/*
 * Turns app calls into command frames written to one connected band, and turns the band's notified
 * answers back into typed data for listeners. connectDevice has to succeed first: it keeps the MAC
 * that every later write uses and routes each notification to onAnswer. Methods that take a
 * listener store it before writing. onAnswer picks the listener by the answer's command byte, so
 * one listener per command is live at a time, the latest one given. The password call registers
 * four listeners, and one answer feeds all of them.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EBPStatus;
import com.evmero.protocol.model.enums.EHeartStatus;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESpState;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The app's one link to the band, through BluetoothKit's client. Each command is a frame: a command
 * byte, then its values, two bytes each, big-endian. The band answers on its notifications in frames
 * of the same layout, whose status values are the ordinals of the status enums.
 */
public class VPOperateManager {
    /**
     * The service whose notifications carry the band's answers; connectDevice subscribes to it.
     */
    public static final UUID DATA_SERVICE = UUID.fromString("0000f0a0-0000-1000-8000-00805f9b34fb");
    /** Offered in place of the data service by a band in firmware-update (OAD) mode. */
    public static final UUID OAD_SERVICE = UUID.fromString("0000f0b0-0000-1000-8000-00805f9b34fb");
    /**
     * Command bytes open every frame in both directions, and onAnswer switches on them, so each
     * value here must match the band's.
     */
    public static final byte CMD_PWD = 1, CMD_PERSON = 2, CMD_HEART = 3, CMD_SPO2H = 4, CMD_BP = 5,
            CMD_SPORT = 6, CMD_BATTERY = 7;
    /**
     * Passed to the search as its duration in ms, so a scan ends after 6 s unless stopScanDevice
     * comes first.
     */
    private static final int SCAN_MILLIS = 6000;
    /**
     * Built by the first getMangerInstance call and kept after that; the contexts passed on later
     * calls are ignored.
     */
    private static VPOperateManager instance;

    private final BluetoothClient client;
    /**
     * Address of the connected band: set only when a connect succeeds, cleared by disconnectWatch,
     * and passed to every write and to disconnect.
     */
    private String mac;
    /**
     * Each listener field holds the latest listener given for its command; onAnswer calls it
     * directly, so it must be set before the band answers that command.
     */
    private IPwdDataListener pwdListener;
    private IDeviceFuctionDataListener functionListener;
    private ISocialMsgDataListener socialMsgListener;
    private ICustomSettingDataListener settingListener;
    private IPersonInfoDataListener personInfoListener;
    private IHeartDataListener heartListener;
    private ISpo2hDataListener spo2hListener;
    private IBPDetectDataListener bpListener;
    private ISportDataListener sportListener;
    private IBatteryDataListener batteryListener;

    private VPOperateManager(Context context) {
        // Uses the application context so the kept singleton does not hold on to a caller's
        // activity.
        client = new BluetoothClient(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads making the first call cannot each build a client.
     */
    public static synchronized VPOperateManager getMangerInstance(Context context) {
        if (instance == null) {
            instance = new VPOperateManager(context);
        }
        return instance;
    }

    /**
     * Builds 1 + 2n bytes; for example, frame(CMD_BP, 1, 0) gives {5, 0, 1, 0, 0}.
     */
    public static byte[] frame(int command, int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(1 + 2 * values.length).put((byte) command);
        for (int value : values) {
            // Keeps only the low 16 bits, so 70000 would go out as 4464, and negative numbers wrap
            // the same way.
            buffer.putShort((short) value);
        }
        return buffer.array();
    }

    /** The values of a frame, after its command byte. */
    public static int[] values(byte[] frame) {
        // Skips the command byte, so the frame must hold at least that byte.
        ByteBuffer buffer = ByteBuffer.wrap(frame, 1, frame.length - 1);
        // An odd trailing byte is dropped: a 4-byte frame gives one value.
        int[] values = new int[buffer.remaining() / 2];
        for (int i = 0; i < values.length; i++) {
            // Masking reads each value as unsigned 0..65535, so 0xFF 0xFF gives 65535, not -1.
            values[i] = buffer.getShort() & 0xffff;
        }
        return values;
    }

    public void startScanDevice(SearchResponse response) {
        client.search(SCAN_MILLIS, response);
    }

    public void stopScanDevice() {
        client.stopSearch();
    }

    public void connectDevice(final String mac, final IConnectResponse connectResponse, final INotifyResponse notifyResponse) {
        client.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // Reported before the code check, so failed connects reach the caller too;
                // isoadModel is true when the profile offers OAD_SERVICE and false when there is
                // no profile.
                connectResponse.connectState(code, profile, profile != null && profile.containsService(OAD_SERVICE));
                if (code != 0) {
                    return;
                }
                // Stored only on success and before subscribing, so from here on writes go to this
                // band.
                VPOperateManager.this.mac = mac;
                // Every notified frame goes to onAnswer; the subscription's own result code goes
                // to notifyResponse.
                client.notify(mac, DATA_SERVICE, new BleNotifyResponse() {
                    @Override
                    public void onNotify(byte[] value) {
                        onAnswer(value);
                    }

                    @Override
                    public void onResponse(int code) {
                        notifyResponse.notifyState(code);
                    }
                });
            }
        });
    }

    /**
     * Sends the numeric password, the 12/24-hour choice and the time as one frame of eight values,
     * 17 bytes in all.
     */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener,
                                 IDeviceFuctionDataListener functionListener, ISocialMsgDataListener socialMsgListener,
                                 ICustomSettingDataListener settingListener, String pwd, boolean is24Hour,
                                 DeviceTimeSetting time) {
        this.pwdListener = pwdListener;
        this.functionListener = functionListener;
        this.socialMsgListener = socialMsgListener;
        this.settingListener = settingListener;
        // The password is sent as a number, so "2468" goes out as 0x09 0xA4 and "0246" as 246; a
        // non-numeric password throws NumberFormatException before anything is written.
        write(response, CMD_PWD, Integer.parseInt(pwd), is24Hour ? 1 : 0, time.year, time.month, time.day,
                time.hour, time.minute, time.second);
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData info) {
        personInfoListener = listener;
        // Sex goes by ordinal, then height, weight, age and step goal, making five values.
        write(response, CMD_PERSON, info.sex.ordinal(), info.height, info.weight, info.age, info.step);
    }

    public void startDetectHeart(IBleWriteResponse response, IHeartDataListener listener) {
        heartListener = listener;
        // The single value 1 starts a detection; the matching stop method sends 0 on the same
        // command.
        write(response, CMD_HEART, 1);
    }

    public void stopDetectHeart(IBleWriteResponse response) {
        write(response, CMD_HEART, 0);
    }

    public void startDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        spo2hListener = listener;
        write(response, CMD_SPO2H, 1);
    }

    /**
     * Unlike the other stop methods, this one also replaces the stored SpO2 listener.
     */
    public void stopDetectSPO2H(IBleWriteResponse response, ISpo2hDataListener listener) {
        spo2hListener = listener;
        write(response, CMD_SPO2H, 0);
    }

    public void startDetectBP(IBleWriteResponse response, IBPDetectDataListener listener, EBPDetectModel model) {
        bpListener = listener;
        // The second value is the mode's ordinal, which is 0 while EBPDetectModel has one
        // constant.
        write(response, CMD_BP, 1, model.ordinal());
    }

    public void stopDetectBP(IBleWriteResponse response, EBPDetectModel model) {
        write(response, CMD_BP, 0, model.ordinal());
    }

    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        sportListener = listener;
        // A bare command byte with no values asks the band for its step count.
        write(response, CMD_SPORT);
    }

    public void readBattery(IBleWriteResponse response, IBatteryDataListener listener) {
        batteryListener = listener;
        write(response, CMD_BATTERY);
    }

    public void disconnectWatch(IBleWriteResponse response) {
        // Disconnects by the stored MAC and then clears it, so a later write has no band address.
        client.disconnect(mac);
        mac = null;
        // Reports code 0 at once, without waiting on the disconnect itself.
        response.onResponse(0);
    }

    /**
     * Every command goes out through here, to whichever band mac names at the moment of the call.
     */
    private void write(IBleWriteResponse response, int command, int... values) {
        client.write(mac, frame(command, values), response);
    }

    /** Decodes a frame that the band answered for the listener of its command. */
    private void onAnswer(byte[] frame) {
        int[] v = values(frame);
        // An answer whose command byte matches none of the seven constants hits no case and is
        // ignored.
        switch (frame[0]) {
            case CMD_PWD:
                // Statuses are enum ordinals, so a value past the enum's last constant throws
                // ArrayIndexOutOfBoundsException.
                EOprateStauts status = EOprateStauts.values()[v[0]];
                pwdListener.onPwdDataChange(new PwdData(status));
                // Only an accepted password carries the six flags in values 1 to 6; a refused one
                // reaches the password listener alone.
                if (status == EOprateStauts.OPRATE_SUCCESS) {
                    // Each flag is true only for a value of exactly 1, so 2 reads as false.
                    functionListener.onFunctionSupportDataChange(new FunctionDeviceSupportData(v[1] == 1, v[2] == 1, v[3] == 1));
                    socialMsgListener.onSocialMsgSupportDataChange(new FunctionSocailMsgData(v[4] == 1, v[5] == 1));
                    settingListener.OnSettingDataChange(new CustomSettingData(v[6] == 1));
                }
                break;
            case CMD_PERSON:
                personInfoListener.OnPersoninfoDataChange(EOprateStauts.values()[v[0]]);
                break;
            case CMD_HEART:
                // Heart answers put the status first and the rate second, the reverse of
                // HeartData's argument order.
                heartListener.onDataChange(new HeartData(v[1], EHeartStatus.values()[v[0]]));
                break;
            case CMD_SPO2H:
                spo2hListener.onSpO2HADataChange(new Spo2hData(ESpState.values()[v[0]], v[1]));
                break;
            case CMD_BP:
                // For example, values 0, 100, 121, 79 give STATE_BP_NORMAL, progress 100, and 121
                // over 79.
                bpListener.onDataChange(new BpData(EBPStatus.values()[v[0]], v[1], v[2], v[3]));
                break;
            case CMD_SPORT:
                sportListener.onSportDataChange(new SportData(v[0]));
                break;
            case CMD_BATTERY:
                batteryListener.onDataChange(new BatteryData(v[0]));
                break;
        }
    }
}
