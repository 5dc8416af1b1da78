/*
 * Configures an Android SDK singleton: it stores the host application and ids, restores a saved
 * user config from "APP_CONFIG.txt", resolves the server environment and then registers the device
 * with an init request. Setup runs on a background coroutine, so the ids, environment and user id
 * become available only after it progresses, and any init listener is told through sdkInitiated
 * once registration succeeds. When the dialog-showing overload finds consent unset, it shows a
 * consent dialog. Receipt validation wraps a callback-based REST call in a coroutine and blocks
 * the caller until the server answers.
 */
package com.milavia.sdkproject

import android.app.Activity
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64

import com.google.firebase.FirebaseApp
import com.milavia.sdkproject.config.UserConfig
import com.milavia.sdkproject.device.DeviceInfo
import com.milavia.sdkproject.events.EventHelper
import com.milavia.sdkproject.restapi.RestApiService
import com.milavia.sdkproject.restapi.ServiceBuilder
import com.milavia.sdkproject.restapi.requests.SDKVersions
import com.milavia.sdkproject.restapi.requests.SDKVersionsRequest
import com.milavia.sdkproject.restapi.requests.ValidateReceiptRequest
import com.milavia.sdkproject.restapi.responses.BaseResponse
import com.milavia.sdkproject.utils.SerializableManager
import com.milavia.sdkproject.utils.UserConsent

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import okhttp3.logging.HttpLoggingInterceptor

import kotlinx.serialization.json.Json

object SDKProject : SDKProjectInterface {
    internal lateinit var application: Application
    internal lateinit var hash_id: String
    internal lateinit var sdk_app_info: String
    internal  var userConfig = UserConfig()
    var eventDispatcher =
        EventHelper()
    /**
     * Only the overload that takes a listener sets this; the others leave it unchanged.
     */
    internal  var initListener: SDKListener? = null //manage the event notification to the other classes
    /**
     * Counts init requests across the object's lifetime; sendInitCall stops once it passes 2, and
     * nothing shown resets it.
     */
    private var loginAttempts = 0
    var logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC



    override fun config(
        application: Application,
        hash_id: String,
        sdk_app_info: String
    ) {
        internalConfig(application, hash_id, sdk_app_info)

    }

    override fun config(
        application: Application,
        hash_id: String,
        sdk_app_info: String,
        initListener: SDKListener
    ) {
        PlayServicesHelper.isGooglePlayServicesAvailable(application)
        // Stored before internalConfig starts the background work, so a successful init can
        // already notify it.
        this.initListener = initListener
        internalConfig(application, hash_id, sdk_app_info)
    }



    override fun config(
        application: Application,
        activity: Activity,
        hash_id: String,
        sdk_app_info: String, userConsentListener: UserConsent.ConsentListener
    ) {
        PlayServicesHelper.isGooglePlayServicesAvailable(application)

        internalConfig(application, hash_id, sdk_app_info)
        // A missing result turns into the text "null" through toString, which the next check
        // treats as no saved config.
        val savedConfigString = SerializableManager.readSerializable_2(application, "APP_CONFIG.txt").toString()
        if (savedConfigString != "null") {
            userConfig = Json.decodeFromString(UserConfig.serializer(), savedConfigString)
        }
        // The dialog is shown only for this exact stored value, so a user who has already answered
        // is not asked again.
        if (userConfig.consent == "non_setted") {
            val userConsent = UserConsent(
                activity,
                userConsentWrapper(
                    userConsentListener,
                    application
                )
            )
            userConsent.showDialogUserConsent()
        }

    }



    override fun validateReceipt(
        productId: String,
        purchaseToken: String
    ) : String {
        var response = ""

        // Blocks the calling thread until the server callback resumes getValidation.
        runBlocking() {
            response =  getValidation(productId, purchaseToken)
        }

        return response
    }

