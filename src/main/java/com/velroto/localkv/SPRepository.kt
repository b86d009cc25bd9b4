package com.velroto.localkv

import com.tencent.mmkv.MMKV

/**
 * 本地KV存储入口（MMKV），MMKV.initialize 在 repo.ApplicationImp 中完成
 */
class SPRepository private constructor() {

    // 默认的 MMKV 实例
    val default: MMKV? by lazy { MMKV.defaultMMKV() }

    companion object {
        @get:JvmName("instance")
        val instance: SPRepository by lazy { SPRepository() }

        fun getInstance(): SPRepository = instance
    }
}
