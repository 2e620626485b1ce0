/*
 * Builds and caches the Retrofit instance that turns API interfaces into HTTP clients.
 * createService reuses the cached instance while the requested base URL matches and otherwise
 * rebuilds it with a new OkHttpClient. Every client shares one lazily created cookie jar and one
 * disk cache, both tied to BaseApplication.appContext.
 */
package top.syrotec.meylana.network

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import interceptor.CacheInterceptor
import interceptor.RequestInterceptor
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import top.syrotec.meylana.base.BaseApplication
import top.syrotec.meylana.network.local.IpManager

object RetrofitManager {

    /**
     * Null until the first createService call; afterwards it holds the instance for the most
     * recent base URL.
     */
    private var retrofit: Retrofit? = null
    private var ip: String
    private val cookieJarLazy = lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(BaseApplication.appContext)
        )
    }

    private fun createRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(buildHttpClient())
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * One cache for every rebuilt client, like the cookie jar, so only one of them opens the
     * journal under cacheDir/net_cache.
     */
    private val cache by lazy {
        val cacheFile =
            File(BaseApplication.appContext.cacheDir, "net_cache")
        // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB limit for the disk cache.
        Cache(cacheFile, 10485760L)
    }

    /**
     * RequestInterceptor is added before CacheInterceptor, so it sees each outgoing request first
     * and each response last. Only the connect timeout is raised, to 100 seconds.
     */
    private fun buildHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .cache(cache)
            .addInterceptor(CacheInterceptor(30))
            .connectTimeout(100, TimeUnit.SECONDS)
            .cookieJar(cookieJar).build()
    }

    private val cookieJar: PersistentCookieJar
        get() = cookieJarLazy.value

    fun <T> createService(serviceClass: Class<T>, baseUrl: String): T {
        // 如果 retrofit 为空，我们就使用新的 baseUrl 创建它
        // 或者 baseUrl 改变了，我们也需要使用新的来创建它
        if (retrofit == null || retrofit!!.baseUrl().toString() != baseUrl) {
            retrofit = createRetrofit(baseUrl)
        }
        // Each call returns a new proxy from the cached Retrofit, so proxies created earlier keep
        // their old base URL.
        return retrofit!!.create(serviceClass)
    }


    init {
        ip = IpManager.getDefaultIpAndPort();
    }
}
