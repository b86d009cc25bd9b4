package com.velroto.base

/****************************************** 错误常量  */
const val ERROR_TYPE_NULL = "null"
/** 空布局文件  */
const val ERROR_TYPE_NULL_LAYOUT = "null resource layout"
