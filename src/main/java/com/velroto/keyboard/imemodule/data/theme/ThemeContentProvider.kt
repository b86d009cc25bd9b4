/*
 * Shares the keyboard's theme settings with other processes through one content URI, backed by the
 * "theme_prefs" SharedPreferences file. query returns a single-row cursor with the current theme
 * name, the mode and the light and dark theme names, using defaults for unset keys. update writes
 * whichever of the four columns it is given and then notifies observers of the URI. insert and
 * delete change nothing, so the row can only be read or changed.
 */
package com.velroto.keyboard.imemodule.data.theme

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri

class ThemeContentProvider : ContentProvider() {
    companion object {
        const val TAG = "ThemeContentProvider"

        const val AUTHORITY = "com.velroto.keyboard.theme"
        private const val CODE_THEME = 1
        val CONTENT_URI: Uri = "content://$AUTHORITY/theme".toUri()

        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "theme", CODE_THEME)
        }

        /**
         * These column names are shared by the query cursor and the update ContentValues, and each
         * maps to its own preference key.
         */
        const val COLUMN_THEME_NAME = "theme_name"
        const val COLUMN_THEME_MODE = "theme_mode"
        const val COLUMN_LIGHT_THEME = "light_theme"
        const val COLUMN_DARK_THEME = "dark_theme"
    }

    override fun onCreate(): Boolean {
        Log.d(TAG, "ThemeContentProvider onCreate")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return when (uriMatcher.match(uri)) {
            CODE_THEME -> {
                // With no attached context there are no preferences to read, so no cursor is
                // returned.
                val context = context ?: return null
                val sharedPreferences = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
                MatrixCursor(arrayOf(COLUMN_THEME_NAME, COLUMN_THEME_MODE, COLUMN_LIGHT_THEME, COLUMN_DARK_THEME)).apply {
                    // Values must follow the column order above; with nothing stored, the row is
                    // MaterialLight, AUTO, MaterialLight, MaterialDark.
                    addRow(arrayOf(
                        sharedPreferences.getString("current_theme_name", "MaterialLight"),
                        sharedPreferences.getString("theme_mode", "AUTO"),
                        sharedPreferences.getString("light_theme_name", "MaterialLight"),
                        sharedPreferences.getString("dark_theme_name", "MaterialDark")
                    ))
                }.also {
                    Log.d(TAG, "query: themeName=${sharedPreferences.getString("current_theme_name", "MaterialLight")}, mode=${sharedPreferences.getString("theme_mode", "AUTO")}")
                }
            }
            else -> null
        }
    }

    /**
     * The MIME type is a single-item type because the matched URI always yields exactly one row.
     */
    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            CODE_THEME -> "vnd.android.cursor.item/com.velroto.keyboard.theme.theme"
            else -> null
        }
    }

    /**
     * The single row always exists through default values, so insert creates nothing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return when (uriMatcher.match(uri)) {
            CODE_THEME -> {
                val context = context ?: return 0
                val sharedPreferences = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
                // A column that is absent leaves its stored value unchanged; null values skip
                // editing entirely, but observers are still notified.
                values?.let {
                    val editor = sharedPreferences.edit()
                    it.getAsString(COLUMN_THEME_NAME)?.let { name ->
                        editor.putString("current_theme_name", name)
                        Log.d(TAG, "update: $COLUMN_THEME_NAME=$name")
                    }
                    it.getAsString(COLUMN_THEME_MODE)?.let { mode ->
                        editor.putString("theme_mode", mode)
                        Log.d(TAG, "update: $COLUMN_THEME_MODE=$mode")
                    }
                    it.getAsString(COLUMN_LIGHT_THEME)?.let { name ->
                        editor.putString("light_theme_name", name)
                        Log.d(TAG, "update: $COLUMN_LIGHT_THEME=$name")
                    }
                    it.getAsString(COLUMN_DARK_THEME)?.let { name ->
                        editor.putString("dark_theme_name", name)
                        Log.d(TAG, "update: $COLUMN_DARK_THEME=$name")
                    }
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply()
                }
                context.contentResolver.notifyChange(uri, null)
                Log.d(TAG, "notifyChange sent")
                // Reports one changed row whenever the URI matches, even if none of the four
                // columns was supplied.
                1
            }
            else -> 0
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
}
