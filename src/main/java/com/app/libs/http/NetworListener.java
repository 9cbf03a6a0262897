/*
 * Callback contract for reporting a request's success, failure and completion.
 */
package com.app.libs.http;

public interface NetworListener {

    void onSuccess(int statuscode,String content);

    void onFailure(int statuscode, String content, Throwable error);

    void onFinish();
}
