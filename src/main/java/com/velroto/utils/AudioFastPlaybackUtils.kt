/*
 * Plays one audio clip at a time through a single shared MediaPlayer, from a file path, a Uri or a
 * raw resource. Every playAudio call first stops and releases the current player, then builds a
 * new one with the player's own looping turned off. Repeat play comes from the completion
 * listener, which posts a restart 500 ms later on the main thread, using whichever source was
 * saved. The player, the restart runnable, isLooping and the saved source fields are shared by all
 * methods and are cleared together in releaseMediaPlayer. Get the object through getInstance;
 * release() also drops the shared instance.
 */
package com.velroto.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.io.IOException
import kotlin.jvm.JvmStatic

/**
 * 正常播放音频（播放完成后释放 MediaPlayer）
 *
 * 提供两种播放模式：
 * 1. 普通模式：播放完成后释放资源，适用于一次性播放
 * 2. 循环模式：在完成监听器中延迟后重新播放
 *
 * 支持的功能：
 * - 播放音频（Uri、文件路径或资源 ID）
 * - 播放控制（暂停、恢复、停止）
 * - 循环播放
 * - 播放状态查询
 * - 进度控制
 *
 * 单例模式
 */
class AudioFastPlaybackUtils private constructor() {

    /**
     * This is null between plays, and every control method checks it, so calls made while idle do
     * nothing or return 0 or false.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var currentPath: String? = null
    /**
     * The handler is bound to the main looper, so loop restarts run on the main thread whichever
     * thread started playback.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var loopRunnable: Runnable? = null
    /**
     * This is the requested repeat state, separate from the player's own property. The restart
     * runnable reads it when it fires, so clearing it during the 500 ms delay stops the repeat.
     */
    private var isLooping = false
    /**
     * At most one saved source is set at a time. A restart tries the file path first, then the
     * Uri, then the context with its resource id.
     */
    private var savedUri: Uri? = null
    private var savedFilePath: String? = null
    private var savedContext: Context? = null
    private var savedResId: Int? = null

    companion object {
        private const val TAG = "AudioFastPlaybackUtils"

        /**
         * 单例实例
         */
        @Volatile
        private var instance: AudioFastPlaybackUtils? = null

        @JvmStatic
        fun getInstance(): AudioFastPlaybackUtils {
            return instance ?: synchronized(this) {
                // Double-checked locking: the second null check inside the lock keeps two threads
                // that both saw null from each building an instance.
                instance ?: AudioFastPlaybackUtils().also { instance = it }
            }
        }
    }

    /**
     * 播放音频文件（使用文件路径）
     *
     * @param filePath 音频文件路径
     * @param looping 是否循环播放
     * @return 是否成功开始播放
     */
    @JvmOverloads
    fun playAudio(filePath: String, looping: Boolean = false): Boolean {
        // Both checks run before stopAudio, so a rejected path leaves the current audio playing.
        if (filePath.isEmpty()) {
            Log.e(TAG, "文件路径为空")
            return false
        }

        val file = File(filePath)
        if (!file.exists()) {
            Log.e(TAG, "文件不存在: $filePath")
            return false
        }

        // 保存文件路径用于循环播放
        if (looping) {
            // The Uri overload calls stopAudio, which clears these fields, and then saves the Uri
            // instead. A looped file therefore restarts through its file Uri.
            savedFilePath = filePath
            savedUri = null
            savedContext = null
            savedResId = null
        }

        val uri = Uri.fromFile(file)
        return playAudio(uri, looping)
    }

