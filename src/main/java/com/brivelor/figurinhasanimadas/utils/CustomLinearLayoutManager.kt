package com.brivelor.figurinhasanimadas.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical list layout of the pack feeds.
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context)
