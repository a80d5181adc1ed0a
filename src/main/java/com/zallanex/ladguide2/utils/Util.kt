/*
 * Provides app-wide helpers in a companion object. Typed reads and writes go to one private
 * SharedPreferences file, keyed by PreferenceKey names, and getPersistedDownloadMode reads back
 * the string stored under DOWNLOAD_MODE. Media hrefs become local file URLs or remote URLs
 * depending on DownloadMode. Bitmaps are loaded from assets, sized, scaled and saved as JPEG, with
 * compressAndSaveBitmap relying on createImageFile for its target file. Three functions flatten
 * parent-to-children station maps into one list, all ordering parents by their genericField parsed
 * as an integer.
 */
package com.zallanex.ladguide2.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.DisplayMetrics
import com.google.android.gms.common.util.CollectionUtils
import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tour.StationWrapper
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import com.torrivio.ngcontentmanager.utils.SDCardUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import org.threeten.bp.LocalDateTime
import timber.log.Timber

class Util {

    companion object {

        /**
         * Values are stored under each constant's name (toString), so renaming a constant leaves
         * previously stored data unreachable under the new key.
         */
        enum class PreferenceKey {
            DID_SEE_INTRO,
            PREFERRED_LANGUAGE,
            LIKED_POIS,
            VISITED_POIS,
            FONT_SCALE,
            RESTART_APP_IMMEDIATELY,
            DOWNLOAD_MODE,
            INITIAL_DOWNLOAD_SUCCESSFUL,
            DID_DOWNLOAD_3D_CONTENT,
            APPEARANCE_MODE
        }

        /**
         * Name of the preferences file every reader and writer here opens; changing it makes all
         * earlier stored values invisible.
         */
        val APP_PREFERENCE_KEY = "com.zallanex.lad.sharedprefs"


        fun writeToSharedPreferences(
            context: Context,
            key: PreferenceKey,
            data: Boolean
        ) {
            val editor = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            ).edit()
            editor.putBoolean(key.toString(), data)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this call already sees the new value.
            editor.apply()
        }

