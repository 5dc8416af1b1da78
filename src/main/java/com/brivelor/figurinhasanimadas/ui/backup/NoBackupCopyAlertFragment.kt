// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.backup

import androidx.fragment.app.DialogFragment

class NoBackupCopyAlertFragment : DialogFragment()
