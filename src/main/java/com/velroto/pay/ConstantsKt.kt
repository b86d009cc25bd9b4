/*
 * Declares the compile-time constant WX_APP_ID, which Java sees as a static field of ConstantsKt.
 */
@file:JvmName("ConstantsKt")

package com.velroto.pay

const val WX_APP_ID = "YOUR_WX_APP_ID"
