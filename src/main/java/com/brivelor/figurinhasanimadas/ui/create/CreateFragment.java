/*
 * Lists the user's own sticker packs, starts the flows that create a new pack, switches packs
 * between collaborative and non-collaborative, and mixes native ads into the list for non-premium
 * users. Static fields (adapter, packs, recyclerView, view, cont) hold the current list and view,
 * so the static attP and verifyStickersCount can refresh the screen from outside the fragment,
 * posting UI work through a main-looper handler. onCreateView builds the list and observes the
 * collaborator view model. onResume rebuilds the adapter and asks for ads. A collaborative change
 * first checks premium status, sending non-premium users to the paywall, then the session id,
 * asking for login if it is empty. Only then does it call the view model, whose result is written
 * to local storage and the adapter by the observer.
 */
package com.brivelor.figurinhasanimadas.ui.create;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.brivelor.figurinhasanimadas.ui.MainActivity.reload;
import static com.brivelor.figurinhasanimadas.ui.common.Detalhes.externo;
import static com.brivelor.figurinhasanimadas.ui.common.Detalhes.fromCommunity;
import static com.brivelor.figurinhasanimadas.utils.Constants.handleClick;
import static com.brivelor.figurinhasanimadas.utils.Links.inviteIdentifier;
import static com.brivelor.figurinhasanimadas.utils.manager.Manager.listPacks;
import static com.brivelor.figurinhasanimadas.utils.manager.Manager.makePackCollaborative;
import static com.brivelor.figurinhasanimadas.utils.manager.Manager.makePackNonCollaborative;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaboratorViewModel;
import com.brivelor.figurinhasanimadas.ui.common.StickersAdapter;
import com.brivelor.figurinhasanimadas.ui.community.CommunityFragment;
import com.brivelor.figurinhasanimadas.ui.createSticker.StickersTypeActivity;
import com.brivelor.figurinhasanimadas.ui.generateSticker.GenerateStickerFragment;
import com.brivelor.figurinhasanimadas.ui.login.CollaborativePacksPremiumUsersAlert;
import com.brivelor.figurinhasanimadas.ui.login.EmailInviteSendAlertFragment;
import com.brivelor.figurinhasanimadas.ui.login.EmailListingActivity;
import com.brivelor.figurinhasanimadas.ui.login.LoginAlertFragment;
import com.brivelor.figurinhasanimadas.ui.login.ManageCollaborativePacksAlert;
import com.brivelor.figurinhasanimadas.ui.login.StickerShareLoginActivity;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.ChooseType;
import com.brivelor.figurinhasanimadas.utils.ChooserView;
import com.brivelor.figurinhasanimadas.utils.CircularProgressBar;
import com.brivelor.figurinhasanimadas.utils.MyConstants;
import com.brivelor.figurinhasanimadas.utils.PurchaseFinishedEvent;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.StoragePermissions;
import com.brivelor.figurinhasanimadas.utils.tiktok.TiktokEventLoggerKt;
import com.tiktok.appevents.base.EventName;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into markPackCollaborative and markPackNonCollaborative when a pack's
 * collaborative control is tapped.
 */
public class CreateFragment extends Fragment implements StickersAdapter.CollaborativeClickInterface {

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * These statics are overwritten each time onCreateView or onResume runs, so they refer to the
     * most recent instance of this fragment.
     */
    public static StickersAdapter adapter;
    public static JSONArray packs;
    public static RecyclerView recyclerView;
    /**
     * verifyStickersCount reads this static view, so it can only be called after onCreateView has
     * run.
     */
    public static View view;
    /**
     * Application context, set once per process in onCreateView, which lets attP reload packs
     * without a live fragment.
     */
    public static Context cont;
    public LinearLayout fab;
    public static boolean firstTimeCreated;
    View popup_criar;
    String PacNome;
    String PacAutor;
    private FrameLayout NovoPack;
    ProgressBar progressBar;
    CircularProgressBar progressBar2;
    /**
     * JSON text of the pack being acted on; the result launchers get only the activity result, so
     * they read the pack from here.
     */
    String selectedPack;

