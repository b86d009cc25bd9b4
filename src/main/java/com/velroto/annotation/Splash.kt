/*
 * Marker annotation for classes, kept at runtime so reflection can detect it.
 */
package com.velroto.annotation

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Splash
