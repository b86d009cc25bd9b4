/*
 * A file-private lambda with no parameters whose body does nothing.
 */
package com.velroto.keyboard.imemodule.service

private val NoOpAction: () -> Unit = { }
