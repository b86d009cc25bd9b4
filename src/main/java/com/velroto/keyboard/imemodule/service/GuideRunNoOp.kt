/*
 * A file-private lambda with no parameters that does nothing.
 */
package com.velroto.keyboard.imemodule.service

private val GuideRunNoOp: () -> Unit = { }
