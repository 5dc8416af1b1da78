package com.brivelor.figurinhasanimadas.utils

/**
 * The kind of sticker pack: still images or animated ones.
 */
enum class ChooseType {
    Static, Animated
}
