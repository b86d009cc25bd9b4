/*
 * Adds or removes the ids as favorites, then sets favoriteStatus to 1 when added or 2 when
 * removed.
 */
package com.velroto.app.vm

private suspend fun MainViewModel.editStyleFavorite(isSelect: Boolean, ids: IntArray) {
    if (isSelect) {
        repo.addFavorite(ids)
    } else {
        repo.removeFavorite(ids)
    }
    favoriteStatus.value = if (isSelect) 1 else 2
}
