/*
 * Connects Weex JavaScript to a Bluetooth wristband through VPOperateManager: scanning,
 * connecting, password confirmation, syncing personal info, heart-rate, SpO2 and blood-pressure
 * measurement, and reading steps and battery. init must succeed first, because it stores the
 * context, the manager and the event callback that the device methods rely on. Scan progress is
 * pushed as name/data events through the init callback. Every other command reports through the
 * callback passed with it, using maps of strings and numbers or the SDK's data objects. Each
 * command that writes to the device passes a shared logging write-response, and destroy
 * disconnects and drops all references.
 */
package uni.uucoder.io.uniplugin_vpbluetooth;

import android.app.Activity;
import android.content.Context;

import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;
import com.evmero.protocol.VPOperateManager;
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
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙手环的WeexPlugin
 * */
public class VpBluetoothWxModule extends WXSDKEngine.DestroyableModule {
	/**
	 * All three are set by init, and destroy clears them again; mCallback is the long-lived
	 * channel for scan events.
	 */
	Context mContext;
	VPOperateManager vpManager;
	JSCallback mCallback;

	/**
	 * 通过mCallback发送事件，数据为一个MAP
	 * @param eventName
	 * @param data
	 */
	private void emitEvent(String eventName, Map data) {
		// Events are dropped without error when init has stored no callback or when the name is
		// empty.
		if (mCallback == null) return;
		if (eventName == null || eventName.equals("")) return;
		Map<String, Object> ret = new HashMap<>();
		ret.put("name",eventName);
		// A null data leaves out the data key, so the scan start and stop events reach JS as a map
		// holding only name.
		if (data != null)
			ret.put("data", data);
		mCallback.invokeAndKeepAlive(ret);
	}

	/**
	 * Shared by every device write: code 0 is logged as sent and any other code as failed, and the
	 * result never reaches JS.
	 */
	private IBleWriteResponse commonBleWriteResponse(final String type){
		return new IBleWriteResponse() {
			@Override
			public void onResponse(int code) {
				WXLogUtils.w("[BleWriteResponse]"+type+" - "+(code == 0 ? "发送成功" : "发送失败"));
			}
		};
	}

	@JSMethod(uiThread = false)
	public boolean init(JSCallback callback) {
		WXLogUtils.w("init");
		mContext = mWXSDKInstance.getContext();
		// mContext is stored before this check, but a context that is not an Activity makes init
		// return false without setting vpManager or mCallback.
		if (!(mContext instanceof Activity)) {
			WXLogUtils.w("can not get context: "+mContext);
			return false;
		}
		vpManager = VPOperateManager.getMangerInstance(mContext);
		mCallback = callback;
		//初始化的时候先断开手表连接
		disconnectWatch();
		return true;
	}
	/**
	 * 搜索结果
	 */
	SearchResponse searchResponse = new SearchResponse() {
		@Override
		public void onSearchStarted() {
			WXLogUtils.w("onSearchStarted");
			emitEvent("onSearchStarted", null);
		}
		@Override
		public void onDeviceFounded(SearchResult device) {
			WXLogUtils.w("onDeviceFounded: "+device);
			// deviceId carries the device address, the same form that connectDevice checks for.
			Map<String, Object> ret = new HashMap<>();
			ret.put("deviceName", device.getName());
			ret.put("deviceId", device.getAddress());
			ret.put("rssi", device.rssi);
			emitEvent("onDeviceFounded", ret);
		}
		@Override
		public void onSearchStopped() {
			WXLogUtils.w("onSearchStopped");
			emitEvent("onSearchStopped", null);
		}
		@Override
		public void onSearchCanceled() {
			WXLogUtils.w("onSearchCanceled");
			emitEvent("onSearchCanceled", null);
		}
	};

	@JSMethod(uiThread = false)
	public void startScanDevice(){
		WXLogUtils.w("startScanDevice");
		// Every scan reuses the one searchResponse field, so all scan events go through emitEvent
		// to the callback given to init.
		vpManager.startScanDevice(searchResponse);
	}

