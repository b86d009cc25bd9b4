/*
 * Template for a generated builder class: getAllSplashInitializer appends class-name strings to
 * the caller's list for later splash-time initialization.
 */
package com.velroto.compiler.splash

/**
 * 所有module添加splash任务的时候用 把所有module的splash加入到一个类里面管理
 * */
class SplashInitBuilderTemp {
    fun getAllSplashInitializer(initializerClass: MutableList<String>) {
        //这个类的作用是把每个需要启动时初始化实例的类存下来(定义在这个文件里)，全部写在这个函数里面 以便之后在splash中初始化

        initializerClass.add("")
        initializerClass.add("")
        initializerClass.add("")
    }
}
