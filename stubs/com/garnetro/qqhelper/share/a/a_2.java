// Stands in for the garnetro QQ helper SDK's share listener (obfuscated in the shipped SDK; the app implements it as
// `com.garnetro.qqhelper.share.a.a_2`). Its members, as the QQ sign-in listener's: a() cancelled, b() started,
// c() failed, a(code, message, detail) error, a(result) shared.
package com.garnetro.qqhelper.share.a;

public interface a_2 {

    void a();

    void b();

    void c();

    void a(Integer errorCode, String errorMessage, String errorDetail);

    void a(Object result);
}
