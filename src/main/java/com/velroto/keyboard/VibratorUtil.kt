package com.velroto.keyboard

// 按键震动（设置中开启震动时）

import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.content.ContextCompat
import com.velroto.repo.SPHolder

@Suppress("DEPRECATION")
fun Context.startVibrator() {
    if (SPHolder.isVibrateEnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = ContextCompat.getSystemService(
                this,
                VibratorManager::class.java,
            ) as VibratorManager
            val combinedVibration =
                CombinedVibration.createParallel(
                    VibrationEffect.createOneShot(
                        20,
                        VibrationEffect.DEFAULT_AMPLITUDE,
                    ),
                )
            vibratorManager.vibrate(combinedVibration)
        } else {
            val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createOneShot(
                        20,
                        VibrationEffect.DEFAULT_AMPLITUDE,
                    ),
                )
            } else {
                vibrator.vibrate(20)
            }
        }
    }
}
