/*
 * Lists the two content delivery modes the download feature distinguishes.
 */
package com.zallanex.ladguide2.download

enum class DownloadMode {
    DOWNLOAD, STREAM,
}
