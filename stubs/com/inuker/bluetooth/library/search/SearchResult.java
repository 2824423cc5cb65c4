/* Stand-in for BluetoothKit, which no registry serves: a device that a scan found. */
package com.inuker.bluetooth.library.search;

public class SearchResult {
    public int rssi;
    private final String name;
    private final String address;

    /**
     * Unlike BluetoothKit's, this is built from a plain name and address, with no BluetoothDevice
     * or scan record.
     */
    public SearchResult(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
