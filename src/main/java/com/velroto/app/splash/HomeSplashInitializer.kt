/*
 * Splash initializer, marked with @Splash, whose init does no work for the activity.
 */
package com.velroto.app.splash

import androidx.appcompat.app.AppCompatActivity

import com.velroto.annotation.Splash
import com.velroto.base.view.splash.ISplashInitializer

@Splash
class HomeSplashInitializer : ISplashInitializer {
    override fun init(activity: AppCompatActivity) {
    }
}
