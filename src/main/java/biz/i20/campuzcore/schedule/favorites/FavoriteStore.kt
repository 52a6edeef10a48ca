/*
 * Holds one user's favorite items and saves them through the instance directory's settings store.
 * Items are kept in a set that compares by id and type, so adding a pair that is already there
 * changes nothing. mergeFrom moves another store's items into this one, clears that store and
 * deletes its file, then saves.
 */
package biz.i20.campuzcore.schedule.favorites

import biz.i20.campuzcore.util.storage.PendingFavoritesDirectory
import biz.i20.campuzcore.util.storage.StorageFactory
import com.google.gson.annotations.SerializedName
import java.io.File
import java.io.IOException

class FavoriteStore (
    @SerializedName("user_id")
    val userId: Int = 0
) {
    @SerializedName("favorites")
    val favorites: HashSet<FavoriteItem> = hashSetOf()


    /**
     * Returns false when an item of this id and type is already stored.
     */
    fun addFavorite(itemId: Int, type: String): Boolean {
        // The favorite flag is always false here and plays no part in equality.
        return favorites.add (FavoriteItem(itemId, type, false))
    }

    val favoritesFile: File
        get() = getStore().getPendingFile(userId)

    @Throws(IOException::class)
    fun mergeFrom(favoriteStore: FavoriteStore) {
        // Pairs already present collapse into one entry, since the set compares by id and type.
        favorites.addAll(favoriteStore.favorites)
        favoriteStore.favorites.clear()
        // The other store is emptied in memory and on disk before this store is written.
        favoriteStore.favoritesFile.delete()
        save()
    }


    fun removeFavorite(itemId: Int, type: String): Boolean {
        // Matched by id and type.
        val storedFavorite = favorites.find { it.itemId == itemId && it.type == type }
        // Returns false when no stored item has this id and type.
        return storedFavorite != null && favorites.remove(storedFavorite)
    }

    @Throws(IOException::class)
    fun save() {
        getStore().saveFavorites(this)
    }

    companion object {
        @Throws(IOException::class)
        fun load(): FavoriteStore {
            // load is the same as loadForUser with user id 0.
            return loadForUser(0)
        }

        @Throws(IOException::class)
        fun loadForUser(userId: Int): FavoriteStore {
            return getStore().loadFavorites(userId)
        }

        private fun getStore(): PendingFavoritesDirectory {
            return StorageFactory.getInstanceDirectory().settingsStore
        }

    }
}
