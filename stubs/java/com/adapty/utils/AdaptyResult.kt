// Stand-in for Adapty's AdaptyResult (the Adapty SDK is not served here): what a request's callback
// receives, a value or an error.
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()
    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}
