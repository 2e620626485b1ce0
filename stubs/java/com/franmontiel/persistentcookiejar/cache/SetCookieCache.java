// Stand-in for PersistentCookieJar's SetCookieCache: the jar's cookies in memory, where a new
// cookie replaces the one with the same name, domain, path, secure and host-only flags.
package com.franmontiel.persistentcookiejar.cache;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public void addAll(@NonNull Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = identity(cookie);
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @NonNull
    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }

    private static String identity(Cookie cookie) {
        return cookie.name() + '|' + cookie.domain() + '|' + cookie.path() + '|'
                + cookie.secure() + '|' + cookie.hostOnly();
    }
}
