// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.login

import androidx.fragment.app.DialogFragment

class EmailInviteSendAlertFragment : DialogFragment()
