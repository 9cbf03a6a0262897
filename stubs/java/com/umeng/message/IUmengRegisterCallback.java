// Stand-in for the Umeng push SDK (not served by any registry): the registration callback PushAgent.register answers.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