	@JSMethod(uiThread = false)
	public void stopScanDevice(){
		WXLogUtils.w("stopScanDevice");
		vpManager.stopScanDevice();
	}

	@JSMethod(uiThread = false)
	public boolean connectDevice(String deviceId, final JSCallback callback) {
		WXLogUtils.w("connectDevice: "+deviceId);
		//校验id
		if (deviceId == null || deviceId.equals("") || !deviceId.matches("^[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}$")) {
			WXLogUtils.e("deviceId is illegal: "+deviceId);
			return false;
		}
		// Both responses report on the same callback and are told apart by the type key; a code or
		// state of 0 maps to SUCCESS and any other value to FAILED.
		IConnectResponse connectResponse = new IConnectResponse() {
			@Override
			public void connectState(int code, BleGattProfile bleGattProfile, boolean isoadModel) {
				WXLogUtils.w("connectDevice.connectState: "+code+", "+bleGattProfile+", "+isoadModel);
				Map<String, Object> ret = new HashMap<>();
				ret.put("type", "connectResponse");//连接响应
				ret.put("state", code == 0 ? "SUCCESS" : "FAILED");
				ret.put("isoadModel", isoadModel);
				callback.invokeAndKeepAlive(ret);
			}
		};
		INotifyResponse notifyResponse = new INotifyResponse() {
			@Override
			public void notifyState(int state) {
				WXLogUtils.w("connectDevice.notifyResponse: "+state);
				Map<String, Object> ret = new HashMap<>();
				ret.put("type", "notifyResponse");//通知响应
				ret.put("state", state == 0 ? "SUCCESS" : "FAILED");
				callback.invokeAndKeepAlive(ret);
			}
		};
		vpManager.connectDevice(deviceId, connectResponse, notifyResponse);
		// true only means the request was handed over; the connection outcome comes later through
		// callback.
		return true;
	}

