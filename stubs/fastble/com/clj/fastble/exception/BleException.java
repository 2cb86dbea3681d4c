// Stand-in for the FastBle library: only the members this app calls. The error handed to the
// failure callbacks.
package com.clj.fastble.exception;

public class BleException {

    private String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { description='" + description + "'}";
    }
}
