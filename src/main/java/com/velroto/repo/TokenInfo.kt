package com.velroto.repo

/**
 * Immutable pair of an access token and its token type, both required and non-null.
 */
data class TokenInfo(
    val access_token: String,
    val token_type: String
)
