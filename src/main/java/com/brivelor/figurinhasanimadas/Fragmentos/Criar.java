/*
 * Shows the user's sticker packs in a list and lets them start a new one. onCreateView inflates
 * the layout and stores the root view, list, adapter, pack array and application context in static
 * fields. It also wires both create buttons to popupCriar, which opens the chooser once storage
 * permission is held. Choosing an item opens a name and author dialog that launches CriarPack.
 * attP and onResume later reload the packs from Manager and rebind the list, and the static fields
 * let attP run from any thread once the fragment has been created.
 */
package com.brivelor.figurinhasanimadas.Fragmentos;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivelor.figurinhasanimadas.ActivityInicial;
import com.brivelor.figurinhasanimadas.ChooserView;
import com.brivelor.figurinhasanimadas.Criar.CriarPack;
import com.brivelor.figurinhasanimadas.Links;
import com.brivelor.figurinhasanimadas.ManagerWPP.Manager;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.Utils.AdUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

public class Criar extends Fragment {
    private FrameLayout NovoPack;
    public static RecyclerView recyclerView;
    public static AdapterCriar adapter;
    /**
     * Pack list last read from Manager, shared by onCreateView, onResume and attP; each of them
     * replaces it with a fresh read.
     */
    public static JSONArray packs;
    public static View view;
    /**
     * Bound to the main looper so that runOnUI can post view updates from any thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_criar, container, false);

        //  Botoes
        NovoPack = view.findViewById(R.id.NovoPack);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setMinimumHeight(50000);

        chooserView = view.findViewById(R.id.chooser);
        setChooser();

        // Read synchronously here on the main thread before the list is bound.
        packs = Manager.listarPacks(getContext());
        adapter = new AdapterCriar(packs);
        recyclerView.setAdapter(adapter);

        mAdView = view.findViewById(R.id.rltv);

        if (packs.length() == 0) verifyStickersCount(true);
        if (packs.length() == 1) verifyStickersCount(false);

        // Set only on the first creation, and from the application context, so the static attP can
        // keep reloading after this fragment's own context is gone.
        if (cont == null) cont = getContext().getApplicationContext();

        //  Botoes
        LinearLayout criar_pack = view.findViewById(R.id.create_pack);
        criar_pack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCriar();
            }
        });
        NovoPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupCriar();
            }
        });

        return view;
    }

    /**
     * Toggles the empty-list icon: true shows it and false removes it from the layout. It needs
     * onCreateView to have run first, because it looks the icon up in the static view.
     */
    public static void verifyStickersCount(Boolean show) {
        View view2 = view.findViewById(R.id.no_stickerspacks_icon);
        if (show) {
            view2.setVisibility(View.VISIBLE);
        } else {
            view2.setVisibility(View.GONE);
        }
    }

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Rereads the packs on the calling thread, then posts the icon and list update to the main
     * thread. It does nothing until cont is set in onCreateView, and the list is only rebound when
     * an adapter already exists. For example, with 0 packs the icon shows, and with 3 it is
     * hidden.
     */
    public static void attP() {
        if (cont != null) {
            packs = Manager.listarPacks(cont);
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (packs.length() == 0) {
                        verifyStickersCount(true);
                    } else {
                        verifyStickersCount(false);
                    }
                    if (adapter != null) {
                        adapter = new AdapterCriar(packs);
                        recyclerView.setAdapter(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The reload runs only when ActivityInicial.reload is raised, and the flag is cleared
        // afterwards so that later resumes keep the current list.
        if (ActivityInicial.reload) {
            packs = Manager.listarPacks(getContext());
            if(packs != new JSONArray()) recyclerView.setAdapter(new AdapterCriar(packs));
            if (packs.length() == 0) verifyStickersCount(true);
            if (packs.length() >= 1) verifyStickersCount(false);
            ActivityInicial.reload = false;
        }

        // The banner is requested again on every resume unless ads are turned off in Links.
        if(!Links.noads) AdUtils.INSTANCE.loadBanner(requireActivity(), mAdView);
    }

    public static Context cont;
    public ChooserView chooserView;
    String PacNome;
    String PacAutor;

    /**
     * Without storage permission the chooser is not shown, and write permission is requested with
     * request code 101 instead.
     */
    public void popupCriar() {
        if(verifyPermissions(getContext())){
            chooserView.setVisibility(View.VISIBLE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }
    /**
     * Registers the chooser's two callbacks; both are Kotlin Function0 lambdas, so each must
     * return Unit.INSTANCE.
     */
    private void setChooser() {
        chooserView.setOnItemSelected(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                final Dialog dialog = new Dialog(getContext());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.popup_criar);
                final EditText userInputDialogEditText = dialog.findViewById(R.id.userInputDialog);
                final EditText autorInputDialogEditText = dialog.findViewById(R.id.autorInputDialog);

                dialog.findViewById(R.id.tcriar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PacNome = userInputDialogEditText.getText().toString();
                        PacAutor = autorInputDialogEditText.getText().toString();

                        // Blank fields fall back to defaults, so on this path CriarPack always
                        // receives non-empty PacNome and PacAutor extras.
                        if(PacNome.isEmpty()) PacNome = "Stickers";
                        if(PacAutor.isEmpty()) PacAutor = "Animated Stickers";

                        Intent intent = new Intent(getActivity(), CriarPack.class);
                        intent.putExtra("PacNome", PacNome);
                        intent.putExtra("PacAutor", PacAutor);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.tcancelar).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The chooser is hidden as soon as the dialog opens, so cancelling the dialog
                // returns to the plain list.
                chooserView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        });

        chooserView.setOnClickClose(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                chooserView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns true when either the write or the read storage permission is not denied (-1 is
     * PERMISSION_DENIED), so holding only one of them is enough.
     */
    public static boolean verifyPermissions(Context context) {
        int permissionExternalMemory = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionExternalMemory2 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionExternalMemory != -1 || permissionExternalMemory2 != -1) return true;
        else {
            return false;
        }
    }
    /**
     * Banner container found in onCreateView and filled in onResume.
     */
    FrameLayout mAdView;
}
