package com.brivelor.figurinhasanimadas.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.brivelor.figurinhasanimadas.R;
import com.brivelor.figurinhasanimadas.databinding.ActivityInicialBinding;
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaborativeFlagChangedEvent;
import com.brivelor.figurinhasanimadas.ui.community.CommunityFragment;
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment;
import com.brivelor.figurinhasanimadas.ui.login.CollaborativePacksPremiumUsersAlert;
import com.brivelor.figurinhasanimadas.ui.login.JoinCollaborativePackAlert;
import com.brivelor.figurinhasanimadas.ui.paywall.PaywallUi;
import com.brivelor.figurinhasanimadas.utils.Constants;
import com.brivelor.figurinhasanimadas.utils.Links;
import com.brivelor.figurinhasanimadas.utils.MyConstants;
import com.brivelor.figurinhasanimadas.utils.SharedPreferences;
import com.brivelor.figurinhasanimadas.utils.StoragePermissions;
import com.brivelor.figurinhasanimadas.utils.Utils;
import com.brivelor.figurinhasanimadas.utils.UtilsKt;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The home screen: a pager with the community packs (page 0) and the user's own packs (page 1),
 * a bottom bar to switch between them, and the create button. On page 0 the header's button
 * switches to the user's collaborative packs and back; at start a logged-in user is offered an
 * invitation to a collaborative pack that waits for them.
 */
public class MainActivity extends AppCompatActivity {

    public static ActivityInicialBinding binding;
    public static List<Fragment> pagerFragments = new ArrayList<>();
    /**
     * Set by the screens that change the packs; CreateFragment reloads its list and clears it.
     */
    public static boolean reload = false;
    public static String Cookie;
    public static String js = "";
    /**
     * True on the first run, until the tutorial has been opened.
     */
    public static boolean isFirstOpen = false;
    /**
     * The header's button that switches the community page between the community's packs and the
     * user's collaborative packs (CollaborativeFlagChangedEvent); true while those show.
     */
    private TextView collaborativeButton;
    private boolean showingCollaborative = false;
    private ActivityInicialBinding ownBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInicialBinding.inflate(getLayoutInflater());
        ownBinding = binding;
        setContentView(binding.getRoot());
        collaborativeButton = findViewById(R.id.txt_collaborative_packs);
        collaborativeButton.setOnClickListener(v -> showCollaborativePacks(!showingCollaborative));

