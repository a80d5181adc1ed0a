package com.zallanex.ladguide2.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.core.content.FileProvider
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.settings.SettingsManager
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.IOException
import java.io.InputStream
import java.net.URL

class SharePoiUtils {
    companion object {
        fun isSharingAllowed(station: NGStation) : Boolean {
            // Sharing is allowed only when flag4() is false.
            return !(station.flag4())
        }

        fun loadBitmap(url: String): Bitmap? {

            // MalformedURLException is an IOException, so a bad URL also yields null; decodeStream
            // returns null for data it cannot decode.
            try {
                val yourURL = URL(url)
                val `in`: InputStream = yourURL.openConnection().getInputStream()
                return `in`.use { BitmapFactory.decodeStream(it) }


            } catch (e: IOException) {
                Timber.tag(ContentValues.TAG).d("Error loading image from URL: ${e.stackTrace}")
            }
            return null
        }

        private fun stitchPostcard(image: Bitmap, imgCaption: String, context: Context): Bitmap {
            // Load LAD logo bitmap
            val logoBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.logo_white)
            // Resize logo bitmap to 30% of image width
            val scaledLogoBitmap = Util.resizeByWidth(logoBitmap, (image.width * 0.3).toInt())

            // Canvas width and height
            val framing = 40f
            // Example: a 1000x600 image gets a logo 300 px wide; if the logo is 100 px high, the
            // padding is 300, the canvas is 1080x1200, the logo sits at y=100 and the image spans
            // y=300 to 900.
            val topBottomPadding = scaledLogoBitmap.height * 3f // Until ceiling, actual image placement below a padding with the logo visible
            val canvasWidth = image.width + (framing.toInt() * 2) // As wide as the image + framing px framing
            val canvasHeigth = image.height + (topBottomPadding.toInt() * 2) // Image height plus padding above and below, each 3 times as high as the logo

            // Create bitmap
            val result = Bitmap.createBitmap(canvasWidth, canvasHeigth, image.config)
            val canvas = Canvas(result)


            // Draw white background
            val bgPaint = Paint()
            bgPaint.color = Color.WHITE
            bgPaint.style = Paint.Style.FILL
            canvas.drawPaint(bgPaint)

            // Draw logo
            val xLogo = framing // Framing px on the x axis
            val yLogo = topBottomPadding / 3f
            canvas.drawBitmap(scaledLogoBitmap, xLogo, yLogo, null)

            // Draw image
            val xImg = framing // Framing px on the x axis
            val yImg = topBottomPadding // Padding above image is 3 times as high as the logo
            canvas.drawBitmap(image, xImg, yImg, null)

            // Draw image caption
            val paint = Paint()
            paint.color = Color.BLACK
            paint.setTextSize(24f)
            paint.isAntiAlias = true
            paint.isLinearText = true
            paint.isSubpixelText = true

            val textWidth = paint.measureText(imgCaption)

            // If text too long to auto fit, split it on occurrences of '©'
            if (textWidth <= image.width) {
                // The right edge of the text lands at framing + image.width, the same as the
                // image's right edge.
                val x = image.width - textWidth + framing // Try to right align, but touch framing px border
                // With the example numbers, the baseline is 600 + 300 + 150 = 1050.
                val y = image.height + topBottomPadding + topBottomPadding * 0.5f // Spacer between image and text
                canvas.drawText(imgCaption, x, y, paint)
            } else {
                // Text split
                // Stage 1 - Split on occurrences of copyright symbol and add again later - manually because split loses the delimeter
                var splitList: List<String> = imgCaption.split(Regex("Photo ©"))
                if (splitList.size > 1) { // Only necessary if the delimiter occurred
                    splitList = splitList.mapIndexed { i, s -> if (i == 0 || s.isBlank()) s else "Photo ©$s" }
                    splitList = splitList.filterNot { it.isBlank() }
                }

                // Stage 2 - After removing copyright notice add split on occurrences of only copyright symbol and add missing Photo © if string part > image width
                val splitListAgain = mutableListOf<String>()
                for (splitListEntry in splitList) {
                    if (paint.measureText(splitListEntry) >= image.width) {
                        // The lookbehind skips the © inside "Photo ©", so the prefixes added in
                        // stage 1 stay intact.
                        var splitOnlyCopyright = splitListEntry.split(Regex("(?<!" + "Photo " + ")©"))
                        splitOnlyCopyright = splitOnlyCopyright.filterNot { it.isBlank() }
                        splitOnlyCopyright = splitOnlyCopyright.map { if (it.startsWith("Photo ©")) it else "© $it" }
                        for (splitOnlyCopyrightEntry in splitOnlyCopyright) {
                            splitListAgain.add(splitOnlyCopyrightEntry)
                        }
                    } else {
                        splitListAgain.add(splitListEntry)
                    }
                }

                // Draw parts line by line
                var currentLine = 0
                for (splitListAgainEntry in splitListAgain) {
                    val x = image.width - paint.measureText(splitListAgainEntry) + framing
                    // Lines start at 600 + 300 + 75 = 975 in the example and step down 25 px each,
                    // just above the 24 px text size.
                    val y = image.height + topBottomPadding + topBottomPadding * 0.25f + 25 * currentLine
                    canvas.drawText(splitListAgainEntry, x, y, paint)
                    currentLine++
                }
            }

            Timber.tag(ContentValues.TAG).d("Stitched image")
            return result
        }

        private val mutex = Mutex()
        suspend fun createPostcards(stations: List<NGStation>, context: Context,
                                    settingsManager: SettingsManager): ArrayList<Uri> {
            // Postcard URIs / Function return value
            val postcards = ArrayList<Uri>()

            // withContext returns only after every launched child has finished, so postcards is
            // complete at the return; its order follows completion, not the order of stations.
            withContext(Dispatchers.IO) {
                for (station in stations) {
                    if (isSharingAllowed(station)) {
                        val mainImgPathOriginal = station.mainImagePath
                        val imgUrl = Util.getFullPathUrl(mainImgPathOriginal,
                            settingsManager.downloadMode
                        )
                        val imgCaption = station.copyrightText
                        val poiId = station.number

                        // Each station is handled in its own coroutine on the IO pool, so
                        // downloads and stitching run in parallel. A throw here cancels the
                        // sibling coroutines and propagates out of createPostcards.
                        launch {
                            // Load image as bitmap
                            val mainImgBitmap =
                                loadBitmap(imgUrl) ?: throw Exception("Error loading image for stitching")


                            // Stitch together image bitmap with caption
                            val captionText = imgCaption ?: context.resources.getString(R.string.defaultCaption)
                            val finalBitmap = stitchPostcard(mainImgBitmap, captionText, context)

                            // Create compressed file
                            val compressDirectory = Util.compressAndSaveBitmap(finalBitmap, JPEG_COMRESSION_RATE, poiId)
                                ?: throw Exception("Error creating file for stitched image")

                            // Create a content URI for the file
                            val contentUriImg = FileProvider.getUriForFile(
                                context,
                                FILEPROVIDER_AUTHORITY,
                                compressDirectory
                            )

                            // ArrayList is not thread safe and the children may add from different
                            // threads, so every add goes through the shared mutex.
                            mutex.withLock {
                                postcards.add(contentUriImg) // Add to collection of files to share with correct sync
                            }
                        }
                    }
                }
            }

            return postcards
        }

        val FILEPROVIDER_AUTHORITY = "com.zallanex.ladguide.prod.fileprovider"
        val JPEG_COMRESSION_RATE = 90 // 0 - 100, with 100 = max quality
    }
}
