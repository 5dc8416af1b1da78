/*
 * Base for billing products that copies the id, full details and title from a Play Billing
 * ProductDetails.
 */
package com.brivelor.figurinhasanimadas.quimera

import com.android.billingclient.api.ProductDetails

abstract class ProductItem(productDetails: ProductDetails) {
    val sku = productDetails.productId
    val productDetails = productDetails
    val title = productDetails.title
}
