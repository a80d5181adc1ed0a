/*
 * Download progress event, built through its Lombok builder. After construction only totalBytes
 * can be changed.
 */
package com.torrivio.ngcontentmanager.utils.events;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
public class DownloadStatusEvent {
    @Getter
    @Setter
    private long totalBytes;
    @Getter
    private long bytesRead;
    @Getter
    private String filePath;
    @Getter
    private EventTypes eventType;
}
