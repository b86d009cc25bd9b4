package com.velroto.compiler.splash

/**
 * 所有项目的splash配置类
 * */
interface ISplash {

    /**
     * 执行项目、各个库所有的启动初始化
     * */
    fun initAllFoundation()
}
