/*
 * Each of the three buttons ends by dismissing this dialog. The two copy buttons first show a
 * BackupProgressFragment, passing an isUpload flag: true to create a copy, false to download one.
 * Log out instead removes dados.json from the app's files directory and clears the session state
 * held in Links and the stored session id.
 */
package com.brivelor.figurinhasanimadas.ui.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.BackupTypeFragmentBinding
import com.brivelor.figurinhasanimadas.utils.Links
import com.brivelor.figurinhasanimadas.utils.SharedPreferences
import java.io.File

/**
 * What to do with the logged-in account's backup: create a copy (BackupProgressFragment uploads),
 * download the copy (it replaces the local packs), or log out (the session is forgotten).
 */
class BackupTypeFragment : DialogFragment() {

    private var _binding: BackupTypeFragmentBinding? = null
    /**
     * Throws if read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = BackupTypeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCreateBackupCopy.setOnClickListener {
            showProgress(true)
        }

        binding.btnDownloadBackupCopy.setOnClickListener {
            showProgress(false)
        }

        binding.btnLogOut.setOnClickListener {
            // Removes the local dados.json file, then clears the login flag, the token and the
            // session in memory and in storage.
            File(requireContext().filesDir, "dados.json").delete()
            Links.logado = false
            Links.tokenId = ""
            Links.session = ""
            SharedPreferences.storeSessionId("", requireContext())
            Toast.makeText(
                requireContext(),
                getString(R.string.backup_type_log_out_successful),
                Toast.LENGTH_SHORT
            ).show()
            dismiss()
        }
    }

    private fun showProgress(isUpload: Boolean) {
        // Shown on the activity's fragment manager, not this dialog's, so it outlives the dismiss
        // that follows.
        BackupProgressFragment().apply { arguments = bundleOf("isUpload" to isUpload) }
            .show(requireActivity().supportFragmentManager, "BackupProgressFragment")
        dismiss()
    }

    /**
     * Every instance of this dialog uses the app's DialogTheme style.
     */
    override fun getTheme(): Int = R.style.DialogTheme
}
