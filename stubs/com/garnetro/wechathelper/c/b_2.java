// Stands in for the garnetro WeChat helper SDK's share listener (obfuscated in the shipped SDK; the app implements
// it as `com.garnetro.wechathelper.c.b_2`): a(resp) shared, b(resp) cancelled, c(resp) denied, d(resp) failed,
// e(resp) unsupported (no WeChat app).
package com.garnetro.wechathelper.c;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface b_2 {

    void a(SendMessageToWX.Resp resp);

    void b(SendMessageToWX.Resp resp);

    void c(SendMessageToWX.Resp resp);

    void d(SendMessageToWX.Resp resp);

    void e(SendMessageToWX.Resp resp);
}
