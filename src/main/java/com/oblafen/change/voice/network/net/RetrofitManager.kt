package com.oblafen.change.voice.network.net

import android.os.Handler
import android.os.Looper
import app.audio.AudioLog
import com.google.gson.Gson
import com.oblafen.change.voice.network.bean.LoginBean
import com.tencent.mmkv.MMKV
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

object RetrofitManager {
    /**
     * Retrofit needs a base URL, but every Api method uses an absolute URL, so this host is never
     * requested.
     */
    const val BASE_URL = "http://www.baidu.com"

    // Platform default trust manager, so server certificates are checked
    private val trustManager: X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            init(null as KeyStore?)
            // first() throws if there is no X509 trust manager, and that failure stops this object
            // from initialising.
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

    var hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    private val sslSocketFactory: SSLSocketFactory = SSLSocketFactoryCompat(trustManager)
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .sslSocketFactory(sslSocketFactory, trustManager)
        .callTimeout(30, TimeUnit.SECONDS)
        .hostnameVerifier(hostnameVerifier)
        .addInterceptor(Interceptor { chain ->
            var token = ""
            // Only NullPointerException is caught here. Any other parse error goes out of the
            // interceptor and fails the request.
            try {
                val storeData =
                    MMKV.defaultMMKV()?.decodeString("LOGIN_BEAN_KEY")
                token = Gson().fromJson(storeData, LoginBean::class.java)?.token ?: ""
            } catch (e: NullPointerException) {
                // no stored login: send an empty token
            }

            // Logs only whether a token is present, never its value.
            AudioLog.debugWithTag("okHttpClient>>", if (token.isEmpty()) "no token" else "token set")
            // The Authorization header is added to every request, as an empty string when no login
            // is stored.
            // Requests under HTTP_URL_PREFIX go to where the setting says it is served.
            val url = chain.request().url().toString()
            val builder = chain.request().newBuilder().addHeader("Authorization", token)
            if (url.startsWith(ApiConstants.HTTP_URL_PREFIX)) {
                builder.url(ApiConstants.serverPrefix + url.substring(ApiConstants.HTTP_URL_PREFIX.length))
            }
            chain.proceed(builder.build())
        })
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(ConverterFactory.create()) //使用自定义的ConverterFactory
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .client(okHttpClient)
        // Answers come on the main thread, as Retrofit delivers them on Android
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    /**
     * create() runs on every read, so each access builds a new proxy.
     */
    val service: Api
        get() = retrofit.create(Api::class.java)
}
