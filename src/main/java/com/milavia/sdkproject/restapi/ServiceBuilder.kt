/*
 * Builds a Retrofit client with 20-second connect and read timeouts, a header interceptor and a
 * logging interceptor, and creates API proxies from it. buildService builds a new client on every
 * call and uses environment as the base URL when it is set.
 */
package com.milavia.sdkproject.restapi

import com.milavia.sdkproject.SDKProject

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceBuilder constructor(baseUrl : String) {

    private val retrofit : Retrofit

    init {
        val builder = OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())

        // Logging is added after HeaderInterceptor, so the logged request includes those headers;
        // the level is read from SDKProject.logLevel each time a client is built.
        val logging = HttpLoggingInterceptor().apply { level = SDKProject.logLevel }
        // Host names are verified by the default verifier
        builder.addInterceptor(logging)
        retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()
    }

    companion object {
        /**
         * Any value must end in a slash, or Retrofit's baseUrl rejects it with
         * IllegalArgumentException.
         */
        var environment : String? = null
        fun <T> buildService(service : Class<T>) : T {
            return ServiceBuilder(environment ?: "https://sdk.api-host.example:7001/").retrofit.create(service)
        }
    }
}
