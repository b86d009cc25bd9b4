/*
 * Suspend block that loadSuggestRoles runs on Dispatchers.IO. It fetches the type "1" roles and
 * maps any exception to null, so the caller keeps its list.
 */
package com.velroto.app.suggest

import com.velroto.repo.entity.RoleEntity

import kotlinx.coroutines.CoroutineScope

internal class SuggestActivityFetchSuggestRoles(
    private val activity: SuggestActivity
) : suspend (CoroutineScope) -> RoleEntity? {
    override suspend fun invoke(scope: CoroutineScope): RoleEntity? {
        return runCatching {
            activity.repo.getRoles("1")
        }.getOrNull()
    }
}
