/*
 * Connects the restore_password layout to typed fields. inflate builds the view tree and
 * optionally attaches it to a parent, then passes the root to bind. bind finds four child views by
 * id and returns a binding holding them, or throws NullPointerException naming the first id whose
 * lookup returned null.
 */
package com.brivelor.figurinhasanimadas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivelor.figurinhasanimadas.R;

/**
 * The four view fields are final and set once in the private constructor, so they always point at
 * the views found by one bind call; the root stays private behind getRoot.
 */
public final class RestorePasswordBinding implements ViewBinding {
    public final TextView btnGotIt;
    public final ConstraintLayout clCollaborativePacks;
    private final ConstraintLayout rootView;
    public final TextView txtCheckEmail;
    public final TextView txtRestorePassword;

    private RestorePasswordBinding(ConstraintLayout rootView, TextView btnGotIt, ConstraintLayout clCollaborativePacks, TextView txtCheckEmail, TextView txtRestorePassword) {
        this.rootView = rootView;
        this.btnGotIt = btnGotIt;
        this.clCollaborativePacks = clCollaborativePacks;
        this.txtCheckEmail = txtCheckEmail;
        this.txtRestorePassword = txtRestorePassword;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static RestorePasswordBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the root is left detached and gets no parent layout params; the
        // caller adds getRoot() to the screen.
        return inflate(inflater, null, false);
    }

    public static RestorePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attach is always false here so that inflate returns the layout root itself, which bind
        // needs; attaching, when requested, is done by addView below.
        View root = inflater.inflate(R.layout.restore_password, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout whose descendants include all four ids. The root is cast
     * only at the final constructor call, after every lookup has succeeded.
     */
    public static RestorePasswordBinding bind(View rootView) {
        TextView txtRestorePassword;
        ConstraintLayout clCollaborativePacks;
        TextView txtCheckEmail;
        // The lookups run in a fixed nested order: btn_got_it, cl_collaborative_packs,
        // txt_check_email, txt_restore_password. The first one that returns null ends the search.
        TextView btnGotIt = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_got_it);
        if (btnGotIt != null) {
            ConstraintLayout clCollaborativePacks2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl_collaborative_packs);
            if (clCollaborativePacks2 != null) {
                TextView txtCheckEmail2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_check_email);
                if (txtCheckEmail2 != null) {
                    TextView txtRestorePassword2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_restore_password);
                    if (txtRestorePassword2 != null) {
                        clCollaborativePacks = clCollaborativePacks2;
                        txtCheckEmail = txtCheckEmail2;
                        txtRestorePassword = txtRestorePassword2;
                        // Reached only when all four views were found, so no field of the returned
                        // binding is null.
                        return new RestorePasswordBinding((ConstraintLayout) rootView, btnGotIt, clCollaborativePacks, txtCheckEmail, txtRestorePassword);
                    }
                    String resourceName = rootView.getResources().getResourceName(R.id.txt_restore_password);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
                String resourceName2 = rootView.getResources().getResourceName(R.id.txt_check_email);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
            }
            String resourceName3 = rootView.getResources().getResourceName(R.id.cl_collaborative_packs);
            // For example, if btn_got_it is found but cl_collaborative_packs is not, the error
            // names cl_collaborative_packs through getResourceName, and the two text views are
            // never looked up.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
        }
        String resourceName4 = rootView.getResources().getResourceName(R.id.btn_got_it);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
    }
}
