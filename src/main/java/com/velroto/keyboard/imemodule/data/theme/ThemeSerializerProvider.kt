/*
 * On invoke, returns a kotlinx.serialization sealed-class serializer for Theme, with Theme.Custom
 * as its only registered subclass, cast to KSerializer<Any>.
 */
package com.velroto.keyboard.imemodule.data.theme

import kotlin.jvm.internal.Lambda

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

// Builds the polymorphic serializer for the sealed Theme hierarchy.
internal object ThemeSerializerProvider : Lambda<KSerializer<Any>>(0), () -> KSerializer<Any> {
    /**
     * subclasses and subclassSerializers pair up by index, so each added subclass needs its
     * serializer at the same position.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): KSerializer<Any> =
        SealedClassSerializer(
            serialName = "com.velroto.keyboard.imemodule.data.theme.Theme",
            baseClass = Theme::class,
            subclasses =
                arrayOf(
                    Theme.Custom::class,
                ),
            subclassSerializers =
                arrayOf(
                    Theme.Custom.serializer(),
                ),
        ) as KSerializer<Any>
}
