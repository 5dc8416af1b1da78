// Stand-in for Adapty's AdaptyError (the Adapty SDK is not served here).
package com.adapty.errors

class AdaptyError internal constructor(message: String) : Exception(message)
