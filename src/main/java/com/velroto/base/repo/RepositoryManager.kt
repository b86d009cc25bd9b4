/*
 * Process-wide cache that gives one repository per class name, created by reflection on first
 * request and held in a WeakHashMap keyed by that name.
 */
package com.velroto.base.repo

import java.util.WeakHashMap

class RepositoryManager {

    // 弱引用, 自动释放repo
    private val repositories = WeakHashMap<String, IRepository>()


    companion object {
        @Volatile
        private var mInstance: RepositoryManager? = null
        private val mLock = Any()

        // Double-checked locking: the volatile field is first read without the lock, and the
        // second check stops two threads from creating two managers.
        fun getInstance() =
            mInstance
                ?: synchronized(mLock) {
                    if (mInstance == null) {
                        mInstance = RepositoryManager()
                    }
                    mInstance!!
                }

        @get:JvmName("instance")
        val instance: RepositoryManager
            get() = getInstance()
    }

    @Synchronized
    fun <T : IRepository> dispatchRepository(clazz: Class<T>): T {
        return if (repositories.containsKey(clazz.name)) {
            repositories[clazz.name] as T
        } else {
            // newInstance needs an accessible no-argument constructor and throws otherwise.
            val newRepo = clazz.newInstance()
            repositories[clazz.name] = newRepo
            newRepo
        }
    }

    val repoSize: Int
        get() = repositories.size
}
