/*
 * Names five states a download can report; the enum itself holds no data or behaviour.
 */
package com.zallanex.ladguide2

enum class DownloadState {
    NO_DATABASE,
    SD_CARD_DISABLED,
    NOT_CONNECTED,
    NOT_ENOUGH_SPACE,
    ERROR_LOADING_DATA
}
