/*
 * Holds the openLink that WechatReading returns in info[0].
 */
package com.zaltevan.main.bean;

public class WeChatBean {
    private String openLink;

    public String getOpenLink() {
        return openLink;
    }
}
