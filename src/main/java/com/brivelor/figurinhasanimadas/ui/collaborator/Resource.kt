package com.brivelor.figurinhasanimadas.ui.collaborator

/**
 * The state of a request to the backend: under way, done with its data, or failed with a message.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String, data: T?): Resource<T> = Resource(Status.ERROR, data, message)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
