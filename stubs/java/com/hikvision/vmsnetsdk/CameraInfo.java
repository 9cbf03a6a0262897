// Stand-in for the Hikvision VMS net SDK (not served by any registry): a camera is known by its id.
package com.hikvision.vmsnetsdk;

public class CameraInfo {

    private String id;

    public CameraInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
