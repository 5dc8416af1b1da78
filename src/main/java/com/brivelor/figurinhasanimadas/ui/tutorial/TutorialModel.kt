/*
 * Holds one tutorial page's title, description and icon asset file name.
 */
package com.brivelor.figurinhasanimadas.ui.tutorial

data class TutorialModel(
    val title: String,
    val description: String,
    val iconPathName: String
)
