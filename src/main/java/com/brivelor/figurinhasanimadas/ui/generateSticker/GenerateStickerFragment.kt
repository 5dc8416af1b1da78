// SKELETON: to be written
package com.brivelor.figurinhasanimadas.ui.generateSticker

import androidx.fragment.app.Fragment

class GenerateStickerFragment : Fragment()