        fun writeToSharedPreferenes(context: Context, key:
            PreferenceKey, data: Float) {
            val editor = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            ).edit()
            editor.putFloat(key.toString(), data)
            editor.apply()
        }

        fun writeToSharedPreferenes(
            context: Context,
            key: PreferenceKey,
            data: String
        ) {
            val editor = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            ).edit()
            editor.putString(key.toString(), data)
            editor.apply()
            Timber.d("Wrote to shared preferences: $data for $key.")
        }

        fun writeToSharedPreferences(
            context: Context,
            key: PreferenceKey,
            data: Set<String>
        ) {
            val editor = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            ).edit()
            editor.putStringSet(key.toString(), data)
            editor.apply()
            Timber.d("Wrote liked POIS to preferences: $data for $key.")
        }

        fun readBoolFromSharedPreferences(
            context: Context,
            key: PreferenceKey
        ): Boolean {
            val sharedPref = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            )
            // A key that was never written reads as false, so every flag starts off unset.
            return sharedPref.getBoolean(key.toString(), false)
        }

        fun readStringFromSharedPreferences(
            context: Context,
            key: PreferenceKey
        ): String {
            val sharedPref = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            )
            // A missing key yields an empty string, which getPersistedDownloadMode treats as
            // "nothing stored".
            return sharedPref.getString(key.toString(), "") ?: ""
        }

        fun readStringFromSharedPreferences(
            context: Context,
            key: PreferenceKey,
            defaultValue: String
        ): String {
            val sharedPref = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            )
            return sharedPref.getString(key.toString(), defaultValue) ?: defaultValue
        }

        fun readFloatFromSharedPreferences(
            context: Context,
            key: PreferenceKey
        ): Float {
            val sharedPref = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            )
            // A missing key yields 1.0f rather than 0, so callers get a neutral value before
            // anything is saved.
            return sharedPref.getFloat(key.toString(), 1.0f)
        }

        fun readStringSetFromSharedPreferences(
            context: Context,
            key: PreferenceKey
        ): Set<String> {
            val sharedPref = context.getSharedPreferences(
                    APP_PREFERENCE_KEY, Context.MODE_PRIVATE
            )
            // A missing key yields an empty HashSet; a stored set comes back as the instance
            // preferences hold, so callers should copy it before changing it.
            return sharedPref.getStringSet(key.toString(), HashSet()) ?:
            CollectionUtils.setOf<String>()
        }

        fun getPersistedDownloadMode(context: Context): DownloadMode {
            val mode = readStringFromSharedPreferences(
                    context, PreferenceKey.DOWNLOAD_MODE
            )
            // A non-empty stored value must exactly match a DownloadMode constant name, or valueOf
            // throws IllegalArgumentException; an empty value falls back to STREAM.
            return if (mode.isNotEmpty()) DownloadMode.valueOf(mode) else DownloadMode.STREAM
        }

        /**
         * Connects the different parts of the link to the one full path
         */
        fun getFullPathUrl(href: String, mode: DownloadMode): String {
            val route: String
            // In DOWNLOAD mode the href is appended unchanged to the local project folder plus
            // "/sync" and returned at once, so the log line below runs only for the remote branch.
            if (mode == DownloadMode.DOWNLOAD) {
                return "file://" + SDCardUtils.getSDCardProjectFilePath().path + "/sync" + href
            } else {
                // An href of length 0 or 1 has nothing left after dropping its first character, so
                // it maps to an empty string.
                if (href.length < 2) return ""
                // Drops the first character, e.g. "/img/a.jpg" becomes "img/a.jpg", before it is
                // appended to the remote base.
                val subHref = href.substring(1)
                // The media host is one of the content hosts the server setting redirects.
                route = NGContentManager.resolveUrl("https://blob-storage.example/media-files/content/" + subHref)
            }
            Timber.d("FULL PATH URL = $route")
            return route
        }

        fun loadBitmapFromAssets(iconPath: String, context: Context): Bitmap? {
            var bitmap: Bitmap? = null
            val assetManager = context.assets
            try {
                val inputStream = assetManager.open(iconPath)
                // use closes the asset stream even if decoding throws; decodeStream returns null
                // for undecodable data, and a missing asset lands in the catch, so the result is
                // null in both cases.
                bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Timber.e("Error decoding icon source")

            }
            return bitmap
        }


        fun compressAndSaveBitmap(bitmap: Bitmap, quality: Int, poiId: Int): File? {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // The whole JPEG is built in memory first; quality is the JPEG quality value passed
            // straight to compress, from 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality,
                    byteArrayOutputStream)
            try {
                val photo = createImageFile(poiId)
                FileOutputStream(photo).use { fileOutputStream ->
                    fileOutputStream.write(byteArrayOutputStream.toByteArray())
                    fileOutputStream.flush()
                }
                return photo
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        @Throws(IOException::class)
        fun createImageFile(poiId: Int): File {
            val timeStamp = LocalDateTime.now().toString()
            val imageDirectory = File(SDCardUtils.getSDCardProjectFilePath().path +
                    "/stitchedImages/")
            if (!imageDirectory.exists()) {
                // mkdirs creates any missing parent folders too.
                val successfullyMadeDirectory = imageDirectory.mkdirs()
                // The postcards are made in parallel: another one may have made it meanwhile.
                if (!successfullyMadeDirectory && !imageDirectory.isDirectory) {
                    throw IOException("Directory for creating stitched Images " +
                            "does not exist")
                }
            }

            // createTempFile inserts generated characters between prefix and suffix, so two calls
            // for the same poiId and timestamp still get different files.
            return File.createTempFile("POI_" + poiId + "_" + timeStamp + "_",
                    ".jpg", imageDirectory)
        }

        /**
         * Calculates the width and height of the PanoramaImage.
         * If the larger side exceeds the maximum size, the image is scaled down
         * keeping the aspect ratio of the original image.
         * @param imageWidth Width of the original image
         * @param imageHeight Height of the original image
         * @param targetMaxSize Maximum size of the larger side
         * @return a Pair with the new width and height
         */
        fun getDesiredBitmapSize(imageWidth: Int, imageHeight: Int, targetMaxSize: Int): Pair<Int, Int> {
            // A square image takes this branch, so height is the side compared with the limit.
            return if (imageHeight >= imageWidth) {
                if (imageHeight <= targetMaxSize) {
                    Pair(imageWidth, imageHeight)
                } else {
                    // Keeps the aspect ratio with truncation, e.g. 3000x4000 with limit 2000 gives
                    // width 2000 * 0.75 = 1500, so the result is (1500, 2000).
                    Pair((targetMaxSize * (imageWidth.toFloat() / imageHeight)).toInt(), targetMaxSize)
                }
            } else {
                // An image already within the limit on its larger side is returned at its original
                // size and is never scaled up.
                if (imageWidth <= targetMaxSize) {
                    Pair(imageWidth, imageHeight)
                } else {
                    Pair(targetMaxSize, (targetMaxSize * (imageHeight.toFloat() / imageWidth)).toInt())
                }
            }
        }

        /**
         * Resizes an image given desired width and maintains its aspect ratio
         */
        fun resizeByWidth(bitmap: Bitmap, width: Int): Bitmap {
            val aspectRatio = bitmap.width.toFloat() / bitmap.height
            // Height is rounded, e.g. a 400x200 bitmap resized to width 100 has ratio 2.0 and gets
            // height 50.
            val height = Math.round(width / aspectRatio)
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }

        fun resizeByWidthSmooth(bitmap: Bitmap, newWidth: Int, context: Context):
                Bitmap {
            //Calculate aspect ratio
            val height = Math.round(newWidth / (bitmap.width.toFloat() / bitmap.height))
            //Then provide double the width/height
            val scaledBitmap = Bitmap.createBitmap(2 * newWidth, 2
                    * height, Bitmap.Config.ARGB_8888)
            //Get targeted display
            val density =
                    context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            // Scale factors are divided by the screen density factor. At density 1.0, a 400x200
            // source with newWidth 100 gives a 200x100 canvas and scales of 0.5 each, so the
            // source exactly fills it.
            val scaleX = 2 * newWidth / (density * bitmap.width)
            val scaleY = 2 * height / (density * bitmap.height)
            val m = Matrix()
            m.setScale(scaleX, scaleY)

            val canvas = Canvas(scaledBitmap)
            canvas.setMatrix(m)
            // FILTER_BITMAP_FLAG turns on bilinear filtering while the matrix scales the source,
            // giving smoother edges than nearest-pixel sampling.
            val p = Paint(Paint.FILTER_BITMAP_FLAG)
            canvas.drawBitmap(bitmap, 0.toFloat(), 0.toFloat(), p)
            return scaledBitmap
        }

        /**
         * Flattens a map
         * of <ParentStation, List of child Stations> into a merged
         * List<StationWrapper>, ordered by the parent stations' generic field
         */
        fun flattenMapAndWrap(stationMap: Map<NGStation,
                List<NGStation>>): List<StationWrapper> {
            val newStationList = mutableListOf<StationWrapper>()
            // Each parent's genericField must parse as an integer, or toInt throws
            // NumberFormatException. Parents are emitted in ascending numeric order, so "10"
            // follows "9".
            val sortedMap = stationMap.toSortedMap(compareBy {
                it
                        .genericField.toInt()
            })

            for (parentStation: NGStation in sortedMap.keys) {
                // Each parent is wrapped as sticky and directly followed by its children wrapped
                // as non-sticky, so a parent heads its group in the output.
                newStationList.add(StationWrapper.StickyStationWrapper(parentStation))
                // The lookup uses keys taken from the same sorted map, so a list is found for each
                // of them.
                for (childStation: NGStation in sortedMap[parentStation]!!) {
                    newStationList.add(StationWrapper.NonStickyStationWrapper(childStation))
                }
            }

        return newStationList
        }

        /**
         * Flattens a map
         * of <ParentStation, List of child Stations> into a merged
         * List<Station>, ordered by the parent stations' generic field
         */
        fun flattenMapAndWrapStation(stationMap:
                                     Map<Station, List<Station>>): List<Station> {
            val newStationList: MutableList<Station> =
                    mutableListOf<Station>()
            // Same numeric ordering as flattenMapAndWrap, here read from each Station's underlying
            // dataBaseNGStation.
            val sortedMap = stationMap.toSortedMap(compareBy { it.dataBaseNGStation.genericField.toInt() })

            for (parentStation: Station in sortedMap.keys) {
                // Marks the passed-in Station objects themselves rather than wrappers, so the
                // caller's map entries also carry the new stickyType afterwards.
                parentStation.stickyType=StationWrapper.STATION_TYPE_STICKY
                newStationList.add(parentStation)
                for (childStation: Station in sortedMap[parentStation]!!) {
                    childStation.stickyType=StationWrapper.STATION_TYPE_NON_STICKY
                    newStationList.add(childStation)
                }
            }

            return newStationList
        }

        fun flattenMap(stationMap: Map<NGStation, List<NGStation>>):
                List<NGStation> {
            val newStationList = mutableListOf<NGStation>()
            val sortedMap = stationMap.toSortedMap(compareBy {
                it
                        .genericField.toInt()
            })
            // Only children are added; parent stations decide the order of the groups but are left
            // out of the result.
            for (parentStation: NGStation in sortedMap.keys) {
                sortedMap[parentStation]!!.forEach { myChildStation ->
                    newStationList.add(myChildStation) }
            }

            return newStationList
        }


    }
}
