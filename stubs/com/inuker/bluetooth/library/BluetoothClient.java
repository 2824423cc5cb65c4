/*
 * Stand-in for BluetoothKit's client, which no registry serves: instead of a radio it reaches the
 * device.Band stand-ins in Band.IN_RANGE. Codes are 0 for success and -1 for failure.
 */
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import device.Band;

public class BluetoothClient {
    private final Handler handler;
    private final Map<String, Band> connected = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifying = new HashMap<>();
    private SearchResponse searching;
    private final Runnable searchTimeUp = new Runnable() {
        @Override
        public void run() {
            endSearch().onSearchStopped();
        }
    };

    public BluetoothClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /** Reports each band in range, then onSearchStopped after the given time unless stopSearch comes first. */
    public void search(int millis, SearchResponse response) {
        handler.removeCallbacks(searchTimeUp);
        searching = response;
        response.onSearchStarted();
        // Every band in range is reported synchronously, before search returns, whereas
        // BluetoothKit's scan reports devices over time as the radio finds them; only the stop
        // arrives later, through the handler.
        for (Band band : Band.IN_RANGE) {
            response.onDeviceFounded(new SearchResult(band.name, band.mac, band.rssi));
        }
        handler.postDelayed(searchTimeUp, millis);
    }

    public void stopSearch() {
        if (searching != null) {
            endSearch().onSearchCanceled();
        }
    }

    private SearchResponse endSearch() {
        handler.removeCallbacks(searchTimeUp);
        SearchResponse response = searching;
        searching = null;
        return response;
    }

    public void connect(String mac, BleConnectResponse response) {
        for (Band band : Band.IN_RANGE) {
            if (band.mac.equals(mac)) {
                connected.put(mac, band);
                // Connecting answers at once, inside this call, unlike BluetoothKit, which reports
                // after the GATT connection completes.
                response.onResponse(0, band.profile());
                return;
            }
        }
        response.onResponse(-1, null);
    }

    /** Turns on the notifications of a service of a connected band: every frame it answers reaches the response. */
    public void notify(String mac, UUID service, BleNotifyResponse response) {
        Band band = connected.get(mac);
        boolean on = band != null && band.profile().containsService(service);
        if (on) {
            notifying.put(mac, response);
        }
        response.onResponse(on ? 0 : -1);
    }

    public void write(String mac, byte[] value, BleWriteResponse response) {
        Band band = connected.get(mac);
        response.onResponse(band == null ? -1 : 0);
        byte[] answer = band == null ? null : band.answer(value);
        if (answer != null && notifying.containsKey(mac)) {
            notifying.get(mac).onNotify(answer);
        }
    }

    public void disconnect(String mac) {
        connected.remove(mac);
        notifying.remove(mac);
    }
}
