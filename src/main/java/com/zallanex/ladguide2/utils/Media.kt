/*
 * Searches a station's contents and files for audio, video and subtitle files, and builds player
 * setup data from the first audio match. Audio lookups require the file language to equal
 * Statics.CURRENT_LANGUAGE, video lookups ignore language, and subtitles prefer the current
 * language and fall back to English. getPlayerSetupData chains hasAudio,
 * getFirstAudioContentAndFile and getAudioUrl, and switches to the parent station when that parent
 * is a comparison station.
 */
package com.zallanex.ladguide2.utils

import com.zallanex.ladguide2.download.DownloadMode
import com.zallanex.ladguide2.poi.shared_media_player.PlayerSetupData
import com.torrivio.ngcontentmanager.Statics
import com.torrivio.ngcontentmanager.data.db.entities.NGContent
import com.torrivio.ngcontentmanager.data.db.entities.NGFile
import com.torrivio.ngcontentmanager.data.db.entities.NGStation

fun hasAudio(station: NGStation?): Boolean {
    station?.contentList?.forEach {
        it.fileList?.forEach { ngFile ->
            if (ngFile.isAudio && ngFile.language == Statics.CURRENT_LANGUAGE) {
                return true
            }
        }
    }
    return false
}

fun hasVideo(station: NGStation?): Boolean {
    // Only hasVideo skips contents of type "5"; getVideoFile returns a video from any content.
    station?.contentList?.forEach {
        // content of type "5" is skipped
        if (it.type == "5") return@forEach
        it.fileList.forEach { ngFile ->
            if (ngFile.isVideo) {
                return true
            }
        }
    }
    return false
}

fun getVideoFile(station: NGStation?): NGFile? {
    station?.contentList?.forEach {
        it.fileList.forEach { ngFile ->
            if (ngFile.isVideo) {
                return ngFile
            }
        }
    }
    return null
}

fun getVideoSubtitle(station: NGStation?): NGFile? {
    // result keeps the first English file seen, while a current-language file returns at once;
    // with files [en, de] and current language de, the de file is returned.
    var result: NGFile? = null
    station?.contentList?.forEach {
        it.fileList.forEach { ngFile ->
            if (ngFile.isFile) {
                if (ngFile.language == Statics.CURRENT_LANGUAGE) {
                    return ngFile
                } else if (ngFile.language == "en") {
                    if (result == null) result = ngFile
                }
            }
        }
    }
    return result
}

fun getFirstAudioContentAndFile(station: NGStation?): Pair<NGContent, NGFile>? {
    if (station != null) {
        station.contentList.forEach { ngContent ->
            ngContent.fileList.forEach { ngFile ->
                if (ngFile.isAudio && ngFile.language == Statics.CURRENT_LANGUAGE) {
                    return Pair(ngContent, ngFile)
                }
            }
        }
    }
    return null
}

/**
 * Returns an empty string when content is null or holds no current-language audio, and callers
 * treat the empty string as no audio.
 */
fun getAudioUrl(content: NGContent?, downloadMode: DownloadMode): String {
    if (content != null) {
        content.fileList.forEach { ngFile ->
            if (ngFile.isAudio && Statics.CURRENT_LANGUAGE.equals(ngFile.language)) {
                return Util.getFullPathUrl(ngFile.href, downloadMode)
            }
        }
    }
    return ""
}

fun getPlayerSetupData(station: NGStation, downloadMode: DownloadMode): PlayerSetupData? {
    val parentStation = station.getParentStation()
    // The parent's references are loaded before hasAudio reads its content list.
    parentStation?.loadReferences(Statics.CURRENT_LANGUAGE)
    // For a comparison parent only the parent's audio is used, and the null returned below means
    // the station's own audio is never tried.
    if (parentStation?.type != null && parentStation.type == StationType.Comparison.value) {
        if (hasAudio(parentStation)) {
            getFirstAudioContentAndFile(parentStation)?.let {
                val url = getAudioUrl(it.first, downloadMode)
                if (url.isNotEmpty()) return PlayerSetupData(
                    audioUrl = url,
                    title = it.first.getTitle("en") ?: "no_lang",
                    language = it.second.language
                )
            }
        }
        return null
    }
    if (hasAudio(station)) {
        getFirstAudioContentAndFile(station)?.let {
            val url = getAudioUrl(it.first, downloadMode)
            if (url.isNotEmpty()) return PlayerSetupData(
                audioUrl = url,
                title = it.first.getTitle("en") ?: "no_lang",
                language = it.second.language
            )
        }
    }
    return null
}
