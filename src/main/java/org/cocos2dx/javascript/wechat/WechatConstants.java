/*
 * Holds WeChat app and partner identifiers as reassignable static fields.
 */
package org.cocos2dx.javascript.wechat;

public class WechatConstants {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static String PARTNER_ID = "YOUR_PARTNER_ID"; //商户ID
}
