package com.brivelor.figurinhasanimadas.ui.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.CreateBackupCopyBinding

/**
 * Shown when a download finds no backup on the server. Its button makes one: it opens
 * BackupProgressFragment for an upload.
 */
class NoBackupCopyAlertFragment : DialogFragment() {

    private var _binding: CreateBackupCopyBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CreateBackupCopyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.deleteImgIcon.setOnClickListener {
            dismiss()
        }

        binding.btnCreateBackupCopy.setOnClickListener {
            BackupProgressFragment().apply { arguments = bundleOf("isUpload" to true) }
                .show(requireActivity().supportFragmentManager, "BackupProgressFragment")
            dismiss()
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme
}
