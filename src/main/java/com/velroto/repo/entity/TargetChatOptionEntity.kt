/*
 * A chat option's text with guide and skip flags, both false unless set.
 */
package com.velroto.repo.entity

data class TargetChatOptionEntity(
    val optionText: String,
    val isGuide: Boolean = false,
    val isSkip: Boolean = false,
)
