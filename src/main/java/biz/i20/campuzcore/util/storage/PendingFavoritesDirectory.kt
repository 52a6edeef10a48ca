/*
 * Keeps each device user's pending favorites as a JSON file named by user id. loadFavorites and
 * saveFavorites share getPendingFile, so a store saved for user 42 is read back from
 * "pendingFavorites42.json".
 */
package biz.i20.campuzcore.util.storage

import app.calendar.util.FileUtils
import biz.i20.campuzcore.schedule.favorites.FavoriteStore
import com.google.gson.Gson
import java.io.File

class PendingFavoritesDirectory(parent: BaseDirectory) : BaseDirectory(parent, "PendingFavorites") {
    fun loadFavorites(deviceUserId : Int) : FavoriteStore {
        val fileName = getPendingFile(deviceUserId)
        // A missing file is created empty, and a new store is returned for that user.
        return if(!fileName.exists()){
            fileName.createNewFile()
            FavoriteStore(deviceUserId)
        }else{
            val json = FileUtils.readText(fileName)
            // An empty file, as left by the first load, parses to null and falls back to a new
            // store.
            Gson().fromJson(json, FavoriteStore::class.java) ?: FavoriteStore(deviceUserId)
        }
    }

    fun getPendingFile(deviceUserId: Int) : File{
        return File(getDirectory(), "pendingFavorites${deviceUserId}.json")
    }

    fun saveFavorites(favorites: FavoriteStore): File {
        val jsonString = Gson().toJson(favorites, FavoriteStore::class.java)
        // The file is chosen by the store's own userId, not by a separate argument.
        val loadPendingFile = getPendingFile(favorites.userId)
        loadPendingFile.delete()
        loadPendingFile.createNewFile()
        FileUtils.writeText(jsonString, loadPendingFile)
        return loadPendingFile
    }
}
