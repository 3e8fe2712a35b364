package com.tallanex.ytmpos.net.httputil;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * cookie 存储接口
 */

public interface CookieStore {
    /**
     * 保存url对应所有cookie
     * @param url
     * @param cookies
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);

    /**
     * 加载 url 对应 cookie
     * @param url
     * @return
     */
    List<Cookie> loadCookies(HttpUrl url);

    /**
     * 获取所有Cookie
     * @return
     */
    List<Cookie> getAllCookie();

    /**
     * 移除url对应的所有 cookie 返回移除状态
     * @param url
     * @return
     */
    boolean removeCookies(HttpUrl url);

    /**
     * 移除url 对应的 指定 cookie
     * @param url
     * @param cookie
     * @return
     */
    boolean removeCookie(HttpUrl url, Cookie cookie);

    /**
     * 清除所有cookie
     * @return
     */
    boolean removeAllCookie();
}
