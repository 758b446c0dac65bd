package com.prirara.networklibrary

import android.content.Context
import androidx.collection.ArrayMap
import com.prirara.networklibrary.converter.GsonConverterHolder
import com.prirara.networklibrary.ssl.SslUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class HttpManager {

    private val disposableMap = ArrayMap<String, CompositeDisposable>()

    fun getRetrofit(context: Context): Retrofit {
        return RetrofitFactory.createDefaultRetrofit(context)
    }

    fun getGatewayRetrofit(context: Context): Retrofit {
        return RetrofitFactory.createGatewayRetrofit(context)
    }

    fun addDisposable(key: String, disposable: Disposable) {
        if (disposableMap.containsKey(key)) {
            disposableMap[key]?.add(disposable)
        } else {
            val compositeDisposable = CompositeDisposable()
            compositeDisposable.add(disposable)
            disposableMap[key] = compositeDisposable
        }

    }

    fun removeDisposable(key: String) {
        if (disposableMap.containsKey(key)) {
            disposableMap[key]?.clear()
            disposableMap.remove(key)
        }

    }

    private object RetrofitFactory {

        fun createDefaultRetrofit(context: Context): Retrofit {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(UserAgentInterceptor(context))

            builder.retryOnConnectionFailure(true)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.writeTimeout(15, TimeUnit.SECONDS)
            builder.readTimeout(15, TimeUnit.SECONDS)

            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl("https://msg.chatapp.example/")
            retrofitBuilder.client(builder.build())
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            retrofitBuilder.addConverterFactory(GsonConverterHolder.gsonConverter())

            return retrofitBuilder.build()


        }

        fun createGatewayRetrofit(context: Context): Retrofit {

            val builder = OkHttpClient.Builder()
            builder.addInterceptor(UserAgentInterceptor(context))

            builder.retryOnConnectionFailure(true)
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.writeTimeout(15, TimeUnit.SECONDS)
            builder.readTimeout(15, TimeUnit.SECONDS)

            val retrofitBuilder = Retrofit.Builder()
            val tsmc = SslUtils.createDefaultContext()
            builder.sslSocketFactory(tsmc.socketFactory, tsmc.trustManager)
            builder.hostnameVerifier(getHostnameVerifier())
            retrofitBuilder.baseUrl("https://appgw-el.chatapp.example/")
            retrofitBuilder.client(builder.build())
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            retrofitBuilder.addConverterFactory(GsonConverterHolder.gsonConverter())

            return retrofitBuilder.build()


        }
    }

    companion object {

        fun getHostnameVerifier(): HostnameVerifier {
            return StrictHostnameVerifier
        }

        private object StrictHostnameVerifier : HostnameVerifier {
            override fun verify(s: String?, sslSession: SSLSession?): Boolean {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
            }
        }
    }
}
