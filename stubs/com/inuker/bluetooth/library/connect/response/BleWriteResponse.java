/* Stand-in for BluetoothKit, which no registry serves: the outcome of a write, 0 on success. */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
