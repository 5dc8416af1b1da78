/*
 * Builds the after-call view that lists sticker packs fetched over HTTP in a RecyclerView.
 * getRootView inflates the layout, adds a scroll listener that asks for the next community page at
 * the bottom of the list, creates the adapter when a network is up, and requests the first page.
 * loadNextPage and getCollaborativePacks enqueue OkHttp calls, turn each pack's list of sticker
 * file names into objects, put the packs into the shared packs array and pass it to the adapter.
 * The flags carregando and isApiCalling keep at most one request of each kind in flight. EventBus
 * subscribers, registered from onCreate until onDestroy, switch between community and
 * collaborative modes by resetting atual and packs.
 */
package com.brivelor.figurinhasanimadas.calldorado

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaborativeFlagChangedEvent
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaborativeStickerUpdateEvent
import com.brivelor.figurinhasanimadas.ui.community.CommunityFragment
import com.brivelor.figurinhasanimadas.utils.CustomLinearLayoutManager
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent
import com.calldorado.ui.views.custom.CalldoradoCustomView

import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Passes itself to StickerAfterViewAdapter as that adapter's CollaborativeClickInterface.
 */
class AftercallCustomView(private val context: Context) : CalldoradoCustomView(context), StickerAfterViewAdapter.CollaborativeClickInterface {
    var UIHandler: Handler? = null

    /**
     * Created only in getRootView, and only when a network is available; the event subscribers
     * dereference it with !!, so they need getRootView to have run with a connection first.
     */
    private var adapter: StickerAfterViewAdapter? = null
    // Offset of the next page of community packs to request
    var atual = 0
    /**
     * Guards loadNextPage so only one community page request runs at a time.
     */
    var carregando = false
    var onAdFailedToLoadFirstTime = false
    /**
     * Guards getCollaborativePacks: set before the call is enqueued and cleared either in
     * onFailure or at the start of onResponse.
     */
    var isApiCalling = false
    /**
     * Set by the flag event; while it is true, reaching the bottom of the list does not page in
     * community packs.
     */
    var isCollaborative = false
    /**
     * The list the adapter is given; loadNextPage appends to it, while getCollaborativePacks and
     * the flag event replace it with a new empty array.
     */
    var packs = JSONArray()
    /**
     * Main-looper handler that loadNextPage uses to change views from OkHttp's callback thread.
     */
    val handler = Handler(Looper.getMainLooper());
    var recyclerView: RecyclerView? = null
    var noStickersPacks: LinearLayout? = null
    var noStickersMsg: TextView? = null
    var loadingView: RelativeLayout? = null
    private val TAG = "AfterCallCustomView"

    init {
        Log.e("calldorado>>","view after call")
        GlobalScope.launch {
        }
    }

    private val uiHandler = Handler(Looper.getMainLooper())

