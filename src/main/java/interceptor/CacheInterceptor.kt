package interceptor

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets a GET without a login (the panel's guest config, the DNS lookup, the update check) be
 * answered from the client's cache for up to maxStaleSeconds. Requests carrying an Authorization
 * header, and all other methods, always go to the network and are never stored, so user data
 * never outlives a change and never crosses between accounts.
 */
class CacheInterceptor(private val maxStaleSeconds: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cacheControl = if (request.method == "GET" && request.header("Authorization") == null) {
            CacheControl.Builder().maxStale(maxStaleSeconds, TimeUnit.SECONDS).build()
        } else {
            CacheControl.Builder().noStore().build()
        }
        return chain.proceed(request.newBuilder().cacheControl(cacheControl).build())
    }
}
