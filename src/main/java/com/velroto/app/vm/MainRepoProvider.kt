/*
 * Defines a lambda that asks the RepositoryManager instance for the MainRepo repository each time
 * it is called.
 */
package com.velroto.app.vm

import com.velroto.app.repo.MainRepo
import com.velroto.base.repo.RepositoryManager

private val MainRepoProvider = { RepositoryManager.getInstance().dispatchRepository(MainRepo::class.java) }
