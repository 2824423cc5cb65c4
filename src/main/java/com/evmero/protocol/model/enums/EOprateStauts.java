/*
 * Decoded by ordinal: 0 is success, 1 is fail, 2 is unknown.
 */
package com.evmero.protocol.model.enums;

public enum EOprateStauts {
    OPRATE_SUCCESS, OPRATE_FAIL, UNKNOW
}
