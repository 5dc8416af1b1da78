package com.brivelor.figurinhasanimadas.ui.login

/**
 * The backend's answer to a request: a message, or an error text.
 */
data class ApiResponse(
    val message: String = "",
    val error: String = ""
)
