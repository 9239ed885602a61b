/*
 * Applies a bundled content update once per database version. It runs only when the stored version
 * is below DBTextSource.DB_VERSION and an ObjectBox data file already exists. It copies up.zip
 * from assets into the cache, extracts it into the cache root and passes control to Parser.run. It
 * then deletes the cache directory and records the new version.
 */
package com.ralvolix.palmistry.data.generator

import android.content.Context
import com.ralvolix.palmistry.data.preference.PreferencesHelper
import com.ralvolix.palmistry.util.ext.copyInputStreamToFile
import net.lingala.zip4j.core.ZipFile
import timber.log.Timber
import java.io.File
import java.io.IOException

class ContentUpdater {

    companion object {

        const val UPDATE_DIR = "update"
        private const val FILENAME = "up.zip"
        private const val KEY = "ZIP_PASSWORD_PLACEHOLDER"

    }

    /**
     * True only when the ObjectBox data file is present, so an install without that file skips the
     * update entirely.
     */
    private fun isUpdate(context: Context): Boolean {
        val db = context.filesDir.absolutePath + "/objectbox/objectbox/data.mdb"
        val file = File(db)
        return file.exists()
    }

    /**
     * Copies the update zip file from assets to cache, unpacks it,
     * parses it into the database and clears the cache
     */
    fun checkForUpdate(context: Context, dbSource: DBTextSource) {
        if (PreferencesHelper.dbVersion < DBTextSource.DB_VERSION && isUpdate(context)) {
            copyAndUnzip(context)
            Parser.run(context, dbSource)
            clearCache(context)
            // Written only after parsing and cleanup, so an exception thrown earlier leaves the
            // old version stored and the update runs again next time.
            PreferencesHelper.dbVersion = DBTextSource.DB_VERSION
        }
    }


    private fun copyAndUnzip(context: Context) {
        val updatePath = context.cacheDir.absolutePath + "/$UPDATE_DIR"
        val updateDir = File(updatePath)
        if (!updateDir.exists()) {
            updateDir.mkdir()
        }
        val file = File(context.cacheDir.absolutePath + "/$UPDATE_DIR/$FILENAME")
        // A failed asset copy is logged and not rethrown, and extraction is still attempted on
        // whatever file exists at that path.
        try {
            val inputStream = context.assets.open(FILENAME)
            file.copyInputStreamToFile(inputStream)
        } catch (e: IOException) {
            Timber.e(e)
        }

        val path = file.absolutePath
        val cachePath = context.cacheDir.absolutePath
        decompress(path, cachePath)
    }

    private fun decompress(src: String, dest: String) {
        val zipFile = ZipFile(src)
        if (zipFile.isEncrypted) {
            // The password is set only for encrypted archives; plain zips extract without one.
            zipFile.setPassword(KEY)
        }
        zipFile.extractAll(dest)
    }

    /**
     * Removes the cache directory itself with all its contents, which includes the copied zip and
     * every extracted file.
     */
    private fun clearCache(context: Context) {
        val file = context.cacheDir
        file.deleteRecursively()
    }


}
