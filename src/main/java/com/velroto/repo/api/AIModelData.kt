/*
 * Immutable record of a file URL, prompt version and LLM name, printed readably by toString.
 */
package com.velroto.repo.api

data class AIModelData(
    val fileUrl: String,
    val promptVersion: String,
    val llmName: String
) {
    override fun toString(): String {
        return "AIModelData(fileUrl='$fileUrl', promptVersion='$promptVersion', llmName='$llmName')"
    }
}
