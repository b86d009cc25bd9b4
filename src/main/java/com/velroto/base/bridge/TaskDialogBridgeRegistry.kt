/*
 * Holds the most recently registered bridge, volatile so other threads see it; get returns null
 * until register is called.
 */
package com.velroto.base.bridge

object TaskDialogBridgeRegistry {

    @Volatile
    private var bridge: TaskDialogBridge? = null

    fun register(impl: TaskDialogBridge) { bridge = impl }

    fun get(): TaskDialogBridge? = bridge
}
