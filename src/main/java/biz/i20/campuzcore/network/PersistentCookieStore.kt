/*
 * Keeps HTTP cookies in memory and in SharedPreferences, serving OkHttp as a CookieJar and
 * java.net as a CookieStore. OkHttp calls saveFromResponse and loadForRequest, which convert
 * between the two cookie types and delegate to add and get. Cookies are grouped by a URI built
 * from the cookie's own domain and path, and each one is mirrored to preferences under
 * "<uri>|<name>". Expired cookies are pruned from both places whenever they are looked up, and the
 * synchronized public methods guard the shared map.
 */
package biz.i20.campuzcore.network

import android.content.Context
import android.content.SharedPreferences
import java.net.CookieStore
import java.net.HttpCookie
import java.net.URI
import java.net.URISyntaxException
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

class PersistentCookieStore(context: Context) : CookieStore, CookieJar {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("cookieStore", Context.MODE_PRIVATE)

    /**
     * Maps each storage URI (scheme, host, path) to the cookies set for it; it is filled from
     * preferences once, at construction.
     */
    private var cookieMap = hashMapOf<URI, MutableSet<HttpCookie>>()

    init {
        loadCookies()
    }

    companion object {
        private fun buildCookieUri(uri: URI, cookie: HttpCookie): URI {
            if (cookie.domain != null) {
                var domain = cookie.domain
                if (domain[0] == '.') {
                    domain = domain.substring(1)
                }
                try {
                    return URI(
                        uri.scheme ?: "http",
                        domain,
                        cookie.path ?: "/",
                        null
                    )
                } catch (e: URISyntaxException) {
                    Timber.w(e)
                }
            }
            return uri
        }
    }

    private fun domainMatches(storedDomain: String, domain: String): Boolean {
        // Suffix matching needs the dot: a stored "example.com" matches "api.example.com" but not
        // "badexample.com".
        return domain == storedDomain || domain.endsWith(".$storedDomain")
    }

    private fun pathMatches(storedPath: String, path: String): Boolean {
        return if (path == storedPath) {
            true
        } else if (path.startsWith(storedPath)) {
            // A prefix only matches on a path boundary: a stored "/api" matches "/api/v1" but not
            // "/apiv2".
            storedPath.last() == '/'
                    || path.substring(storedPath.length).first() == '/'
        } else {
            false
        }
    }

    private fun getCookiesForUri(uri: URI): List<HttpCookie> {
        val targetKeys = cookieMap.keys.asSequence()
            .filter { domainMatches(it.host, uri.host) }
            .filter { pathMatches(it.path, uri.path) }
            .toList()
        val targetCookies = hashSetOf<HttpCookie>()

        for (key in targetKeys) {
            val cookies = cookieMap[key] ?: continue
            val expiredCookies = mutableListOf<HttpCookie>()
            cookies.iterator().run {
                while (hasNext()) {
                    val cookie = this.next()
                    if (cookie.hasExpired()) {
                        expiredCookies.add(cookie)
                        remove()
                    }
                }
            }
            if (expiredCookies.isNotEmpty()) {
                removeCookiesFromPrefs(key, expiredCookies)
            }
            // A set collects the results, so a cookie found under more than one matching key is
            // returned once.
            targetCookies.addAll(cookies)
        }
        return ArrayList(targetCookies)
    }

    private fun loadCookies() {
        // Keys are stored as "<uri>|<cookie name>"
        for ((key, value) in prefs.all) {
            // Only the URI part before the first "|" is used; the cookie itself comes from the
            // serialized value.
            val keys = key.split("|", limit = 2)
            try {
                val uri = URI(keys[0])
                val cookie = HttpCookieSerializer().deserialize(value as String)

                // The URI entry is created even when deserialization yields null.
                val cookies = cookieMap.getOrPut(uri) { hashSetOf() }
                if (cookie != null){
                    cookies.add(cookie)
                }
            } catch (e: URISyntaxException) {
                Timber.w(e)
            }
        }
    }

    private fun toOkHttpCookie(cookie: HttpCookie): Cookie {
        // Expiry is not copied; get has already dropped expired cookies.
        val builder = Cookie.Builder()
            .name(cookie.name)
            .value(cookie.value)
            .domain(cookie.domain)
            .path(cookie.path)
        if (cookie.secure) {
            builder.secure()
        }
        return builder.build()
    }

    /**
     * Name, value, domain, path and the secure flag are copied. A persistent cookie's expiry
     * becomes its max-age; other cookies keep the default max-age.
     */
    private fun toHttpCookie(cookie: Cookie): HttpCookie {
        val httpCookie = HttpCookie(cookie.name(), cookie.value())
        httpCookie.domain = cookie.domain()
        httpCookie.path = cookie.path()
        httpCookie.secure = cookie.secure()
        if (cookie.persistent()) {
            // Example: an expiresAt of 1,000,060,000 ms with now at 1,000,000,000 ms gives a
            // maxAge of 60. A past expiry is clamped to 0, which HttpCookie reports as expired.
            httpCookie.maxAge =
                (cookie.expiresAt() / 1000 - System.currentTimeMillis() / 1000).coerceAtLeast(0L)
        }
        return httpCookie
    }

    private fun clearPrefs() {
        prefs.edit().clear().apply()
    }

    private fun removeFromPrefs(uri: URI, cookie: HttpCookie) {
        prefs.edit()
            .remove("$uri|${cookie.name}")
            .apply()
    }

    private fun removeCookiesFromPrefs(uri: URI, cookies: List<HttpCookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            editor.remove("$uri|${cookie.name}")
        }
        editor.apply()
    }

    private fun saveToPrefs(uri: URI, cookie: HttpCookie) {
        prefs.edit()
            .putString("$uri|${cookie.name}", HttpCookieSerializer().serialize(cookie))
            .apply()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val uri = url.uri()
        for (cookie in cookies.map(::toHttpCookie)) {
            add(uri, cookie)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Secure cookies are only sent over HTTPS.
        return get(url.uri()).filter { !it.secure || url.isHttps }.map(::toOkHttpCookie)
    }

    @Synchronized
    override fun add(uri: URI, cookie: HttpCookie) {
        val uriKey = buildCookieUri(uri, cookie)
        cookieMap.getOrPut(uriKey) { hashSetOf() }.apply {
            // HttpCookie equality ignores the value, so an equal cookie is removed first; a plain
            // add would keep the old value.
            remove(cookie)
            add(cookie)
        }
        // Overwrites any earlier preference entry with the same URI and name; apply() writes to
        // disk asynchronously.
        saveToPrefs(uriKey, cookie)
    }

    @Synchronized
    override fun get(uri: URI): List<HttpCookie> {
        return getCookiesForUri(uri)
    }

    @Synchronized
    override fun getCookies(): MutableList<HttpCookie> {
        val cookies = mutableListOf<HttpCookie>()
        // Goes through getCookiesForUri for each key, so expired cookies are pruned here too.
        for (uri in cookieMap.keys) {
            cookies.addAll(getCookiesForUri(uri))
        }
        return cookies
    }

    @Synchronized
    override fun getURIs(): MutableList<URI> {
        return cookieMap.keys.run { ArrayList(this) }
    }

    @Synchronized
    override fun remove(uri: URI, cookie: HttpCookie): Boolean {
        val removed = cookieMap[uri]?.remove(cookie) ?: false
        // Preferences are only touched when the cookie was in memory under that exact URI.
        if (removed) {
            removeFromPrefs(uri, cookie)
        }
        return removed
    }

    @Synchronized
    override fun removeAll(): Boolean {
        cookieMap.clear()
        clearPrefs()
        return true
    }
}
