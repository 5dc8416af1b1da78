/*
 * Uploads sticker-pack changes to a collaborative-pack endpoint and reports progress through two
 * LiveData fields. markCollaborative calls diferenca, which builds the JSON description and also
 * refills the shared caminhos field. Manager.zipFolder then zips those paths, so diferenca has to
 * run first. Both upload methods send the description with a zip as a multipart form through
 * OkHttp and post the outcome from its callbacks. updatePackName follows the same route with
 * getPackObject's payload and an archive zipped from an empty path list.
 */
package com.brivelor.figurinhasanimadas.ui.collaborator;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.login.ApiResponse;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;
import com.brivelor.figurinhasanimadas.utils.manager.Manager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollaboratorViewModel extends ViewModel {

    /**
     * Values arrive through postValue because results come on OkHttp callback threads. In the
     * normal path each request posts loading, then one success or one error.
     */
    public MutableLiveData<Resource<CollabResponse>> updateCollaborative = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> updatePackDetails = new MutableLiveData<>();

    /**
     * Holds the file paths that diferenca collects and markCollaborative zips; each diferenca call
     * replaces it, so the zip follows the last pack processed.
     */
    JSONArray caminhos = new JSONArray();
    int seguir = 0;
    JSONArray notDelete = new JSONArray();
    /**
     * Builds the upload description for a pack and, as a side effect, refills caminhos with the
     * sticker files to zip. It throws JSONException if identifier, name, publisher, isAnimated or
     * stickers is missing.
     */
    JSONObject diferenca(JSONObject pack, Context context ) throws JSONException {
        JSONArray diffleng = new JSONArray();
        seguir = 0;

        caminhos = new JSONArray();
        notDelete = new JSONArray();

        String NovoNome = pack.getString("identifier");

        JSONObject diff = new JSONObject();
        diff.put("identifier",NovoNome);
        diff.put("name",pack.getString("name"));
        diff.put("publisher",pack.getString("publisher"));

        JSONArray stickersSRC = new JSONArray();
        JSONArray stickersSRC1 = new JSONArray();

        boolean isAnimated = pack.getBoolean("isAnimated");
        boolean trocaToAnimated = false;
        if (pack != null) {
            JSONArray stickers = pack.getJSONArray("stickers");
            trocaToAnimated = pack.getBoolean("isAnimated") != pack.getBoolean("isAnimated");
            for (int x = 0; x < stickers.length(); x++) {
                JSONObject sticker = stickers.getJSONObject(x);
                String file = sticker.getString("image_file");
                Log.i("Looping...", " file " + file);
                // vazio.webp placeholders are neither listed nor zipped.
                if (!file.equals("vazio.webp")) {
                    boolean temismoDentro = false;
                    // The inner scan checks whether this file name is already in stickerUp.
                    // Duplicates are still listed, but their path is zipped once. For example,
                    // a.webp, a.webp, vazio.webp in static pack p1 gives two stickerUp entries and
                    // one path ending in static/p1/a.webp.
                    for (int z = 0; z < stickersSRC1.length(); z++) {
                        if (stickersSRC1.getJSONObject(z).getString("image_file").equals(file)) {
                            temismoDentro = true;
                            break;
                        }
                    }
                    stickersSRC1.put(sticker);
                    if (!temismoDentro) {
                        // Static packs keep their files under a static/ subfolder; animated packs
                        // keep them directly under the identifier folder.
                        if (!isAnimated){
                            caminhos.put(Utils.getPath(context) + "static/" + NovoNome + "/" + file);
                        }else {
                            caminhos.put(Utils.getPath(context) + NovoNome + "/" + file);
                        }

                    }
                }
            }

        }

        diff.put("stickerUp", stickersSRC1);
        // In this payload stickerDel is an empty array and action is 2.
        diff.put("stickerDel", stickersSRC);
        diff.put("trocaToAnimated", trocaToAnimated);
        diff.put("isAnimated",isAnimated);

        diff.put("action",2);

        return diff;

    }

    public void markCollaborative(String data, boolean isCollaborative, Context context) {
        try {

            // Loading is posted before any parsing, so an early failure reaches the catch below,
            // which replaces it with an error.
            updateCollaborative.postValue(Resource.Companion.loading(null));

            JSONObject pack = new JSONObject(data);
            JSONObject packObject = diferenca(pack, context);

            // backup.zip goes to the same path on every call and holds the files diferenca just
            // listed.
            String path = UtilsKt.createPath() + "/" + "backup.zip";
            Manager.zipFolder(caminhos,path);

            String identifier = pack.getString("identifier");

            File backupFile = new File(path);

            // A new client is built for each call, with 300-second connect, write and read
            // timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .build();

            // The form carries the session, the description as JSON text, the zip, action code
            // ac=2 and the requested collaborative flag.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("session", Links.session)
                    .addFormDataPart("data", String.valueOf(packObject))
                    .addFormDataPart("uploaded_file","backup.zip",
                            RequestBody.create(MediaType.parse("application/zip"), backupFile))
                    .addFormDataPart("ac","2")
                    .addFormDataPart("isCollaborative", String.valueOf(isCollaborative))
                    .build();

            Request request = new Request.Builder()
                    .url("https://collab-host.example/dontuse/backend/api/collaborative-pack.php")
                    .post(requestBody)
                    .build();

            Log.d("makeCollaborative", "API -> URL: %s" + "https://collab-host.example/dontuse/backend/api/collaborative-pack.php");
            Log.d("makeCollaborative", "data " + packObject);
            Log.d("makeCollaborative", "uploaded_file " + backupFile.getName());

            // enqueue returns at once, and the callbacks run later on an OkHttp thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("makeCollaborative", "onFailure: %s" + call.toString());

                    updateCollaborative.postValue(Resource.Companion.error(context.getResources().getString(R.string.falha_info),
                            null));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // OkHttp's response body can be consumed only once, so it is read into a
                    // string before the status check; both the success log and the error parsing
                    // use that string.
                    String string = response.body().string();

                    if (response.isSuccessful()) {
                        Log.d("makeCollaborative", "Success: %s" + string.toString());
                        // Success carries the requested flag and the identifier, so observers know
                        // which pack changed and to what.
                        updateCollaborative.postValue(Resource.Companion.success(new CollabResponse(isCollaborative, identifier)));
                    } else {
                        // The parsed error only feeds the log; observers get the generic
                        // falha_info message.
                        ApiResponse apiResponse = UtilsKt.convertErrorToJson(string);
                        updateCollaborative.postValue(Resource.Companion.error(context.getResources().getString(R.string.falha_info),
                                null));
                        Log.d("makeCollaborative", "Failed: %s" + apiResponse.getMessage());
                    }
                }
            });

        } catch (Exception e) {
            // Reached for failures in parsing, zipping or building the request before enqueue.
            updateCollaborative.postValue(Resource.Companion.error(context.getResources().getString(R.string.falha_info),
                    null));
            e.printStackTrace();
        }
    }





        //Função que altera o nome do pack
        public void updatePackName(JSONObject pack, String NovoNome, String author, Context context) {

            // Sends a name and publisher change to the same endpoint, using getPackObject's
            // payload, ac=1 and a zip built from an empty path list.
            try {
                // getPackObject runs before loading is posted, so a missing identifier or
                // isAnimated key posts only the error from the catch.
                JSONObject packObject = getPackObject(pack,NovoNome,author);

                updatePackDetails.postValue(Resource.Companion.loading(null));

                String path = UtilsKt.createPath() + "/" + "backup.zip";
                Manager.zipFolder(new JSONArray(),path);
                File backupFile = new File(path);

                // The timeouts here are 120 seconds, against 300 in markCollaborative.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .build();

                // Unlike markCollaborative, isCollaborative is always sent as "true" and the
                // action code is 1.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("session", Links.session)
                        .addFormDataPart("data", String.valueOf(packObject))
                        .addFormDataPart("uploaded_file","backup.zip",
                                RequestBody.create(MediaType.parse("application/zip"), backupFile))
                        .addFormDataPart("ac","1")
                        .addFormDataPart("isCollaborative", "true")
                        .build();

                Request request = new Request.Builder()
                        .url("https://collab-host.example/dontuse/backend/api/collaborative-pack.php")
                        .post(requestBody)
                        .build();

                Log.d("makeCollaborative", "API -> URL: %s" + "https://collab-host.example/dontuse/backend/api/collaborative-pack.php");
                Log.d("makeCollaborative", "data " + packObject);
                Log.d("makeCollaborative", "uploaded_file " + backupFile.getName());

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("makeCollaborative", "onFailure: %s" + call.toString());

                        updatePackDetails.postValue(Resource.Companion.error(context.getResources().getString(R.string.falha_info),
                                null));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        String string = response.body().string();

                        if (response.isSuccessful()) {
                            Log.d("makeCollaborative", "Success: %s" + string);
                            // Success carries only true, with no pack data.
                            updatePackDetails.postValue(Resource.Companion.success(true));
                        } else {
                            ApiResponse apiResponse = UtilsKt.convertErrorToJson(string);
                            updatePackDetails.postValue(Resource.Companion.error(context.getResources().getString(R.string.falha_info),
                                    null));
                            Log.d("makeCollaborative", "Failed: %s" + apiResponse.getMessage());
                        }
                    }
                });

            } catch (Exception e) {
                updatePackDetails.postValue(Resource.Companion.error(context.getResources().getString(R.string.falha_info),
                        null));
                e.printStackTrace();
            }


    }

    /**
     * Returns the same payload shape as diferenca, but with NovoNome as name, descricao as
     * publisher, empty stickerUp and stickerDel, trocaToAnimated false and action 2. It leaves
     * caminhos and the other shared fields untouched.
     */
    JSONObject getPackObject(JSONObject pack, String NovoNome, String descricao ) throws JSONException {

        String identifier = pack.getString("identifier");

        JSONObject diff = new JSONObject();
        diff.put("identifier",identifier);
        diff.put("name", NovoNome);
        diff.put("publisher",descricao);

        JSONArray stickersSRC = new JSONArray();
        JSONArray stickersSRC1 = new JSONArray();

        boolean isAnimated = pack.getBoolean("isAnimated");
        boolean trocaToAnimated = false;

        diff.put("stickerUp", stickersSRC1);
        diff.put("stickerDel", stickersSRC);
        diff.put("trocaToAnimated", trocaToAnimated);
        diff.put("isAnimated",isAnimated);

        diff.put("action",2);

        return diff;


    }

}
