/*
 * Receives only the status of the band's person-info answer.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.EOprateStauts;

public interface IPersonInfoDataListener {
    void OnPersoninfoDataChange(EOprateStauts status);
}
