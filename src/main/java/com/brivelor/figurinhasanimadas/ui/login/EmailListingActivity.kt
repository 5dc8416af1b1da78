/*
 * Hosts a toolbar screen whose button opens the email invite dialog. onCreate installs the toolbar
 * as the support action bar and shows its up arrow, and onOptionsItemSelected turns that arrow
 * (android.R.id.home) into a back press.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ActivityEmailListingBinding

/**
 * Opens once a pack has become collaborative: its button asks for a friend's email and sends the
 * invitation to the pack of Links.inviteIdentifier (EmailInviteSendAlertFragment).
 */
class EmailListingActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEmailListingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailListingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.emailListingToolbar.title = getString(R.string.email_listing_toolbar_title)
        setSupportActionBar(binding.emailListingToolbar)
        // Not null here because setSupportActionBar ran just before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        binding.sendInviteBtn.setOnClickListener {
            // A new dialog instance is shown on each tap, tagged in supportFragmentManager.
            EmailInviteSendAlertFragment().show(supportFragmentManager, "EmailInviteSendAlertFragment")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }
}