    /**
     * 播放音频文件（使用 Uri）
     *
     * @param uri 音频文件 Uri
     * @param looping 是否循环播放
     * @return 是否成功开始播放
     */
    @JvmOverloads
    fun playAudio(uri: Uri, looping: Boolean = false): Boolean {
        // Any exception from stopping, preparing or starting falls to the catch blocks, which
        // release the partial player and return false.
        return try {
            // 停止并释放当前播放的音频
            stopAudio()

            // 保存 Uri 用于循环播放
            if (looping) {
                savedUri = uri
                savedFilePath = null
                savedContext = null
                savedResId = null
            }

            // 创建新的 MediaPlayer 实例（总是使用普通模式）
            mediaPlayer = MediaPlayer().apply {
                // Inside apply the receiver is the MediaPlayer, so isLooping here is the player's
                // property, not the field. prepare() blocks until the source is ready.
                setDataSource(uri.toString())
                isLooping = false
                prepare()
                start()
            }

            isLooping = looping
            currentPath = uri.toString()

            // 设置完成监听器（循环模式下继续播放）
            mediaPlayer?.setOnCompletionListener {
                // The captured argument picks the branch, while the runnable still rechecks the
                // field.
                if (looping) {
                    // 延迟 500ms 后重新播放
                    loopRunnable = Runnable {
                        if (isLooping) {
                            // Example: a looped Uri call leaves savedUri set and the other sources
                            // null. The chain then reaches playAudio(u, true), which starts a
                            // fresh player and registers this listener again.
                            savedFilePath?.let { filePath ->
                                playAudio(filePath, looping = true)
                            } ?: run {
                                savedUri?.let { u ->
                                    playAudio(u, looping = true)
                                } ?: run {
                                    // 资源播放的循环处理
                                    savedContext?.let { ctx ->
                                        savedResId?.let { resId ->
                                            playAudio(ctx, resId, looping = true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The reference is kept so that stopAudio and releaseMediaPlayer can remove a
                    // pending restart.
                    handler.postDelayed(loopRunnable!!, 500)
                } else {
                    // A non-looping clip frees its player on completion, so isPlaying and
                    // getDuration then give false and 0.
                    releaseMediaPlayer()
                }
            }

            // Returning false marks the error as unhandled. If the completion listener then runs,
            // isLooping has already been cleared, so any posted restart does nothing.
            mediaPlayer?.setOnErrorListener { _, what, extra ->
                Log.e(TAG, "播放错误: what=$what, extra=$extra")
                releaseMediaPlayer()
                false
            }

            Log.d(TAG, "开始播放音频: $uri, 循环播放: $looping")
            true
        } catch (e: IOException) {
            Log.e(TAG, "播放音频失败", e)
            releaseMediaPlayer()
            false
        } catch (e: Exception) {
            Log.e(TAG, "播放音频异常", e)
            releaseMediaPlayer()
            false
        }
    }

    /**
     * 播放音频资源
     *
     * @param context Context
     * @param resId 资源 ID
     * @param looping 是否循环播放
     * @return 是否成功开始播放
     */
    @JvmOverloads
    fun playAudio(context: Context, resId: Int, looping: Boolean = true): Boolean {
        // Unlike the other overloads, looping defaults to true here.
        return try {
            // 停止并释放当前播放的音频
            stopAudio()

            // 保存 Context 和 resId 用于循环播放
            if (looping) {
                savedContext = context
                savedResId = resId
                savedUri = null
                savedFilePath = null
            }

            // 创建新的 MediaPlayer 实例（总是使用普通模式）
            mediaPlayer = MediaPlayer.create(context, resId).apply {
                // MediaPlayer.create returns a player that is already prepared, so start follows
                // directly.
                isLooping = false
                start()
            }

            isLooping = looping
            currentPath = "res://$resId"

            // 设置完成监听器（循环模式下继续播放）
            mediaPlayer?.setOnCompletionListener {
                if (looping) {
                    // 延迟 500ms 后重新播放
                    loopRunnable = Runnable {
                        if (isLooping) {
                            savedFilePath?.let { filePath ->
                                playAudio(filePath, looping = true)
                            } ?: run {
                                savedUri?.let { uri ->
                                    playAudio(uri, looping = true)
                                } ?: run {
                                    savedContext?.let { ctx ->
                                        savedResId?.let { resId ->
                                            playAudio(ctx, resId, looping = true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    handler.postDelayed(loopRunnable!!, 500)
                } else {
                    releaseMediaPlayer()
                }
            }

            mediaPlayer?.setOnErrorListener { _, what, extra ->
                Log.e(TAG, "播放错误: what=$what, extra=$extra")
                releaseMediaPlayer()
                false
            }

            Log.d(TAG, "开始播放音频资源: $resId, 循环播放: $looping")
            true
        } catch (e: Exception) {
            Log.e(TAG, "播放音频资源失败", e)
            releaseMediaPlayer()
            false
        }
    }

    /**
     * 暂停播放
     */
    fun pauseAudio() {
        // Pausing happens only while playing. Errors from the player's state are logged and
        // swallowed.
        try {
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.pause()
                    Log.d(TAG, "暂停播放音频")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "暂停播放音频异常", e)
        }
    }

    /**
     * 恢复播放
     */
    fun resumeAudio() {
        try {
            mediaPlayer?.let { player ->
                if (!player.isPlaying) {
                    player.start()
                    Log.d(TAG, "恢复播放音频")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复播放音频异常", e)
        }
    }

    /**
     * 设置是否循环播放
     *
     * @param looping 是否循环播放
     */
    fun setLooping(looping: Boolean) {
        try {
            // This also sets the player's own looping, so with true the player repeats by itself
            // rather than through the 500 ms restart. With no player, the call changes nothing.
            mediaPlayer?.let { player ->
                player.isLooping = looping
                isLooping = looping
                Log.d(TAG, "设置循环播放: $looping")
            }
        } catch (e: Exception) {
            Log.e(TAG, "设置循环播放异常", e)
        }
    }

    /**
     * 检查是否正在播放
     *
     * @return 是否正在播放
     */
    fun isPlaying(): Boolean {
        return try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 检查是否设置了循环播放（注意：这是设置状态，不是 MediaPlayer 的 isLooping 属性）
     *
     * @return 是否设置了循环播放
     */
    fun isLooping(): Boolean {
        // This returns the field, which releaseMediaPlayer resets, so it reads false after a stop
        // or after a non-looping clip ends.
        return isLooping
    }

    /**
     * 获取当前播放位置（毫秒）
     *
     * @return 当前播放位置，如果未播放则返回 0
     */
    fun getCurrentPosition(): Int {
        return try {
            mediaPlayer?.currentPosition ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 获取总时长（毫秒）
     *
     * @return 总时长，如果未播放则返回 0
     */
    fun getDuration(): Int {
        return try {
            mediaPlayer?.duration ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 设置播放位置（毫秒）
     *
     * @param msec 播放位置（毫秒）
     */
    fun seekTo(msec: Int) {
        try {
            mediaPlayer?.seekTo(msec)
        } catch (e: Exception) {
            Log.e(TAG, "设置播放位置异常", e)
        }
    }

    /**
     * 停止播放并释放 MediaPlayer
     */
    fun stopAudio() {
        try {
            // 移除循环回调
            loopRunnable?.let {
                handler.removeCallbacks(it)
            }
            loopRunnable = null

            // The player is stopped only while playing; a paused or finished player goes straight
            // to release.
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                }
            }
            releaseMediaPlayer()
            Log.d(TAG, "停止播放音频")
        } catch (e: Exception) {
            Log.e(TAG, "停止播放音频异常", e)
        }
    }

    /**
     * 释放 MediaPlayer 资源
     */
    private fun releaseMediaPlayer() {
        try {
            // 移除循环回调
            loopRunnable?.let {
                handler.removeCallbacks(it)
            }
            loopRunnable = null

            // The saved sources and isLooping are cleared along with the player, so loop state
            // never outlives the player it belongs to.
            mediaPlayer?.release()
            mediaPlayer = null
            currentPath = null
            isLooping = false
            savedUri = null
            savedFilePath = null
            savedContext = null
            savedResId = null
        } catch (e: Exception) {
            Log.e(TAG, "释放 MediaPlayer 异常", e)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        stopAudio()
        // The next getInstance call builds a new object. Callers still holding the old reference
        // keep using the old one.
        instance = null
    }
}
