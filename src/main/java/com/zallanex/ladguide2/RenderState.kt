/*
 * Names the states other code can switch on: data loading and download outcomes, map and station
 * events, search and around-me view transitions, and play/pause. The constants carry no data or
 * behaviour.
 */
package com.zallanex.ladguide2

enum class RenderState{
    idle,
    dataLoaded,
    loadError,
    loadingData,
    chagedInputNumber,
    openPOI,
    mapLoaded,
    stationsLoaded,
    stationFocused,
    navigateToStation,
    transitionToSearchView,
    transitionToAroundMeView,
    displaySearchResult,
    filterResult,
    loadedFileSize,
    downloadCanceled,
    dataLoadedNoUpdate,
    playPause,
}
