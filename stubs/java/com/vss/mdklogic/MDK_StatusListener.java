// Stand-in for the ZhiNuo MDK library (not served by any registry): the connection status callback.
package com.vss.mdklogic;

public interface MDK_StatusListener {

    void onStatus(int arg0, int arg1);
}
