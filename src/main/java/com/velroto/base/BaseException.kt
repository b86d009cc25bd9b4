/*
 * Exception that carries an optional numeric code, 0 by default, with its message.
 */
package com.velroto.base

class BaseException(val code: Int? = 0, msg: String) : Exception(msg)
