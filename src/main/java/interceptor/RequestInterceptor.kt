package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks every request for JSON, so the panel answers validation failures with its JSON error body
 * (status 422) instead of a redirect. A request that names its own Accept keeps it.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Accept", "application/json").build())
    }
}
