/*
 * Loads the tours for the overview screen and feeds the result into a state stream. loadTours
 * first dispatches LoadData, then fetches the active-tour list and keeps only the ids that are
 * active in the current language. It then fetches those tours, limited to five tour types. A
 * successful fetch dispatches DataLoaded, and a failure at either stage dispatches LoadError. The
 * reducer turns each change into a copy of the previous state.
 */
package com.zallanex.ladguide2.touroverview

import android.os.Parcelable
import com.zallanex.ladguide2.DownloadState
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.touroverview.mvi.Action
import com.zallanex.ladguide2.touroverview.mvi.Change
import com.zallanex.ladguide2.touroverview.mvi.State
import com.zallanex.ladguide2.utils.TourType
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.db.entities.NGTourActive
import net.garrovan.raptor.RaptorViewModel
import timber.log.Timber

class TourOverviewViewModel(
        val contentManager: NGContentManager,
        val settingsManager: SettingsManager
) : RaptorViewModel<Action, Change, State>(State(RenderState.idle)) {

    private val TAG: String = "TourOverviewViewModel"
    var recylerViewState: Parcelable? = null

    fun loadTours() {
        dispatch(Change.LoadData)

        val tourTypes = listOf(TourType.Exhibition.value, TourType.Collection.value, TourType.Outdoor.value, TourType.AudioTour.value, TourType.AboutTheMuseum.value)
        // Falls back to "en" while the language LiveData holds no value yet, so the language
        // filter below always compares against a non-null code.
        val currentLang = settingsManager.languageLifeData.value ?: "en"

        // The tour request is nested inside the active-tour callback because it needs the filtered
        // ids from that first result.
        contentManager.getActiveToursList().subscribe({ activeTours ->
            val tourIds = activeTours.filter { it.isActive() && it.language == currentLang }.map(NGTourActive::getTourId)

            contentManager.getTours(tourIds, tourTypes).subscribe({ tours ->
                dispatch(Change.DataLoaded(tours))
            }, {
                Timber.tag(TAG).d("Could not load tours to display.")
                // Both failure paths dispatch the same ERROR_LOADING_DATA, so the state cannot
                // show which of the two requests failed.
                dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA))
            })
        }, {
            Timber.tag(TAG).d("Could not load ActiveTours list.")
            dispatch(Change.LoadError(DownloadState.ERROR_LOADING_DATA))
        })
    }

    override fun processAction(action: Action) {
    }

    override fun getReducer(): (previousState: State, change: Change) -> State {
        // LoadData and LoadError copy only renderState, so tours from an earlier successful load
        // stay in the state. For example, DataLoaded([a, b]) followed by LoadData gives
        // loadingData with tours still [a, b].
        return { previousState, change ->
            when(change) {
                is Change.LoadData -> previousState.copy(renderState = RenderState.loadingData)
                is Change.DataLoaded -> previousState.copy(renderState = RenderState.dataLoaded, tours = change.tours)
                is Change.LoadError -> previousState.copy(renderState = RenderState.loadError)
            }
        }
    }
}
