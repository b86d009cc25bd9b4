package com.velroto.app

// 微信应用ID
const val WXAPPID = "YOUR_WX_APP_ID"
