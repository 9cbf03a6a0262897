// Stand-in for the RongCloud IM library (not served by any registry): only the connection status type the app compares.
package io.rong.imlib;

public class RongIMClient {

    public interface ConnectionStatusListener {

        enum ConnectionStatus { CONNECTED, DISCONNECTED, CONNECTING }
    }
}
