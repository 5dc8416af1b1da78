/*
 * Sends each backend call as an asynchronous Retrofit request and passes the parsed body to a
 * callback supplied by the caller. Every method gets a fresh RestApi proxy from ServiceBuilder, so
 * a change to ServiceBuilder.environment applies from the next call on. Network failures and
 * responses without a body both reach onResult as null.
 */
package com.milavia.sdkproject.restapi

import com.milavia.sdkproject.SDKProject
import com.milavia.sdkproject.restapi.requests.EnvironmentRequest
import com.milavia.sdkproject.restapi.requests.InitConfigRequest
import com.milavia.sdkproject.restapi.requests.SDKErrorRequest
import com.milavia.sdkproject.restapi.requests.SDKVersionsRequest
import com.milavia.sdkproject.restapi.requests.ValidateReceiptRequest
import com.milavia.sdkproject.restapi.responses.BaseResponse
import com.milavia.sdkproject.restapi.responses.UserInfoConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RestApiService {
    /**
     * The method returns at once, and onResult runs later from Retrofit's callback, so the caller
     * has no value when the call returns.
     */
    fun getEnvironment(userData: EnvironmentRequest, onResult : (BaseResponse?) -> Unit) {
        val retrofit = ServiceBuilder.buildService(RestApi::class.java)
        retrofit.getEnvironment(userData).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // The Throwable is discarded, so timeouts, refused connections and Gson parse
                // errors all arrive as null.
                onResult(null)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // Retrofit's body() is null for a non-2xx status, so a 500 reaches onResult as
                // null, just as a network failure does.
                onResult(response.body())
            }
        })
    }

    fun validateReceipt(userData: ValidateReceiptRequest, onResult : (BaseResponse?) -> Unit) {
        val retrofit = ServiceBuilder.buildService(RestApi::class.java)
        // The API key is read from SDKProject.userConfig when the request is built, so userConfig
        // must already be set before this call.
        retrofit.validateReceipt(SDKProject.userConfig.sdkapikey, userData).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                onResult(null)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                onResult(response.body())
            }
        })
    }

    fun sdkVersions(data : SDKVersionsRequest, onResult : (BaseResponse?) -> Unit) {
        val retrofit = ServiceBuilder.buildService(RestApi::class.java)
        retrofit.sdkVersions(data).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                onResult(null)
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                onResult(response.body())
            }
        })
    }

    /**
     * onResult is accepted but never called, so callers must not wait on it.
     */
    fun errors(data : SDKErrorRequest, onResult : (BaseResponse?) -> Unit) {
        val retrofit = ServiceBuilder.buildService(RestApi::class.java)
        // The result of an error report is ignored
        retrofit.errors(data).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
            }
        })
    }

    /**
     * Follows the same flow as getEnvironment, but the body is parsed as UserInfoConfig and is
     * null on failure or on a non-2xx status.
     */
    fun initConfig(userData: InitConfigRequest, onResult : (UserInfoConfig?) -> Unit) {
        val retrofit = ServiceBuilder.buildService(RestApi::class.java)
        retrofit.initConfig(userData).enqueue(object : Callback<UserInfoConfig> {
            override fun onFailure(call: Call<UserInfoConfig>, t: Throwable) {
                onResult(null)
            }

            override fun onResponse(call: Call<UserInfoConfig>, response: Response<UserInfoConfig>) {
                val config = response.body()
                onResult(config)
            }
        })
    }
}
