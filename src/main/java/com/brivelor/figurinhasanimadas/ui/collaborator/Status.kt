package com.brivelor.figurinhasanimadas.ui.collaborator

enum class Status {
    SUCCESS, ERROR, LOADING
}
