/*
 * Serializable wrapper for a result code, message and payload of type T.
 */
package com.velroto.base.repo

import java.io.Serializable

data class BaseResponse<T>(
    val code: Int? = 0,
    val message: String? = "",
    val data: T
): Serializable
