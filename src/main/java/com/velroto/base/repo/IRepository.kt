/*
 * Marker type that RepositoryManager requires for each repository it caches.
 */
package com.velroto.base.repo

interface IRepository {
}