    // Sends the purchase data, Base64 encoded, to the server and resumes with its answer.
    suspend fun getValidation(productId: String, purchaseToken: String): String = suspendCoroutine {
        val service = RestApiService()
        // The fields are inserted as they are, with no JSON escaping, and the whole text is sent
        // Base64-encoded with Base64.DEFAULT flags.
        val oriString = """
                {"package_name":"${DeviceInfo.getAppBundle()}", "product_id":"$productId", "purchase_token": "$purchaseToken"}
                """.trimIndent()
        service.validateReceipt(
            ValidateReceiptRequest(
                hash_id, userConfig.sdk_user_id, "android",
                Base64.encodeToString(oriString.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            )
        ) { response -> it.resume(response) }
    }

    // Initialize global variables needed by all the functions in the sdk, store the hash_id and sdk_app_info then
    //gets the servers environment before send the init call.
    private fun internalConfig(
        application: Application,
        hash_id: String,
        sdk_app_info: String
    ) {
        // Set before the coroutine launches, so callers that need the application can use it as
        // soon as config returns; hash_id and sdk_app_info are assigned only once the coroutine
        // runs.
        this.application = application
        GlobalScope.launch( Dispatchers.Default) {
            this@SDKProject.hash_id = hash_id
            this@SDKProject.sdk_app_info = sdk_app_info
            FirebaseApp.initializeApp(this@SDKProject.application)
            DeviceInfo.setDeviceParams(this@SDKProject.application, hash_id)
            val userConfigString = SerializableManager.readSerializable_2(this@SDKProject.application, "APP_CONFIG.txt").toString()
            if (userConfigString != "null") {
                userConfig = Json.decodeFromString(UserConfig.serializer(),userConfigString)
            }
            val environmentData = getEnvironmentData()
            // A null environment response switches to a fallback base URL and asks again; whatever
            // that second answer holds, even nothing, is set as the environment and init is sent
            // anyway.
            if(environmentData != null){
                ServiceBuilder.setEnvironment(environmentData.data)
                sendInitCall()
            }else{
                ServiceBuilder.setEnvironment("https://sdk.service.example:7001/".replace("sdk", "sdk-dev"))
                val environmentData1 = getEnvironmentData()
                ServiceBuilder.setEnvironment(environmentData1?.data)
                sendInitCall()
            }
        }

    }

    private fun getAndroidId(): String {
        val androidId: String = Settings.Secure.getString(application.contentResolver,
            Settings.Secure.ANDROID_ID)
        return androidId

    }

    /**
     * Turns the callback into a suspend call, resuming with the response or null.
     */
    internal suspend fun getEnvironmentData(): BaseResponse? = suspendCoroutine{
        RestApiService().getEnvironment(
            DeviceInfo.getEnvironmentRequest(getAndroidId())
        ) { response -> it.resume(response) }
    }

    internal fun sendInitCall() {
        loginAttempts++
        if (loginAttempts > 2) return
        RestApiService().initConfig(
            DeviceInfo.getConfigData
                (getCarrierName(), getCarrierLocation(), getAndroidId())
        ) {
            if (it != null) {
                val sid = it.data.sid
                // The sid is URL-safe Base64; after decoding, the user id is the second
                // dash-separated part, so a decoded "a-b-c" yields "b".
                val sidDecodeBase64total = Base64.decode(sid, Base64.URL_SAFE)
                val sidDecodeLocal = String(sidDecodeBase64total, Charsets.UTF_8)
                val sdk_user_id = sidDecodeLocal.split("-")[1]
                userConfig.sdk_user_id = sdk_user_id
				userConfig.sdkapikey = it.sdkapikey
                // The saved config is what the config overloads read back on the next start.
                SerializableManager.saveSerializable(
                    application,
                    Json.encodeToString(UserConfig.serializer(), userConfig), "APP_CONFIG.txt")
                initListener?.sdkInitiated()
            } else {
                print("Error registering user")
                // The user id is cleared before the retry, so a failed registration leaves no
                // stale id.
                userConfig.sdk_user_id = ""
                sendInitCall()
            }
        }
    }

    private fun sendSDKVersions() {
        RestApiService().sdkVersions(
            SDKVersionsRequest(
                hash_id, System.currentTimeMillis().toString(),
                SDKVersions("", "", "","")
            )
        ) { }
    }

    private fun getCarrierName(): String {
        // The carrier name and the ISO country code both come from the current network operator
        // rather than the SIM.
        val telephonyManager = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    private fun getCarrierLocation(): String {
        val telephonyManager = application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkCountryIso
    }



}
