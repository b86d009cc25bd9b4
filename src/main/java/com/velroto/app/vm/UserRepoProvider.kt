/*
 * Defines a lambda that asks the RepositoryManager instance for the LoginRepo repository each time
 * it is called.
 */
package com.velroto.app.vm

import com.velroto.app.repo.LoginRepo
import com.velroto.base.repo.RepositoryManager

private val UserRepoProvider = { RepositoryManager.getInstance().dispatchRepository(LoginRepo::class.java) }
