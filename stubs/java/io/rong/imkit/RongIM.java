// Stand-in for the RongCloud IM kit (not served by any registry): connects nowhere. connect(token) marks the
// session connected for a non-empty token; there is no chat screen, so opening a chat shows a Toast
// ("与X的会话" for a private chat, "与X的群聊" for a group chat).
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

public class RongIM {

    private static RongIM instance;
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    public static synchronized RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    /** CONNECTED for a non-empty token, else DISCONNECTED. */
    public static void connect(String token) {
        getInstance().status = TextUtils.isEmpty(token) ? ConnectionStatus.DISCONNECTED : ConnectionStatus.CONNECTED;
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        Toast.makeText(context, "与" + title + "的会话", Toast.LENGTH_SHORT).show();
    }

    public void startGroupChat(Context context, String targetId, String title) {
        Toast.makeText(context, "与" + title + "的群聊", Toast.LENGTH_SHORT).show();
    }
}
