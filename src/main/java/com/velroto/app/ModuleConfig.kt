package com.velroto.app

//模块对应的Application实现类
val MODULESLIST = arrayOf(
    "com.velroto.repo.ApplicationImp",
    "com.velroto.app.ApplicationImp",
    "com.velroto.keyboard.imemodule.application.ApplicationImp",
    "com.velroto.report.ApplicationImp",
    "com.velroto.task.ApplicationImp",
    "com.velroto.report.attribution.ConversionApplicationImp"
)
//Module ApplicationImp中的方法统一
val MODULES_METHOD_NAME = "initModule"
//MEMERY 内存不足回调
val MODULES_METHOD_MEM_NAME = "onTrimMemory"
//配置改变回调
val MODULES_METHOD_CONFIG_NAME = "onConfigurationChanged"
//获取到 Activity 后的回调
val MODULES_METHOD_ACTIVITY_NAME = "initWithActivity"
