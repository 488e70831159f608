/*
 * MainHttpUtil calls onSuccess for every parsed reply, non-zero codes included; network failures
 * never reach it.
 */
package com.zaltevan.common.http;

/**
 * Told on the main thread with the server's reply {code, msg, info}; code 0 is success, and each
 * element of info is a JSON text.
 */
public abstract class HttpCallback {
    public abstract void onSuccess(int code, String msg, String[] info);
}
