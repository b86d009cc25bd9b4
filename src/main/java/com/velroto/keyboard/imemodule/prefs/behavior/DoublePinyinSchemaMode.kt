package com.velroto.keyboard.imemodule.prefs.behavior

/**
 * 双拼方案，名称即方案名（double_pinyin_<名称>）
 */
enum class DoublePinyinSchemaMode {
    ziguang, abc, flypy, mspy, sogou, natural
}
