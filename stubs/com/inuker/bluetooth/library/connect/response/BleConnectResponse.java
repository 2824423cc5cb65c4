/* Stand-in for BluetoothKit, which no registry serves: the outcome of a connection, 0 on success. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
