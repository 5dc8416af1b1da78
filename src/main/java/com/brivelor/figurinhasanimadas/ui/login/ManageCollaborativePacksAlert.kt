/*
 * A dialog with two actions for a collaborative pack. The buttons pass an option code to the
 * caller's action and then close the dialog: 1 for adding more friends, 0 for converting the pack
 * to non-collaborative. The caller decides what each code does. The close icon, like back or a
 * touch outside, dismisses without calling the action.
 */
package com.brivelor.figurinhasanimadas.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.brivelor.figurinhasanimadas.R
import com.brivelor.figurinhasanimadas.databinding.ManageCollaborativePacksAlertBinding

class ManageCollaborativePacksAlert(private val clickFunction: (opt: Int) -> Unit = {}) : DialogFragment() {

    private var _binding: ManageCollaborativePacksAlertBinding? = null
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored after its screen was recreated no longer has the action its screen
        // gave it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ManageCollaborativePacksAlertBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Allows back or a touch outside to close the dialog; in that case clickFunction is not
        // called.
        isCancelable = true

        binding.closeImgIcon.setOnClickListener {
            dismiss()
        }


        binding.btnAddMoreFriends.setOnClickListener {
            // The callback runs before dismiss, so the caller acts while this dialog is still
            // attached.
            clickFunction(1)
            dismiss()
        }


        binding.btnConvertToNonCollaborative.setOnClickListener {
            // Option 0 is the only other code this dialog sends.
            clickFunction(0)
            dismiss()
        }
    }


    override fun getTheme(): Int = R.style.DialogTheme

}
