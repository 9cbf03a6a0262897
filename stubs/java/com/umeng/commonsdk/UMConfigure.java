// Stand-in for the Umeng common SDK (not served by any registry): the configuration calls the app makes, no-ops.
package com.umeng.commonsdk;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }
}
