package com.torrivio.ngcontentmanager.utils.events;

/**
 * What a DownloadStatusEvent reports about one file.
 */
public enum EventTypes {
    DOWNLOAD_STARTED,
    DOWNLOAD_PROGRESS,
    DOWNLOAD_FINISHED
}
