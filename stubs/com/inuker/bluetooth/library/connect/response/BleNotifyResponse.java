/* Stand-in for BluetoothKit, which no registry serves: the device's notifications, once turned on (code 0). */
package com.inuker.bluetooth.library.connect.response;

public interface BleNotifyResponse {
    /**
     * Unlike BluetoothKit's onNotify, this one gets no service or characteristic UUID.
     */
    void onNotify(byte[] value);

    void onResponse(int code);
}
