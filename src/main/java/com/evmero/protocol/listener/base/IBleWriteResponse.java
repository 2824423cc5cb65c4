package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/** The code of a frame written to the band: 0 on success. */
public interface IBleWriteResponse extends BleWriteResponse {
}
