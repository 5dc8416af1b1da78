// Stand-in for Adapty's AdaptyProductDiscountPhase (the Adapty SDK is not served here): only the
// payment modes of an introductory phase.
package com.adapty.models

class AdaptyProductDiscountPhase private constructor() {
    enum class PaymentMode {
        FREE_TRIAL,
        PAY_AS_YOU_GO,
    }
}
