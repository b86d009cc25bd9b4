/*
 * Gives a single letter for a Chinese country or region name by looking it up in a fixed table. If
 * the name is not in the table, it falls back to the name's first character, upper-cased.
 */
package com.velroto.app.user

/**
 * 简单拼音转换工具
 */
object PinyinUtil {

    // 国家或地区名称到拼音首字母的映射表
    private val pinyinMap = mapOf(
        "中国" to "Z",
        "中国香港" to "Z",
        "中国台湾" to "Z",
        "中国澳门" to "Z",
        "日本" to "R",
        "韩国" to "H",
        "新加坡" to "X",
        "马来西亚" to "M",
        "泰国" to "T",
        "越南" to "Y",
        "印度尼西亚" to "Y",
        "菲律宾" to "F",
        "印度" to "Y",
        "巴基斯坦" to "B",
        "以色列" to "Y",
        "土耳其" to "T",
        "阿联酋" to "A",
        "沙特阿拉伯" to "S",

        "美国" to "M",
        "加拿大" to "J",
        "墨西哥" to "M",
        "巴西" to "B",
        "阿根廷" to "A",
        "智利" to "Z",
        "秘鲁" to "B",
        "哥伦比亚" to "G",

        "英国" to "Y",
        "爱尔兰" to "A",
        "法国" to "F",
        "德国" to "D",
        "意大利" to "Y",
        "西班牙" to "X",
        "葡萄牙" to "P",
        "荷兰" to "H",
        "比利时" to "B",
        "卢森堡" to "L",
        "瑞士" to "R",
        "奥地利" to "A",
        "瑞典" to "R",
        "挪威" to "N",
        "丹麦" to "D",
        "芬兰" to "F",
        "波兰" to "B",
        "捷克" to "J",
        "匈牙利" to "X",

        "罗马尼亚" to "L",
        "希腊" to "X",
        "乌克兰" to "W",
        "俄罗斯" to "E",

        "埃及" to "A",
        "尼日利亚" to "N",
        "肯尼亚" to "K",
        "南非" to "N",

        "澳大利亚" to "A",
        "新西兰" to "X"
    )


    /**
     * 获取中文国家或地区名称的拼音首字母
     *
     * @param chinese 中文国家或地区名称
     * @return 对应的拼音首字母，如果未找到映射则返回第一个字符的大写形式
     */
    fun toPinyin(chinese: String): String {
        // The lookup needs an exact key match, so a name with extra spaces or a variant spelling
        // misses the table. For example, toPinyin("chile") returns "C", while the listed "法国"
        // returns "F". A Han character in the fallback comes back unchanged because it has no
        // case, and an empty input returns an empty string.
        return pinyinMap[chinese] ?: chinese.take(1).uppercase()
    }
}
