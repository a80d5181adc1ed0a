/*
 * Companion-object helpers for device, app, display, storage, battery, keyboard and bitmap
 * queries, most of which read one Context stored by init, so init must run before them. The
 * display size is read once into displayDim and served from there afterwards. convertImageUrl
 * chains three helpers: it scans a fixed content folder into a set of names, tests the url against
 * that set, and prefixes non-matching, non-web urls with a base url.
 * decodeSampledBitmapFromResource runs calculateInSampleSize between a bounds-only decode and the
 * full decode.
 */
package com.zallanex.ladguide2.utils

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.os.StatFs
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import timber.log.Timber
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Locale

class SystemUtils {
    companion object {
        /**
         * Set by init; any method that reads it before init has run throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var context: Context
        // Empty until the display size has been read once
        private var displayDim = IntArray(0)

        /**
         * Indexed by calculateProperFileSize, where each step up divides by 1000, so index 1 is KB
         * and index 2 is MB.
         */
        var fileSizeUnits = arrayOf("bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")

        /**
         * Later calls with a different context are ignored, so the first context passed is kept.
         */
        fun init(c: Context) {
            if (!::context.isInitialized) {
                context = c
            }
        }

        fun getLanguage(): String {
            return Locale.getDefault().language
        }

        fun getLocal(): Locale {
            return Locale.getDefault()
        }

        /**
         * The first call fills displayDim from the default display; every later call returns that
         * same array, so a size change after the first call is not reflected.
         */
        fun getDisplaySize(): IntArray {
            if (displayDim.isEmpty()) {
                val display =
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                val size = Point()
                display.getSize(size)
                displayDim = intArrayOf(size.x, size.y)
            }
            return displayDim
        }

        /**
         * Returns null instead of throwing when the window service or display lookup fails;
         * convertPixelsToDp branches on that null.
         */
        fun getDisplayMetrix(): DisplayMetrics? {
            return try {
                val display =
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                val size = DisplayMetrics()
                display.getMetrics(size)
                size
            } catch (e: Exception) {
                null
            }
        }

        /**
         * True only when the FLAG_DEBUGGABLE bit is set in this app's flags; a
         * NameNotFoundException is printed and counts as not debuggable.
         */
        fun isDebugable(): Boolean {
            return try {
                (getApplicationInfo().flags and ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        }

        private fun getApplicationInfo(): ApplicationInfo {
            val pm: PackageManager = context.packageManager
            return pm.getApplicationInfo(context.packageName, 0)
        }

        fun getInputService(): InputMethodManager? {
            return try {
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Compares the calling thread with the thread that owns the main looper.
         */
        fun isUiThread(): Boolean {
            return Thread.currentThread().equals(Looper.getMainLooper().thread)
        }

        /**
         * With no active network, activeNetworkInfo is null and the result is false.
         */
        fun isNetworkAvailable(): Boolean {
            val cm: ConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo: NetworkInfo? = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
        }

        fun getMacAddress(): String {
            return getWifiInfo().getMacAddress()
        }

        fun getIpAddress(): String {
            // formatIpAddress turns the packed int from WifiInfo into dotted text.
            return Formatter.formatIpAddress(getWifiInfo().getIpAddress())
        }

        /**
         * getPackageInfo is queried twice; the result is an empty string when the package lookup
         * fails.
         */
        fun getAppVersion(): String {
            return if (getPackageInfo() != null) getPackageInfo()!!.versionName else ""
        }

        fun getAppVersionCode(): String {
            return if (getPackageInfo() != null) getPackageInfo()!!.versionCode.toString() else ""
        }

        /**
         * A fraction, not a percent: level 45 on scale 100 gives 0.45. Each getBatteryStatus call
         * reads the battery intent again.
         */
        fun getCurrentBatteryLevel(): Float {
            return getBatteryStatus().getIntExtra(
                BatteryManager.EXTRA_LEVEL,
                -1
            ).toFloat() / getBatteryStatus().getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        }

        /**
         * A full battery counts as charging as well.
         */
        fun isBatteryCharging(): Boolean {
            val status: Int =
                getBatteryStatus().getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
        }

        /**
         * A null receiver registers nothing and returns the current sticky battery broadcast; the
         * !! throws if none is available.
         */
        private fun getBatteryStatus(): Intent {
            val ifilter: IntentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            return context.registerReceiver(null, ifilter)!!
        }

        private fun getPackageInfo(): PackageInfo? {
            var pInfo: PackageInfo? = null
            try {
                pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                Timber.e("SystemUtils", "Error, $e")
            }
            return pInfo
        }

        private fun getWifiInfo(): WifiInfo {
            val wifiManager: WifiManager =
                context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            return wifiManager.connectionInfo
        }

        /**
         * Scales by densityDpi relative to the 160 dpi baseline: 10 dp at 480 dpi gives 10 * 3 =
         * 30 px.
         */
        fun convertDpToPixel(dp: Float): Float {
            val resources: Resources = context.resources
            val metrics: DisplayMetrics = resources.displayMetrics
            return dp * (metrics.densityDpi / 160f)
        }

        /**
         * Inverse of convertDpToPixel: 30 px at 480 dpi gives 10 dp. When getDisplayMetrix yields
         * null, 160 is returned whatever px is.
         */
        fun convertPixelsToDp(px: Float): Float {
            val metrix = getDisplayMetrix()
            return if (metrix == null) 160f else px / (metrix.densityDpi / 160f)
        }

        /**
         * Does nothing when the input method service cannot be obtained.
         */
        fun hideSoftKeyboard(view: View) {
            val imm = getInputService()
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

        fun showSoftKeyboard(view: EditText) {
            val imm = getInputService()
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
        /**
         * Doubles the sample size while halving both sides still exceeds the request. Example:
         * 4000x3000 image, request 500x500: halves 2000x1500 give 2, then 1000x750 give 4, then
         * 500x375 fails, so 4 is returned and the decode is 1000x750.
         */
        fun calculateInSampleSize(
            options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int
        ): Int {
            // Raw height and width of image
            val height = options.outHeight
            val width = options.outWidth
            var inSampleSize = 1

            // An image already within both bounds keeps a sample size of 1.
            if (height > reqHeight || width > reqWidth) {
                val halfHeight = height / 2
                val halfWidth = width / 2

                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth
                ) {
                    inSampleSize *= 2
                }

            }
            return inSampleSize
        }

        /**
         * Two decode passes share one Options object: the first only fills outWidth and outHeight,
         * which calculateInSampleSize reads to set inSampleSize for the second, real decode.
         */
        fun decodeSampledBitmapFromResource(
            resId: Int, reqWidth: Int, reqHeight: Int
        ): Bitmap {
            Log.d("", "Resampling resource to requested size: $reqHeight x $reqWidth")

            val res: Resources = context.getResources()

            // First decode with inJustDecodeBounds=true to check dimensions
            val options = BitmapFactory.Options()
            // In this mode decodeResource allocates no bitmap and returns null; it only fills the
            // out dimensions.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(res, resId, options)

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(
                options, reqWidth, reqHeight
            )

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            // inJustDecodeBounds is reset just above; left true, this call would again return only
            // bounds and no bitmap.
            return BitmapFactory.decodeResource(res, resId, options)
        }

        /**
         * 130 random bits written in base 32 give at most 26 characters, fewer when leading digits
         * are zero. Each call creates a new SecureRandom.
         */
        fun createRandomId(): String {
            val random: SecureRandom = SecureRandom()
            return BigInteger(130, random).toString(32)
        }

        fun fileExistsOnExternalStorage(
            url: String,
            fileNames: HashSet<String>?
        ): Boolean {
            // Exact string match against the stored names; a null set gives false.
            return fileNames?.contains(url) ?: false
        }

        /**
         * Gets files' names recursively under dir (folder) for a given path
         */
        fun getFilesNamesFromStorage(parentDir: File): HashSet<String> {
            return getFilesNamesFromStorage(parentDir, "")
        }

        /**
         * A missing or unreadable parentDir lists no files. Top-level files are stored bare. A file
         * in a subfolder gets only its own folder as prefix, so a/b/c.jpg is stored as "/b/c.jpg".
         */
        private fun getFilesNamesFromStorage(parentDir: File,prefix: String): HashSet<String> {
            // A HashSet, so two files that yield the same stored string are kept once.
            val map = HashSet<String>()
            for (file in parentDir.listFiles().orEmpty()) {
                if (file.isDirectory) {
                    map.addAll(getFilesNamesFromStorage(file,"/" + file.name + "/"))
                } else {
                    map.add(prefix + file.name)
                }
            }
            return map
        }

        /**
         * postFix is appended as is, so it needs its own leading slash.
         */
        fun getPathToExternalStorage(postFix: String): String {
            return Environment.getExternalStorageDirectory().absolutePath + postFix
        }

        /**
         * Path of the app's files directory under Android/data/{appPackageName}/files, or empty if unavailable
         */
        fun getSDCardProjectFilePath(): String {
            return context.getExternalFilesDir(null)?.path ?: ""
        }

        /** Returns the url unchanged if the file exists in external storage or is already a web url,
         *  otherwise prefixes it with CONTENT_URL
         */
        fun convertImageUrl(
            url: String,
            CONTENT_URL: String
        ): String {
            // The folder is rescanned on every call, so the cost grows with its number of files.
            val fileNames = SystemUtils.getFilesNamesFromStorage(
                File(
                    SystemUtils.getPathToExternalStorage("/NGCore/Content")
                )
            )
            // A nested file only matches in its "/folder/name" form. startsWith("http") also
            // passes https urls through. Example: "tour/a.jpg" not found, with CONTENT_URL
            // "base/", becomes "base/tour/a.jpg".
            return if (!SystemUtils.fileExistsOnExternalStorage(
                    url,
                    fileNames
                ) && !url.startsWith("http")
            ) {
                CONTENT_URL + url
            } else {
                url
            }
        }

        /**
         * available size in GB
         * */
        fun getAvailableInternalMemorySizeInGb(): Double {
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            // 1024 * 1024 * 1024 is 1073741824, still within Int range; the Double numerator keeps
            // the fraction, so 2684354560 bytes gives 2.5.
            return stat.availableBytes.toDouble() / (1024 * 1024 * 1024)
        }

        /**
         * available size in Bytes
         * */
        fun getAvailableInternalMemorySizeInBytes(): Long {
            // Same StatFs query as the GB variant, returned as a raw byte count.
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            return stat.availableBytes
        }

        /**
         * available size in GB
         * */
        fun getAvailableExternalMemorySizeInGb(): Double {
            // Storage counts only when externalMemoryAvailable holds; otherwise -1.0 is returned.
            if (externalMemoryAvailable()) {
                val path: File = Environment.getExternalStorageDirectory()
                val stat: StatFs = StatFs(path.path)
                val availableMBs: Double =
                    stat.availableBytes.toDouble() / (1024 * 1024 * 1024)
                return String.format(Locale.US, "%.1f", availableMBs).toDouble()
            } else {
                return -1.0
            }
        }

        /**
         * Steps by 1000, not 1024: 1536000 bytes becomes 1536, then 1.536, giving "1.5 MB"; 999
         * stays "999.0 bytes".
         */
        fun calculateProperFileSize(noOfBytes: Long): String {
            var size = noOfBytes.toDouble()

            var i: Int
            i = 0
            while (i < fileSizeUnits.size) {
                if (size < 1000) {
                    break
                }
                size = size / 1000
                ++i
            }
            val res: String = String.format(Locale("en","US"),"%.1f", size)
            return res + " " + fileSizeUnits[i]
        }

        /**
         * Both conditions must hold, so shared storage that is mounted but not removable counts as
         * unavailable.
         */
        private fun externalMemoryAvailable(): Boolean {
            val state = Environment.getExternalStorageState()
            val isAvailable = state == Environment.MEDIA_MOUNTED
            val isRemovable = Environment.isExternalStorageRemovable()
            return isAvailable && isRemovable
        }

        /**
         * Declared inside the companion, so callers need it in scope through SystemUtils.
         * Resolving with true follows attribute references through to their final value.
         */
        fun Context.getColorResCompat(@AttrRes id: Int): Int {
            val resolvedAttr = TypedValue().apply { theme.resolveAttribute(id, this, true) }
            // A literal color value has no resource id; its color is held in data
            return if (resolvedAttr.resourceId != 0) {
                ContextCompat.getColor(this, resolvedAttr.resourceId)
            } else {
                resolvedAttr.data
            }
        }

        /**
         * Converts value from dp to pixels at the current density and truncates: 10 at density
         * 2.75 gives 27.5, then 27.
         */
        fun toDP(value: Int): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        }

        /**
         * Real metrics include system decoration areas that getMetrics leaves out, so any gap on
         * either axis returns true: a real height of 2340 against 2214 usable gives true.
         */
        fun hasSoftKeys(windowManager: WindowManager): Boolean {
            val d = windowManager.defaultDisplay

            val realDisplayMetrics = DisplayMetrics()
            d.getRealMetrics(realDisplayMetrics)

            val realHeight = realDisplayMetrics.heightPixels
            val realWidth = realDisplayMetrics.widthPixels

            val displayMetrics = DisplayMetrics()
            d.getMetrics(displayMetrics)

            val displayHeight = displayMetrics.heightPixels
            val displayWidth = displayMetrics.widthPixels
            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0
        }

        /**
         * Writes commands into a shell started with su: pm enable or disable for the system UI
         * package, then reboot, then exit. The process is not waited on. If su cannot be started,
         * the IOException is logged and nothing else happens.
         */
        private fun setSystemUiEnabled(enabled: Boolean) {
            try {
                val process = Runtime.getRuntime().exec("su")

                val outputStream = DataOutputStream(process.outputStream)
                val command = "pm " + (if (enabled) "enable" else "disable") + " com.android.systemui\n"
                outputStream.writeBytes(command)
                outputStream.writeBytes("reboot\n")
                outputStream.writeBytes("exit\n")
                outputStream.flush()
            } catch (e: IOException) {
                Timber.w("Error while setting system-ui enabled-state to $enabled")
                e.printStackTrace()
            }
        }

        /**
         * Reports whether a charger is plugged in (USB, AC or wireless). It reads the sticky
         * battery broadcast through the passed context rather than the stored one. It says nothing
         * about network state.
         */
        @Suppress("DEPRECATION")
        fun isConnected(context: Context): Boolean {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStatus = context.registerReceiver(null, ifilter)!!

            val chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            return (chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
                    chargePlug == BatteryManager.BATTERY_PLUGGED_AC ||
                    chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS)
        }
    }
}
