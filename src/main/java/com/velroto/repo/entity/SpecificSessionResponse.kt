/*
 * Pairs a success flag with a single required session object.
 */
package com.velroto.repo.entity

data class SpecificSessionResponse(
    val success: Boolean,
    val session: Sesssion

)
