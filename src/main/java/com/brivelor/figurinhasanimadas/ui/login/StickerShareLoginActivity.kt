/*
 * Shows a login button that opens LoginAlertFragment to collect an email, then asks
 * CollaboratorViewModel to mark the pack named by the "pack" intent extra as collaborative. The
 * activity observes updateCollaborative. LOADING shows a blocking progress dialog. SUCCESS records
 * the result through Manager and CreateFragment.adapter, then opens EmailListingActivity. ERROR
 * shows a toast. The observer expects LOADING to arrive before SUCCESS or ERROR, because
 * hideProgress can only dismiss a dialog that showProgress has already created.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.ui.collaborator.CollabResponse
import com.brivelor.figurinhasanimadas.ui.collaborator.CollaboratorViewModel
import com.brivelor.figurinhasanimadas.ui.collaborator.Resource
import com.brivelor.figurinhasanimadas.ui.collaborator.Status
import com.brivelor.figurinhasanimadas.ui.create.CreateFragment
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import com.brivelor.figurinhasanimadas.utils.manager.Manager

class StickerShareLoginActivity: AppCompatActivity() {

    /**
     * Created in showProgress and dismissed in hideProgress; being lateinit, reading it before
     * showProgress has run throws UninitializedPropertyAccessException.
     */
    lateinit var progress: ProgressDialog

    /**
     * Assigned in onCreate and later read with !!, so markCollaborative must not be called before
     * onCreate.
     */
    var collaboratorViewModel: CollaboratorViewModel? = null

    lateinit var loginButton: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sticker_share_activity_login)
        val loginToolbar = findViewById<Toolbar>(R.id.login_toolbar)
        loginToolbar.title = getString(R.string.sticker_share_login_toolbar_title)
        setSupportActionBar(loginToolbar)
        // setSupportActionBar has just installed the toolbar, so supportActionBar is non-null
        // here; the up arrow is handled in onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        collaboratorViewModel = ViewModelProvider(this).get(CollaboratorViewModel::class.java)
        loginButton = findViewById(R.id.login_btn)
        loginButton.setOnClickListener {
            // The lambda runs with the email entered in the dialog; the stored email is written
            // before the request starts.
            val loginAlertFragment = LoginAlertFragment { email: String ->
                SharedPreferences.storeUserEmail(email, this)
                // Disabled so it cannot start a second request; the observer turns it back on for
                // every status it receives, including LOADING.
                loginButton.isEnabled = false
                // The extra may be absent, in which case null is passed on unchanged.
                markCollaborative(intent.getStringExtra("pack"), true)
            }
            loginAlertFragment.show(supportFragmentManager, "LoginDialogFragment")
        }
        // Bound to this activity's lifecycle, so results are delivered only while the activity is
        // started and stop after it is destroyed.
        collaboratorViewModel!!.updateCollaborative.observe(
            this
        ) { (status, response, message): Resource<CollabResponse> ->
            loginButton.isEnabled = true
            when (status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // The identifier comes from Links.inviteIdentifier, not from the "pack" extra
                    // that was sent in the request.
                    val identifier = Links.inviteIdentifier
                    // SUCCESS is expected to carry a non-null response; its isCollaborative flag
                    // decides both the Manager call and the flag passed to the adapter.
                    if (response!!.isCollaborative) {
                        Manager.makePackCollaborative(identifier, this)
                        CreateFragment.adapter.updateCollaborativeList(identifier, true)
                    } else {
                        Manager.makePackNonCollaborative(identifier, this)
                        CreateFragment.adapter.updateCollaborativeList(identifier, false)
                    }
                    val intent = Intent(this, EmailListingActivity::class.java)
                    startActivity(intent)
                    // Finishing removes this screen, so going back from the email list skips it.
                    finish()
                }
                Status.ERROR -> {
                    hideProgress()
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    fun markCollaborative(identifier: String?, isCollaborative: Boolean) {
        collaboratorViewModel!!.markCollaborative(identifier, isCollaborative, this)
    }

    private fun hideProgress() {
        // Dialogs must be touched on the main thread, so both dialog helpers post their work
        // through runOnUiThread.
        runOnUiThread { progress.dismiss() }
    }

    private fun showProgress() {
        runOnUiThread {
            // A new dialog is built for each LOADING and replaces the previous reference.
            // setCancelable(false) keeps the user from dismissing it by hand.
            progress = ProgressDialog(this, R.style.MyAlertDialogStyle)
            progress.setMessage(resources.getString(R.string.making_pack_collaborative))
            progress.setCancelable(false)
            progress.show()
        }
    }

    /**
     * Returns true for every item, so all menu selections count as handled; only the home (up)
     * item triggers back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