        pagerFragments = new ArrayList<>();
        pagerFragments.add(restoredPage(0, new CommunityFragment()));
        pagerFragments.add(restoredPage(1, new CreateFragment()));
        binding.container.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return pagerFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return pagerFragments.size();
            }
        });
        binding.container.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        binding.communityBtn.setOnClickListener(v -> showPage(0));
        binding.profileBtn.setOnClickListener(v -> showPage(1));
        binding.settings.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        binding.back.setOnClickListener(v -> onBackPressed());
        // The create button starts the pack flow of CreateFragment, which reads handleClick "1".
        binding.floatingActionButton.setOnClickListener(v -> {
            hideTooltip();
            Constants.handleClick = "1";
            binding.container.setCurrentItem(1, true);
            CreateFragment createFragment = (CreateFragment) pagerFragments.get(1);
            if (createFragment.fab != null) {
                createFragment.fab.performClick();
            }
        });
        binding.tooltip.setOnClickListener(v -> hideTooltip());
        if (PaywallUi.Companion.getTooltipEligible() && SharedPreferences.INSTANCE.canShowTooltip(this)) {
            binding.tooltip.setVisibility(View.VISIBLE);
        }
        selectTab(binding.container.getCurrentItem());
        checkInvitations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding = ownBinding;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null && binding.getRoot().getContext() == this) {
            binding = null;
        }
    }

    /** The pager's page restored by the FragmentStateAdapter after a recreation, else the new one. */
    private Fragment restoredPage(int position, Fragment fresh) {
        Fragment page = getSupportFragmentManager().findFragmentByTag("f" + position);
        return page != null ? page : fresh;
    }

    private void showCollaborativePacks(boolean show) {
        showingCollaborative = show;
        EventBus.getDefault().post(new CollaborativeFlagChangedEvent(show));
        selectTab(binding.container.getCurrentItem());
    }

    /**
     * A logged-in user is offered the first invitation to a collaborative pack that waits for them
     * on the backend (JOIN_COLLABORATIVE_PACK_INVITE_URL), with the inviter's email.
     */
    private void checkInvitations() {
        if (Links.session.isEmpty()) {
            return;
        }
        Request request = new Request.Builder()
                .url(UtilsKt.JOIN_COLLABORATIVE_PACK_INVITE_URL + "?session=" + Links.session)
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    JSONArray invitations = new JSONArray(body);
                    if (invitations.length() > 0) {
                        JSONObject invitation = invitations.getJSONObject(0);
                        runOnUiThread(() -> offerInvitation(invitation));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void offerInvitation(JSONObject invitation) {
        if (isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        JoinCollaborativePackAlert[] alert = new JoinCollaborativePackAlert[1];
        alert[0] = new JoinCollaborativePackAlert(() -> {
            joinPack(invitation, alert[0]);
            return Unit.INSTANCE;
        });
        Bundle arguments = new Bundle();
        arguments.putString("inviter", invitation.optString("inviter"));
        alert[0].setArguments(arguments);
        alert[0].show(getSupportFragmentManager(), "JoinCollaborativePackAlert");
    }

    /**
     * Collaborative packs are for premium users: an unpaid user gets the premium alert, whose
     * button opens the paywall. Otherwise the invitation is accepted, and once joined the community
     * page shows the collaborative packs.
     */
    private void joinPack(JSONObject invitation, DialogFragment alert) {
        if (!SharedPreferences.INSTANCE.isPremium(this)) {
            new CollaborativePacksPremiumUsersAlert(() -> {
                Intent intent = new Intent(this, PaywallUi.class);
                intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_DEFAULT());
                intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
                startActivity(intent);
                return Unit.INSTANCE;
            }).show(getSupportFragmentManager(), "CollaborativePacksPremiumUsersAlert");
            return;
        }
        Request request = new Request.Builder()
                .url(UtilsKt.JOIN_COLLABORATIVE_PACK_INVITE_URL)
                .post(new FormBody.Builder()
                        .add("session", Links.session)
                        .add("id", invitation.optString("id"))
                        .build())
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                runOnUiThread(() -> joined(alert, false));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean successful = response.isSuccessful();
                response.close();
                runOnUiThread(() -> joined(alert, successful));
            }
        });
    }

    private void joined(DialogFragment alert, boolean successful) {
        alert.dismissAllowingStateLoss();
        if (binding == null) {
            return;
        }
        if (successful) {
            binding.container.setCurrentItem(0, true);
            showCollaborativePacks(true);
        } else {
            Utils.msgUp(getString(R.string.falha_info), "Oops...", this);
        }
    }

    private void hideTooltip() {
        if (binding.tooltip.getVisibility() == View.VISIBLE) {
            binding.tooltip.setVisibility(View.GONE);
            SharedPreferences.INSTANCE.setTooltipShown(this);
        }
    }

    private void selectTab(int position) {
        int selected = ContextCompat.getColor(this, R.color.dark_green);
        int other = ContextCompat.getColor(this, R.color.black);
        binding.homeTv.setTextColor(position == 0 ? selected : other);
        binding.profileTv.setTextColor(position == 1 ? selected : other);
        binding.homeIc.setAlpha(position == 0 ? 1f : 0.4f);
        binding.profileIc.setAlpha(position == 1 ? 1f : 0.4f);
        binding.title.setText(position == 1 ? R.string.my_stickers : showingCollaborative ? R.string.collaborative : R.string.community);
        collaborativeButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        collaborativeButton.setText(showingCollaborative ? R.string.community : R.string.collaborative);
    }

    /** The "Add" button of the community page's and My packs' rows (item_lista's android:onClick). */
    public void SetAdd(View view) {
        SearchActivity.add(view, this);
    }

    /**
     * Called by CalldoradoPermissions while the permission layout shows: its button asks for the
     * gallery permissions and then shows the home layout.
     */
    public void handlePermissionsClick() {
        binding.permissionLayout.btnContinuePer.setOnClickListener(v ->
                StoragePermissions.INSTANCE.allPermissions(this, granted -> {
                    if (granted) {
                        binding.permissionLayout.getRoot().setVisibility(View.GONE);
                        binding.homeLayout.setVisibility(View.VISIBLE);
                    }
                    return null;
                }));
    }

    /**
     * Called by CalldoradoPermissions once the permissions are granted: non-premium users see the
     * onboarding paywall.
     */
    public void openOnBoardingPaywall() {
        if (!SharedPreferences.INSTANCE.isPremium(this)) {
            Intent intent = new Intent(this, PaywallUi.class);
            intent.putExtra(MyConstants.INSTANCE.getPAYWALL_TYPE(), MyConstants.INSTANCE.getPLACEMENT_ONBOARDING());
            intent.putExtra(PaywallUi.Companion.getWHERE(), PaywallUi.Companion.getSETTING());
            startActivity(intent);
        }
    }

    /** A bottom bar tab: closes what fragment_container holds, then shows the tab's page. */
    private void showPage(int position) {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            closePushedScreens();
        }
        binding.container.setCurrentItem(position, true);
    }

    /**
     * Back first closes a screen pushed into fragment_container (the AI sticker generator, then its
     * result on top of it); closing the last one gives the home screen back its state.
     */
    @Override
    public void onBackPressed() {
        int entries = getSupportFragmentManager().getBackStackEntryCount();
        if (entries > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (entries == 1) {
            closePushedScreens();
        } else {
            super.onBackPressed();
        }
    }

    /** Closes every screen pushed into fragment_container and gives the home screen back its state. */
    private void closePushedScreens() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        binding.container.setVisibility(View.VISIBLE);
        binding.fragmentContainer.setVisibility(View.GONE);
        binding.back.setVisibility(View.GONE);
        binding.settings.setVisibility(View.VISIBLE);
        binding.floatingActionButton.setVisibility(View.VISIBLE);
        binding.title.setTextColor(ContextCompat.getColor(this, R.color.black));
        selectTab(binding.container.getCurrentItem());
    }
}
