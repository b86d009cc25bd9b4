/*
 * API base URLs for the production, development and test hosts, with the versioned roots built on
 * the production host.
 */
package com.velroto.repo

const val PROD_BASE_URL = "https://api-host.example/"
const val DEV_BASE_URL = "https://dev.api-host.example/"
const val TEST_BASE_URL = "https://test-tunnel.example/"
const val BASE_URL = "${PROD_BASE_URL}api/v1/"
const val BASE_URL_V2 = "${PROD_BASE_URL}api/v2/"
const val BASE_URL_V3 = "${PROD_BASE_URL}api/v3/"
