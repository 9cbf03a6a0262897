// Stand-in for the Hikvision MCRSDK library (not served by any registry): the init calls the app makes, no-ops.
package com.hik.mcrsdk;

public class MCRSDK {

    public static void init() {
    }

    public static void setPrint(int level, String path) {
    }
}