    /**
     * When true, a successful change makes the observer open EmailListingActivity. It is set only
     * on the direct path of markPackCollaborative and cleared in the manage popup. The paywall
     * launcher leaves it unchanged.
     */
    boolean isCollabFirst = false;
    /**
     * Registered as a field initializer so registration happens before the fragment starts, as the
     * Activity Result API requires. A RESULT_OK from the paywall continues to markCollaborative,
     * going through the login dialog first when the session id is empty. Any other result shows
     * the premium alert again.
     */
    ActivityResultLauncher<Intent> collaborativeVipResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (Objects.equals(SharedPreferences.INSTANCE.getSessionId(requireActivity()), "")) {
                new LoginAlertFragment(isContinue -> {
                    markCollaborative(selectedPack, true);
                    return null;
                }).show(requireActivity().getSupportFragmentManager(), "LoginDialogFragment");
            } else {
                markCollaborative(selectedPack, true);
            }
        } else {
            collaborativePackPremiumAlert();
        }
    });
    public CollaborativePacksPremiumUsersAlert collaborativePacksPremiumDialogFragment;
    CollaboratorViewModel collaboratorViewModel;
    /**
     * Same shape as the launcher above, but a successful paywall result leads to the
     * manage-collaborative popup instead of marking the pack.
     */
    ActivityResultLauncher<Intent> collabToNonCollabLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (Objects.equals(SharedPreferences.INSTANCE.getSessionId(requireActivity()), "")) {
                new LoginAlertFragment(it -> {
                    showManageCollaborativePackPopup(selectedPack);
                    return null;
                }).show(requireActivity().getSupportFragmentManager(), "LoginDialogFragment");
            } else {
                showManageCollaborativePackPopup(selectedPack);
            }
        } else {
            collaborativePackPremiumAlert();
        }

    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, loads packs from storage into a new adapter, shows the empty-state icon
     * when there are no packs, wires both create buttons to popupCriar and starts observing
     * collaborative updates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_criar, container, false);
        NovoPack = view.findViewById(R.id.NovoPack);
        recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setMinimumHeight(50000);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar2 = view.findViewById(R.id.circularProgressIndicator);
        collaboratorViewModel = new ViewModelProvider(this).get(CollaboratorViewModel.class);
        progressBar2.setProgressWithAnimation(100.0f);
        packs = listPacks(getContext());
        adapter = new StickersAdapter(packs, "Create", this);
        recyclerView.setAdapter(adapter);
        // The ad container must be found here, because onPurchaseFinishedEvent clears it.
        mAdView = view.findViewById(R.id.rltv);
        // Together these two checks act as an if/else: zero packs shows the empty-state icon, and
        // one or more hides it.
        if (packs.length() == 0) {
           verifyStickersCount(true);
        }
        if (packs.length() > 0) {
            verifyStickersCount(false);
        }
        
        // The application context is kept instead of the fragment's context, so the static
        // reference outlives this fragment.
        if (cont == null) {
            cont = getContext().getApplicationContext();
        }

        fab = view.findViewById(R.id.create_pack);

        fab.setOnClickListener(new View.OnClickListener() {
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

        // LOADING shows the progress bar. SUCCESS writes the new collaborative flag to local
        // storage through Manager and updates the adapter row for that identifier. ERROR shows the
        // view model's message as a toast.
        collaboratorViewModel.updateCollaborative.observe(getViewLifecycleOwner(), response -> {
            if (response == null) return;

            switch (response.getStatus()){
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    hideProgress();
                    // requireNonNull throws if a SUCCESS response arrives without data.
                    var identifier = Objects.requireNonNull(response.getData()).getIdentifier();
                    if (Objects.requireNonNull(response.getData()).isCollaborative()){
                        makePackCollaborative(identifier, requireContext());
                        adapter.updateCollaborativeList(identifier, true);
                    } else {
                        makePackNonCollaborative(identifier, requireContext());
                        adapter.updateCollaborativeList(identifier, false);
                    }
                    if (isCollabFirst){
                        startActivity(new Intent(requireActivity(), EmailListingActivity.class));
                        // Clearing the LiveData matters because LiveData replays its last value to
                        // new observers. Without it, a recreated view would receive the old
                        // SUCCESS again and reopen the email listing; the null check at the top of
                        // the observer ignores the cleared value.
                        collaboratorViewModel.updateCollaborative.postValue(null);
                    }
                    break;
                case ERROR:
                    hideProgress();
                    Toast.makeText(requireContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        });

        return view;
    }


    /**
     * true shows the empty-state icon and false hides it.
     */
    public static void verifyStickersCount(Boolean status){
        var icon = CreateFragment.view.findViewById(R.id.no_stickerspacks_icon);
        if (status) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }


    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Reloads packs from storage on the calling thread, then posts the icon toggle and the adapter
     * refresh to the UI thread. Nothing happens if cont was never set, that is, if no view has
     * been created yet in this process.
     */
    public static void attP() {
        if (cont != null) {

            packs = listPacks(cont);

            runOnUI(new Runnable() {
                @Override
                public void run() {
                    if (packs.length() == 0) {
                        verifyStickersCount(true);
                    } else {
                        verifyStickersCount(false);
                    }
                    // The adapter may not exist yet if no view has been created, so the list is
                    // handed over only when it does.
                    if (adapter != null) {
                        adapter.setList(packs);
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears the static flags in Detalhes so later screens treat packs as coming from this
        // screen rather than from the community or an external source.
        fromCommunity = false;
        externo = false;

        packs = listPacks(getContext());
        // The comparison is between object references, so this branch runs on every resume: a
        // fresh adapter is built and ads are requested again.
        if (packs != new JSONArray()) {
            adapter = new StickersAdapter(packs, "Create", this);
            recyclerView.setAdapter(adapter);
            createNativeAds();
        }

        if (packs.length() == 0) {
            verifyStickersCount(true);
        } else {
            verifyStickersCount(false);
        }
        // Clears MainActivity's static reload flag now that the list has been rebuilt from
        // storage.
        reload = false;
    }


    /**
     * The first branch opens StickersTypeActivity once permissions allow it. The other branch
     * swaps in GenerateStickerFragment on the back stack, once: the page's buttons then start the
     * new-pack flow again.
     */
    public void popupCriar() {
        if (handleClick == "1") {
            // From API 33 the StoragePermissions helper checks and requests access. Its callback
            // ignores the result, so the user has to tap again after granting.
            if (Build.VERSION.SDK_INT >= 33) {
                if (StoragePermissions.INSTANCE.isGalleryPermissionGranted(getContext())) {
                    startActivity(new Intent(requireActivity(), StickersTypeActivity.class));
                } else {
                    StoragePermissions.INSTANCE.allPermissions(requireActivity(), granted -> null);
                }
            } else {
                // Below API 33 the legacy storage check is used, and the request goes out with
                // request code 101.
                if (verifyPermissions(getContext())) {
                    startActivity(new Intent(requireActivity(), StickersTypeActivity.class));
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 101);
                }
            }
        } else {
            handleClick = "1";
            GenerateStickerFragment testFragment = new GenerateStickerFragment();
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, testFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            // Hides the main container and shows fragment_container, which holds the
            // GenerateStickerFragment just committed.
            requireActivity().findViewById(R.id.container).setVisibility(View.GONE);
            requireActivity().findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooser for a static or animated pack. The choice is stored in ChooserView's shared selected
     * type before the name/author sheet opens.
     */
    private void showPackTypeDialog() {
        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.chooser_dialog);
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            // Full width with wrap-content height makes the dialog span the screen horizontally at
            // its content's height.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        dialog.setCancelable(true);
        // Tapping the outer container dismisses the dialog, acting as a tap outside the card.
        dialog.findViewById(R.id.cst_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.btn_option_static).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooserView.Companion.setSelectedType(ChooseType.Static);
                showCreateDialog();
            }
        });
        dialog.findViewById(R.id.btn_option_animated).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooserView.Companion.setSelectedType(ChooseType.Animated);
                showCreateDialog();
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Bottom sheet that asks for pack name and author, then starts CreatePackActivity with them.
     */
    private void showCreateDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(R.layout.popup_criar);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        EditText userInputDialogEditText = bottomSheetDialog.findViewById(R.id.userInputDialog);
        EditText autorInputDialogEditText = bottomSheetDialog.findViewById(R.id.autorInputDialog);

        bottomSheetDialog.findViewById(R.id.tcriar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PacNome = userInputDialogEditText.getText().toString();
                PacAutor = autorInputDialogEditText.getText().toString();

                // Blank fields fall back to defaults: an empty name becomes "Stickers" and an
                // empty author becomes "Animated Stickers".
                if (PacNome.isEmpty()) {
                    PacNome = "Stickers";
                }
                if (PacAutor.isEmpty()) {
                    PacAutor = "Animated Stickers";
                }

                if (!SharedPreferences.INSTANCE.isPremium(requireActivity())) {
                    openCriarPack(PacNome, PacAutor);
                } else {
                    openCriarPack(PacNome, PacAutor);
                }

                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }


    /**
     * Sets the static firstTimeCreated flag, then passes name and author to CreatePackActivity
     * under the extras "PacNome" and "PacAutor".
     */
    private void openCriarPack(String packName, String packAuthor) {
        firstTimeCreated = true;
        Intent i = new Intent(getActivity(), CreatePackActivity.class);
        i.putExtra("PacNome", packName);
        i.putExtra("PacAutor", packAuthor);
        startActivity(i);
    }


    /**
     * Returns false only when both write and read are denied. For example, write denied and read
     * granted gives true.
     */
    public static boolean verifyPermissions(Context context) {
        int writePermission = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
        return writePermission != PackageManager.PERMISSION_DENIED || readPermission != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Runs on the main thread. After a purchase it empties the ad container and re-sets the list
     * so the adapter redraws its rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseFinishedEvent(PurchaseFinishedEvent event) {
        mAdView.removeAllViews();
        if (adapter != null) {
            adapter.setList(packs);
            adapter.notifyDataSetChanged();
        }
        Log.e("onPurchaseFinishedEvent", ">CreateFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this); //reg event bus
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this); //unreg
    }

    /**
     * The pack arrives as JSON text. Its "identifier" is stored in the shared
     * Links.inviteIdentifier before any checks. Non-premium users get the premium alert, and users
     * with an empty session id go to the login activity with the pack attached. Otherwise
     * isCollabFirst is set so that success opens the email listing. A JSON error is only printed,
     * and selectedPack stays set.
     */
    @Override
    public void markPackCollaborative(@NonNull String pack) {
        selectedPack = pack;
        try {
            inviteIdentifier = new JSONObject(pack).getString("identifier");
            if (!SharedPreferences.INSTANCE.isPremium(requireActivity())) {
                collaborativePackPremiumAlert();
            } else if (Objects.equals(SharedPreferences.INSTANCE.getSessionId(requireContext()), "")) {
                Intent intent = new Intent(requireActivity(), StickerShareLoginActivity.class);
                intent.putExtra("pack", pack);
                startActivity(intent);
            } else {
                isCollabFirst = true;
                markCollaborative(selectedPack, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the premium-only alert. Its action opens the paywall through
     * collaborativeVipResultLauncher, and declining the paywall brings this alert back.
     */
    private void collaborativePackPremiumAlert() {
        collaborativePacksPremiumDialogFragment = new CollaborativePacksPremiumUsersAlert(() -> {
            var intent = new Intent(requireActivity(), PaywallUi.class);
            intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());
            intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
            collaborativeVipResultLauncher.launch(intent);
            return null;
        });
        collaborativePacksPremiumDialogFragment.show(requireActivity().getSupportFragmentManager(), "CollaborativePacksPremiumUsersAlert");
    }

    /**
     * Non-premium users go to the paywall through collabToNonCollabLauncher. Premium users with no
     * session log in first. Premium users with a session go straight to the manage popup.
     */
    @Override
    public void markPackNonCollaborative(@NonNull String pack) {
        var sessionId = SharedPreferences.INSTANCE.getSessionId(requireActivity());
        if (!SharedPreferences.INSTANCE.isPremium(requireActivity())) {
            var intent = new Intent(requireActivity(), PaywallUi.class);
            intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());
            intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
            collabToNonCollabLauncher.launch(intent);
        } else if (Objects.equals(sessionId, "")) {
            new LoginAlertFragment(it -> {
                showManageCollaborativePackPopup(pack);
                return null;
            }).show(requireActivity().getSupportFragmentManager(), "LoginDialogFragment");
        } else {
            showManageCollaborativePackPopup(pack);
        }
    }

    /**
     * Choice 1 stores the pack's identifier in inviteIdentifier and opens the email invite dialog.
     * Any other choice turns the pack non-collaborative with isCollabFirst cleared, so the
     * observer does not open the email listing. The popup is shown on the child fragment manager.
     */
    private void showManageCollaborativePackPopup(String pack) {
        new ManageCollaborativePacksAlert(choice -> {
            if (choice == 1){
                try {
                    inviteIdentifier = new JSONObject(pack).getString("identifier");
                    Log.d("pack", "identifier:" + inviteIdentifier);
                    new EmailInviteSendAlertFragment().show(requireActivity().getSupportFragmentManager(), "EmailInviteSendAlertFragment");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                isCollabFirst = false;
                markCollaborative(pack, false);
            }
            return null;
        }).show(getChildFragmentManager(), "ManageCollaborativePacksAlert");
    }

    /**
     * Only starts the request. Progress and the result come back through the updateCollaborative
     * observer in onCreateView.
     */
    public void markCollaborative(String pack, boolean isCollaborative) {
            collaboratorViewModel.markCollaborative(pack, isCollaborative, requireActivity());
    }

    /**
     * Posted with runOnUiThread so the observer can call it regardless of the thread.
     */
    private void hideProgress() {
        requireActivity().runOnUiThread(() -> progressBar.setVisibility(View.GONE));
    }

    /**
     * Container for ad views, found in onCreateView and cleared after a purchase.
     */
    FrameLayout mAdView;

    /**
     * Lets only the first load failure in each createNativeAds call trigger a list refresh. It is
     * reset at the start of every call.
     */
    Boolean onAdFailedToLoadFirstTime = false;

    /**
     * Premium users only get a list refresh. Otherwise one native ad is requested with the ad unit
     * id from resources. A loaded ad is added to CommunityFragment's shared nativeAds list, and
     * that whole list is handed to the adapter.
     */
    public void createNativeAds() {

        onAdFailedToLoadFirstTime = false;

        if (SharedPreferences.INSTANCE.isPremium(requireContext())) {
            adapter.notifyDataSetChanged();
        } else {

            AdLoader.Builder builder = new AdLoader.Builder(requireContext(), getString(R.string.nativeads));
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    Log.d("Create Frag", "CommunityScreen  - onNativeAdLoaded-> nativeAd: ");
                    // An ad can finish loading after the fragment has gone, so it is destroyed to
                    // release it instead of being added to a list no one shows.
                    if (isFragmentDead()) {
                        nativeAd.destroy();
                        return;
                    }
                    CommunityFragment.nativeAds.add(nativeAd);
                    adapter.addAds(CommunityFragment.nativeAds, recyclerView);
                    adapter.notifyDataSetChanged();
                }
            })
                    .withAdListener(new AdListener() {

                        // Ad clicks and impressions are reported as TikTok app events.
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_CLICK);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            TiktokEventLoggerKt.logTiktokEvent(EventName.IN_APP_AD_IMPR);

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d("Create Frag", "onAdFailedToLoad-> loadAdError: " + loadAdError);
                            // The refresh is posted to the RecyclerView so it runs on the UI
                            // thread, and it lets the adapter lay out without the ad.
                            if (!onAdFailedToLoadFirstTime) {
                                recyclerView.post(() -> {
                                    Log.d("Create Frag", "onAdFailedToLoad-> onAdFailedToLoadFirstTime: " + onAdFailedToLoadFirstTime);
                                    adapter.notifyDataSetChanged();
                                    onAdFailedToLoadFirstTime = true;
                                });
                            }

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build()
                    .loadAd(getAdRequest(getActivity()));
        }

    }

    /**
     * True if any one of these holds: the fragment is being removed, is detached, is not added, or
     * has no activity or view.
     */
    protected boolean isFragmentDead() {

        return isRemoving() || getActivity() == null || isDetached() || !isAdded() || getView() == null;
    }

    /**
     * With GDPR consent a plain request is built. Without it, or when activity is null, the AdMob
     * extra "npa" = "1" asks for non-personalized ads.
     */
    private AdRequest getAdRequest(Activity activity) {
        boolean isConsentGiven = false;
        if (activity != null) {
            isConsentGiven = SharedPreferences.INSTANCE.getIsConsentGivenGDPR(activity);
        }

        if (isConsentGiven) {
            return new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
    }
}
