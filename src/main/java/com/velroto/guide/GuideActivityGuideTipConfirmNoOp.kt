/*
 * A confirm action that does nothing when invoked, for places that require a () -> Unit.
 */
package com.velroto.guide

internal object GuideActivityGuideTipConfirmNoOp : () -> Unit {
    override fun invoke() {

    }
}