    override fun getRootView(): View {
        val rootView = View.inflate(context, R.layout.home_items_container, LinearLayout(context)) as LinearLayout
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView!!.setLayoutManager(CustomLinearLayoutManager(context))
        // With no item animator, setList refreshes redraw rows without change animations.
        recyclerView!!.setItemAnimator(null)
        noStickersPacks = rootView.findViewById(R.id.no_stickers_packs)
        noStickersMsg = rootView.findViewById(R.id.no_stickers_msg)
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false once the list cannot move further down, and the
                // idle check waits until the scroll has stopped, so paging starts at the end of a
                // scroll that reaches the bottom.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && !isCollaborative) {
                    // loadNextPage runs in a coroutine, and the view changes it makes go through
                    // handler.post.
                    GlobalScope.launch {
                        loadNextPage()
                    }
                }
            }
        })
        // loadingView is only assigned further down, so this block runs only when getRootView is called
        // again on the same instance.
        if (loadingView != null && recyclerView != null) {
                loadingView!!.setVisibility(View.GONE)
            recyclerView!!.setVisibility(View.VISIBLE)
            noStickersPacks!!.setVisibility(View.GONE)
        }
        loadingView = rootView.findViewById(R.id.loading)
        // Without a network no adapter is created, so later setList calls in loadNextPage are skipped.
        if (isNetworkAvailable()) {

                adapter = StickerAfterViewAdapter(packs, "Community", this@AftercallCustomView)
            recyclerView!!.setAdapter(adapter)
        } else {

    noStickersPacks!!.setVisibility(View.VISIBLE)
            loadingView!!.setVisibility(View.GONE)
            recyclerView!!.setVisibility(View.GONE)
            noStickersMsg!!.setText(context.getString(R.string.falha_info))

        }
        // atual is 0 on the first build, after a flag reset, or while no page has been parsed yet,
        // so a rebuild keeps the pages already loaded. For example, if the first request fails,
        // atual stays 0 and the next getRootView asks for offset 0 again.
        if (atual == 0) {
            loadNextPage()
        }
       loadData()
        return rootView
    }

    /**
     * Requests the community page at offset atual. carregando stops a second request while one is
     * pending. A parsed page moves atual forward by 10: the first call sends i=0 and leaves atual
     * at 10, so the next call sends i=10.
     */
    fun loadNextPage() {
        if (!carregando) {
            if (loadingView != null) {
                handler.post {
                    loadingView!!.setVisibility(View.VISIBLE)
                }
            }
            carregando = true
            val client = OkHttpClient()
            // The query carries the offset, the device language code, the app package from
            // Links.packageapp and a fixed v value.
            val url = "https://api.example/stickers/?i=$atual&l=${Locale.getDefault().getLanguage()}&app=${Links.packageapp}&v=2.3.2"
            val request = Request.Builder()
                    .url(url)
                    .build()
            Log.d("Comunidade", "teste-> Url: $url")
            // OkHttp runs these callbacks on its own worker thread, which is why every view change
            // below is posted to handler or passed to runOnUI.
            client.newCall(request).enqueue(object : Callback {
                // Clearing carregando lets a later scroll retry the same offset, because atual is
                // left unchanged.
                override fun onFailure(call: Call, e: IOException) {
                    if (loadingView != null) {
                        handler.post(Runnable {
                            carregando = false
                            loadingView!!.setVisibility(View.GONE)
                        })
                    }
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    if (response!!.isSuccessful) {
                        try {
                            // The body is read on the worker thread before parsing is handed off;
                            // string() can throw IOException, which the outer catch handles.
                            val strings = response.body!!.string();

                            CommunityFragment.runOnUI {
                                // Cleared on the main thread in the same step that advances atual,
                                // so a scroll can't repeat the same offset.
                                carregando = false
                                try {

                                    val jsonArray = JSONArray(strings);

                                    Log.d("json"," teste value : "+jsonArray);

                                    // The offset moves by 10 whatever the page holds, so a page of
                                    // 3 packs still takes atual from 10 to 20.
                                    atual += 10;
                                    for (i in 0 until jsonArray.length()) {

                                        val jsonObject = jsonArray.getJSONObject(i);
                                        // Every pack gets the same fixed tray file name.
                                        jsonObject.put("tray_image_file", "tray.png");

                                        // A pack with no stickers array is skipped and never added
                                        // to packs.
                                        val jsonArray1 = jsonObject.optJSONArray("stickers") ?: continue
                                        Log.i("CommunityFragment", "stickers$jsonArray1")
                                        val json = JSONArray();
                                        // Turns the array of file-name strings into an array of
                                        // objects, so ["a.webp","b.webp"] becomes
                                        // [{"image_file":"a.webp"},{"image_file":"b.webp"}].
                                        for (i1 in 0 until jsonArray1.length()) {
                                            val jsonObject1 = JSONObject();
                                            jsonObject1.put("image_file", jsonArray1.getString(i1));
                                            json.put(jsonObject1);

                                        }
                                        // Both fields are added to every pack before it is
                                        // appended.
                                        jsonObject.put("image_data_version", "1");
                                        jsonObject.put("avoid_cache", false);
                                        jsonObject.put("stickers", json);
                                        packs!!.put(jsonObject);

                                    }
                                    // When getRootView found no network, adapter is null; packs
                                    // still grows here but nothing is shown.
                                    if (adapter != null && packs != null) {
                                        adapter!!.setList(packs);
                                    }
                                    if (loadingView != null && recyclerView != null) {


                                        // Swaps the spinner for the list once the new packs have
                                        // been handed to the adapter.
                                        handler.post( Runnable (

                                                fun () {
                                                   loadingView!!.setVisibility(View.GONE);
                                                    recyclerView!!.setVisibility(View.VISIBLE);
                                                    noStickersPacks!!.setVisibility(View.GONE);
                                                }
                                                ));

                                    }

                                } catch (e: JSONException) {
                                    // A body that fails to parse only hides the spinner.
                                    e.printStackTrace()
                                    loadingView?.setVisibility(View.GONE)
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace();
                            // If reading the body fails, the flag is cleared and the same offset
                            // is requested again straight away, since atual has not moved.
                            carregando = false
                            loadNextPage();
                        }
                    } else {
                        // On a non-success status the body is closed, and the flag is cleared on
                        // the main thread; atual stays put, so the next scroll asks for the same
                        // page.
                        response.close()
                        handler.post { carregando = false; loadingView?.setVisibility(View.GONE) }
                    }

                }
            })

        }
    }

    /**
     * Fetches the collaborative packs for Links.session, with 120-second connect, write and read
     * timeouts. Unlike loadNextPage, it replaces packs instead of adding to it. An empty result
     * shows the no-packs panel. A parse error, a failed body read or a non-success status shows
     * the falha_info message.
     */
    fun getCollaborativePacks() {
        if (!isApiCalling) {
            // loadingView is set in getRootView, which must run before this.
            loadingView!!.visibility = View.VISIBLE
            isApiCalling = true

            val client = OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build()
            val url = "https://api.example/dontuse/app-backend/api/collaborative-pack.php?session=" + Links.session
            val request = Request.Builder()
                    .url(url)
                    .build()
            Log.d("collaborative", "packs-> Url: $url")
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    CommunityFragment.runOnUI(Runnable {
                        isApiCalling = false
                        loadingView!!.setVisibility(View.GONE)
                    })
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // The flag is cleared on the worker thread before parsing, so another request
                    // can start as soon as a response arrives.
                    isApiCalling = false
                    Log.e("collaborative", "onResponse: %s$response")
                    if (response!!.isSuccessful) {
                        try {
                            val strings = response.body!!.string()
                            CommunityFragment.runOnUI {
                                try {
                                    // A fresh array keeps collaborative results apart from any
                                    // community pages loaded before.
                                    packs = JSONArray()
                                    val jsonArray = JSONArray(strings)
                                    Log.d("json", " value : $jsonArray")
                                    if (jsonArray.length() > 0) {
                                        // atual grows by the number of packs received, for example
                                        // from 0 to 4 for four packs; this request does not send
                                        // atual.
                                        atual += jsonArray.length()
                                        for (i in 0 until jsonArray.length()) {
                                            val jsonObject = jsonArray.getJSONObject(i)
                                            jsonObject.put("tray_image_file", "tray.png")

                                            // getJSONArray throws when stickers is missing, so one
                                            // such pack sends the whole response to the failure
                                            // view, where loadNextPage would only skip that pack.
                                            val jsonArray1 = jsonObject.getJSONArray("stickers")
                                            val json = JSONArray()
                                            for (i1 in 0 until jsonArray1.length()) {
                                                val jsonObject1 = JSONObject()
                                                jsonObject1.put("image_file", jsonArray1.getString(i1))
                                                json.put(jsonObject1)
                                            }
                                            jsonObject.put("image_data_version", "1")
                                            jsonObject.put("avoid_cache", false)
                                            jsonObject.put("stickers", json)
                                            // Marks each pack as collaborative for the adapter.
                                            jsonObject.put("isCollaborative", true)
                                            packs!!.put(jsonObject)
                                        }
                                        if (adapter != null) {
                                            adapter!!.setList(packs)
                                        }
                                        loadingView!!.setVisibility(View.GONE)
                                        recyclerView!!.setVisibility(View.VISIBLE)
                                        noStickersPacks!!.setVisibility(View.GONE)
                                    } else {
                                        // An empty array shows the no-packs panel and leaves
                                        // noStickersMsg with whatever text it already holds.
                                        loadingView!!.setVisibility(View.GONE)
                                        recyclerView!!.setVisibility(View.GONE)
                                        noStickersPacks!!.setVisibility(View.VISIBLE)
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                    CommunityFragment.runOnUI {
                                        loadingView!!.visibility = View.GONE
                                        recyclerView!!.visibility = View.GONE
                                        noStickersPacks!!.visibility = View.VISIBLE
                                        noStickersMsg!!.text = context.getString(R.string.falha_info)
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            // A failed body read shows the same failure message as a parse error.
                            CommunityFragment.runOnUI {
                                loadingView!!.visibility = View.GONE
                                recyclerView!!.visibility = View.GONE
                                noStickersPacks!!.visibility = View.VISIBLE
                                noStickersMsg!!.text = context.getString(R.string.falha_info)
                            }
                        }
                    } else {
                        // A non-success status also ends in the failure message.
                        CommunityFragment.runOnUI {
                            loadingView!!.visibility = View.GONE
                            recyclerView!!.visibility = View.GONE
                            noStickersPacks!!.visibility = View.VISIBLE
                            noStickersMsg!!.text = context.getString(R.string.falha_info)
                        }
                    }
                }
            })
        }
    }

    fun runOnUI(runnable: Runnable) {
        UIHandler!!.post(runnable);
    }

    // The subscribers below hear the app's events while the after-call screen shows this view.
    override fun onCreate() {
        // EventBus throws if the same object is registered twice, so each onCreate must be matched
        // by onDestroy before the next onCreate.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hands the current packs to the adapter again after a purchase so its rows are redrawn; this
     * needs adapter to exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseFinishedEvent(event: PurchaseFinishedEvent?) {
        adapter!!.setList(packs);


    }

    /**
     * Switching on resets the offset and list before loading collaborative packs. Switching off
     * also resets atual and the list, so loadNextPage starts from the first pack. Neither load
     * starts while its guard flag is still set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollaborativeFlagChangedEvent(event: CollaborativeFlagChangedEvent) {

        // The flag is stored first so the scroll listener stops or resumes community paging right
        // away.
        isCollaborative = event.isCollaborative;
        if (event.isCollaborative) {
            atual = 0
            packs = JSONArray()
            adapter!!.setPackType("Collaborative");
            getCollaborativePacks()
        } else {
            adapter!!.setPackType("Community");
            atual = 0
            packs = JSONArray()

            // With atual at 0, this requests the first community page. The adapter is not given
            // the new empty array here; it only receives packs when that response's setList runs.
            loadNextPage();

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCollaborativeStickerUpdateEvent(event: CollaborativeStickerUpdateEvent) {
        // Passes the pack identifier, image name and base URL to the adapter so it can update that
        // pack's stickers.
        adapter!!.updatePackStickers(event.identifierValue, event.imageNameValue, event.baseUrl);
        Log.i("stickers","are " + event.imageNameValue +"identifier"+event.identifierValue);

    }

    override fun markPackCollaborative(pack: String) {

    }

    override fun markPackNonCollaborative(pack: String) {

    }

    // Private methods

    private fun loadData() {
    }

/**
 * activeNetworkInfo is null when there is no default network, and the check also requires that
 * network to be connected; getRootView uses the result to decide between building the adapter and
 * showing the failure message.
 */
private fun isNetworkAvailable(): Boolean {
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