	/**
	 * Unlike the other methods here, this annotation leaves uiThread at its default.
	 */
	@JSMethod
	public boolean confirmDevicePwd(String passWord, final JSCallback callback) {
		WXLogUtils.w("confirmDevicePwd");
		//4位
		if (passWord == null || passWord.equals("") || !passWord.matches("^\\d{4}$")) {
			WXLogUtils.e("password is illegal");
			return false;
		}
		// The 24-hour flag is fixed, and JS has no parameter to change it.
		boolean is24Hour = true;
		Calendar calendar = Calendar.getInstance();
		// Sends the phone's current local time along with the password; Calendar.MONTH is
		// zero-based, so January is sent as 1.
		DeviceTimeSetting timeSetting = new DeviceTimeSetting(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1),//month
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

		vpManager.confirmDevicePwd(commonBleWriteResponse("confirmDevicePwd"), new IPwdDataListener() {
			@Override
			public void onPwdDataChange(PwdData pwdData) {
				WXLogUtils.w("confirmDevicePwd.onPwdDataChange: "+pwdData);
				Map<String, Object> ret = new HashMap<>();
				ret.put("type", "onPwdDataChange");
				ret.put("data", pwdData);
				callback.invokeAndKeepAlive(ret);
			}
		}, new IDeviceFuctionDataListener() {
			@Override
			public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
				WXLogUtils.w("confirmDevicePwd.onFunctionSupportDataChange: "+functionDeviceSupportData);
				Map<String, Object> ret = new HashMap<>();
				ret.put("type", "onFunctionSupportDataChange");
				ret.put("data", functionDeviceSupportData);
				callback.invokeAndKeepAlive(ret);
			}
		}, new ISocialMsgDataListener() {
			// Social-message and custom-setting results are only logged; only the password and
			// function-support results reach the callback.
			@Override
			public void onSocialMsgSupportDataChange(FunctionSocailMsgData functionSocailMsgData) {
				WXLogUtils.w("confirmDevicePwd.onSocialMsgSupportDataChange: "+functionSocailMsgData);
			}
		}, new ICustomSettingDataListener() {
			@Override
			public void OnSettingDataChange(CustomSettingData customSettingData) {
				WXLogUtils.w("confirmDevicePwd.OnSettingDataChange: "+customSettingData);
			}
		}, passWord, is24Hour, timeSetting);
		return true;
	}

	@JSMethod(uiThread = false)
	public void syncPersonInfo(int sex, int height, int weight, int age, int step, final JSCallback callback){
		WXLogUtils.w("syncPersonInfo: "+sex+", "+height+", "+weight+", "+age+", "+step);
		// sex 0 selects WOMEN and any other number selects MAN, so 1 and 2 both mean MAN.
		vpManager.syncPersonInfo(commonBleWriteResponse("syncPersonInfo"), new IPersonInfoDataListener() {
			@Override
			public void OnPersoninfoDataChange(EOprateStauts eOprateStauts) {
				WXLogUtils.w("syncPersonInfo.OnPersoninfoDataChange: "+eOprateStauts);
				Map<String, Object> ret = new HashMap<>();
				// The status is sent as its name in a string; a status outside these three cases
				// leaves the map empty.
				switch (eOprateStauts) {
					case OPRATE_SUCCESS:
						ret.put("status","OPRATE_SUCCESS");
						break;
					case OPRATE_FAIL:
						ret.put("status","OPRATE_FAIL");
						break;
					case UNKNOW:
						ret.put("status","UNKNOW");
						break;
				}
				callback.invokeAndKeepAlive(ret);
			}
		}, new PersonInfoData(sex == 0 ? ESex.WOMEN : ESex.MAN, height, weight, age, step));
	}

	@JSMethod(uiThread = false)
	public void startDetectHeart(final JSCallback callback) {
		WXLogUtils.w("startDetectHeart");
		vpManager.startDetectHeart(commonBleWriteResponse("startDetectHeart"), new IHeartDataListener() {
			@Override
			public void onDataChange(HeartData heartData) {
				WXLogUtils.w("startDetectHeart.onDataChange: "+heartData);
				Map<String, Object> ret = new HashMap<>();
				// value is always set, but a heart status not listed below leaves status out of
				// the map.
				ret.put("value",heartData.getData());
				switch (heartData.getHeartStatus()) {
					case STATE_INIT://预备
						ret.put("status","STATE_INIT");
						break;
					case  STATE_HEART_NORMAL://准备
						ret.put("status","STATE_HEART_NORMAL");
						break;
					case  STATE_HEART_DETECT://正在测量
						ret.put("status","STATE_HEART_DETECT");
						break;
					case STATE_HEART_BUSY://忙状态测量
						ret.put("status","STATE_HEART_BUSY");
						break;
					case STATE_HEART_WEAR_ERROR://测量错误:可能未佩戴好
						ret.put("status","STATE_HEART_WEAR_ERROR");
						break;
				}
				callback.invokeAndKeepAlive(ret);
			}
		});
	}

	@JSMethod(uiThread = false)
	public void stopDetectHeart() {
		WXLogUtils.w("stopDetectHeart");
		vpManager.stopDetectHeart(commonBleWriteResponse("stopDetectHeart"));
	}

	@JSMethod(uiThread = false)
	public void startDetectSPO2H(final JSCallback callback) {
		WXLogUtils.w("startDetectSPO2H");
		vpManager.startDetectSPO2H(commonBleWriteResponse("startDetectSPO2H"), new ISpo2hDataListener() {
			@Override
			public void onSpO2HADataChange(Spo2hData spo2hData) {
				WXLogUtils.w("startDetectSPO2H.onSpO2HADataChange: "+spo2hData);
				Map<String, Object> ret = new HashMap<>();
				ret.put("value", spo2hData.getValue());
				// This map uses the key state, not the status key used by the heart and
				// blood-pressure maps.
				switch (spo2hData.getSpState()) {
					case OPEN:
						ret.put("state","OPEN");
						break;
					case CLOSE:
						ret.put("state","CLOSE");
						break;
					case NOT_SUPPORT:
						ret.put("state","NOT_SUPPORT");
						break;
					case UNKONW:
						ret.put("state","UNKONW");
						break;
				}
				callback.invokeAndKeepAlive(ret);
			}
		});
	}

	@JSMethod(uiThread = false)
	public void stopDetectSPO2H() {
		WXLogUtils.w("stopDetectSPO2H");
		// This listener only logs, so stopping sends nothing to JS.
		vpManager.stopDetectSPO2H(commonBleWriteResponse("stopDetectSPO2H"), new ISpo2hDataListener() {
			@Override
			public void onSpO2HADataChange(Spo2hData spo2hData) {
				WXLogUtils.w("stopDetectSPO2H.onSpO2HADataChange: "+spo2hData);
			}
		});
	}

	@JSMethod(uiThread = false)
	public void startDetectBP(final JSCallback callback){
		WXLogUtils.w("startDetectBP");
		vpManager.startDetectBP(commonBleWriteResponse("startDetectBP"), new IBPDetectDataListener() {
			@Override
			public void onDataChange(BpData bpData) {
				WXLogUtils.w("startDetectBP.onDataChange: "+bpData);
				Map<String, Object> ret = new HashMap<>();
				// progress and both pressures go out with every update; only STATE_BP_NORMAL and
				// STATE_BP_BUSY add a status key.
				ret.put("progress", bpData.getProgress());
				ret.put("highPressure", bpData.getHighPressure());
				ret.put("lowPressure", bpData.getLowPressure());
				switch (bpData.getStatus()) {
					case STATE_BP_NORMAL:
						ret.put("status","STATE_BP_NORMAL");
						break;
					case STATE_BP_BUSY:
						ret.put("status","STATE_BP_BUSY");
						break;
				}
				callback.invokeAndKeepAlive(ret);
			}
		}, EBPDetectModel.DETECT_MODEL_PUBLIC);
	}

	@JSMethod(uiThread = false)
	public void stopDetectBP(){
		WXLogUtils.w("stopDetectBP");
		// Passes the same DETECT_MODEL_PUBLIC mode that startDetectBP started with.
		vpManager.stopDetectBP(commonBleWriteResponse("stopDetectBP"), EBPDetectModel.DETECT_MODEL_PUBLIC);
	}

	@JSMethod(uiThread = false)
	public void readSportStep(final JSCallback callback) {
		WXLogUtils.w("readSportStep");
		vpManager.readSportStep(commonBleWriteResponse("readSportStep"), new ISportDataListener() {
			@Override
			public void onSportDataChange(SportData sportData) {
				// The SDK object goes straight to invokeAndKeepAlive rather than being wrapped in
				// a map like the other results.
				callback.invokeAndKeepAlive(sportData);
			}
		});
	}

	@JSMethod(uiThread = false)
	public void readBattery(final JSCallback callback) {
		WXLogUtils.w("readBattery");
		vpManager.readBattery(commonBleWriteResponse("readBattery"), new IBatteryDataListener() {
			@Override
			public void onDataChange(BatteryData batteryData) {
				// Same direct hand-off as readSportStep, with no map and no log of the value.
				callback.invokeAndKeepAlive(batteryData);
			}
		});
	}

	@JSMethod(uiThread = false)
	public void disconnectWatch(){
		WXLogUtils.w("disconnectWatch");
		// Called by init before any connection is made and by destroy; it needs vpManager to be
		// set.
		vpManager.disconnectWatch(commonBleWriteResponse("disconnectWatch"));
	}

	@JSMethod(uiThread = false)
	public void log(String str) {
		// Only writes the string to the log with a prefix, so it works without init.
		WXLogUtils.w("[UniApp Logger]"+str);
	}

	@Override
	public void destroy() {
		WXLogUtils.w("destroy");
		// The null check lets destroy run after an init that failed or never happened.
		if (vpManager != null) {
			disconnectWatch();
		}
		//主动清除引用，便于垃圾回收
		mCallback = null;
		vpManager = null;
		mContext = null;
	}
}
