/*
 * Receives each connect's result code, profile and OAD-mode flag.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface IConnectResponse {
    void connectState(int code, BleGattProfile profile, boolean isoadModel);
}
