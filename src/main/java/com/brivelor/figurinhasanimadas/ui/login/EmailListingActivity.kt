// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.login

import androidx.appcompat.app.AppCompatActivity

class EmailListingActivity : AppCompatActivity()
