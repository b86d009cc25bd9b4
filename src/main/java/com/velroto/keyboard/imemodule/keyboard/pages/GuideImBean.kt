/*
 * Holds one message's text and an integer type, defaulting to empty text and -1.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

data class GuideImBean(
    val msg: String = "",
    val type: Int = -1
)
