/*
 * Holds a constructor reference that builds a new HelloMessage on each call.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

private val HelloMessageFactory = ::HelloMessage
