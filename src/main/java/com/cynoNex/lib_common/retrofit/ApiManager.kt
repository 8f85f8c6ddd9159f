/*
 * Builds Retrofit clients for a server given as host or host:port, sharing one OkHttpClient and
 * caching only the most recent Retrofit.
 */
package com.cynonex.lib_common.retrofit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求基类：按服务器地址(可带端口)创建Retrofit，Gson解析返回结果，接口返回RxJava2的Observable
 */
open class ApiManager {

    companion object {

        private val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

        private var retrofit: Retrofit? = null
        private var retrofitBaseUrl: String? = null

        /**
         * 服务器地址不变时复用同一个Retrofit，修改服务器地址后下一次请求即按新地址创建
         */
        @Synchronized
        fun getRetrofit(serverIP: String): Retrofit {
            val baseUrl = "http://$serverIP/"
            retrofit?.let {
                if (baseUrl == retrofitBaseUrl) {
                    return it
                }
            }
            // Only one address is cached, so alternating between two servers rebuilds Retrofit on
            // every switch.
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .also {
                    retrofit = it
                    retrofitBaseUrl = baseUrl
                }
        }
    }
}
