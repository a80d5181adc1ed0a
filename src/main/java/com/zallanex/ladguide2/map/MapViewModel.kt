/*
 * Holds the map screen's state and turns actions and changes into new State copies through the
 * reducer. StartTracking starts a polling loop that feeds locator positions into the state.
 * loadStations picks either the active tour's stations or all available stations, skips the fetch
 * when the state already holds that set, and dispatches StationsLoaded or RerenderStations.
 * featurePointCoordinateTransformer builds a transformer once, pairing the canvas corners with the
 * building plan's geo corners, and caches it. recylerViewState is cleared whenever a different
 * station set is about to load.
 */
package com.zallanex.ladguide2.map

import android.os.Parcelable
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.map.featurepoint.DataItem
import com.zallanex.ladguide2.map.mvi.Action
import com.zallanex.ladguide2.map.mvi.Change
import com.zallanex.ladguide2.map.mvi.State
import com.zallanex.ladguide2.poi.shared_media_player.SharedMediaPlayer
import com.zallanex.ladguide2.services.LocationService
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.utils.StationType
import com.torrivio.ngcontentmanager.NGContentManager
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.garrovan.raptor.RaptorViewModel
import timber.log.Timber

class MapViewModel(val player: SharedMediaPlayer,
                   val contentManager: NGContentManager,
                   val mapConstants: MapConstants,
                   val tourStatusService: TourStatusService,
                   val settingsManager: SettingsManager,
                   val locationService: LocationService) :
    RaptorViewModel<Action, Change, State>(State(renderState = RenderState.idle)) {

    /**
     * Used as the Timber tag when loading a tour's stations fails.
     */
    val TAG = "MapViewModel"
    var mapboxMap: MapboxMap? = null
    var mapboxStyle: Style? = null
    /**
     * Cache for featurePointCoordinateTransformer: it is null until the first call and reused
     * afterwards.
     */
    private var _featurePointCollectionTransformer: CoordinateTransformer? = null
    /**
     * Saved scroll state of the station list, kept across reloads of the same station set.
     */
    var recylerViewState: Parcelable? = null

    /**
     * Any IOException from mapConstants.mapFeaturePoints propagates to the caller.
     */
    @Throws(IOException::class)
    fun mapFeature(type: String): List<DataItem> {
        // Keeps items whose type matches exactly; a null collection or null data gives an empty
        // list rather than null.
        return mapConstants.mapFeaturePoints()?.data?.filter { it.type == type } ?: listOf()
    }

    /**
     * StartTracking starts the locator and asks for its position every 5 s while the view model
     * lives; ShowLocation hands the position to the state once the locator is initialised.
     */
    override fun processAction(action: Action) {
        return when (action) {
            is Action.StartTracking -> {
                locationService.start()
                // Each iteration dispatches ShowLocation and then suspends for 5 s; the loop ends
                // only when viewModelScope is cancelled, and every StartTracking launches another
                // loop.
                viewModelScope.launch { while (true) { dispatch(Action.ShowLocation); delay(5000L) } }
                // Each branch yields Unit so the when expression fits the Unit return of
                // processAction.
                Unit
            }
            is Action.ShowLocation -> {
                // While the locator is not initialised, no Change is dispatched and the state
                // keeps its previous coordinates.
                if (locationService.isIntialized) {
                    val global = locationService.getGlobalPosition()
                    val cartesian = locationService.getCartesianPosition()
                    dispatch(Change.ShowLocation(global.latitude.toDouble(), global.longitude.toDouble(), cartesian.x, cartesian.y))
                }
                Unit
            }
        }
    }

    fun loadStations() {
        // The active tour id is read once here; null means no tour is selected.
        val activeTourId = tourStatusService.activeTourID.value
        if (activeTourId != null) {
            // an active tour is selected so we only load stations for this tour and not all stations
            val state = stateData.value
            // Compares against the tour id stored with the loaded stations: if tour 7 is loaded
            // and 9 is active, it reloads; if 7 is active, it only rerenders. A null state also
            // counts as not loaded.
            if (null != activeTourId && activeTourId != state?.stationProperties?.tourId) {
                // a new tour is active, load it
                // recylerViewState should be null, so an updated recyclerViewState is created
                recylerViewState = null
                loadStationsForActiveTour()
            } else {
                // tour is already loaded nothing todo here
                Timber.d("Do not need to load stations for tour $activeTourId, tour already loaded")
                // Puts renderState back to stationsLoaded with the same stations, so the view
                // redraws without a fetch.
                dispatch(Change.RerenderStations)
            }
        } else {
            // there is no active tour selected so we load all stations
            val state = stateData.value
            // The ALL type is only set by loadAllAvailableStations, so this skips the fetch after
            // any earlier full load.
            if (state?.stationProperties?.type == Change.LoadedStationType.ALL) {
                // never need to load all station again, nothing todo here
                Timber.d("Do not need to load all stations again, already loaded")
                dispatch(Change.RerenderStations)
            } else {
                // recylerViewState should be null, so an updated recyclerViewState is created
                recylerViewState = null
                loadAllAvailableStations()
            }
        }
    }

    private fun loadStationsForActiveTour() {
        // The !! relies on loadStations having checked for a non-null id; called with no active
        // tour, it throws.
        val tourId = tourStatusService.activeTourID.value!!
        // No schedulers are set, so both callbacks run on whichever thread getTour emits on.
        contentManager.getTour(tourId).apply {
            subscribe({ ngTour ->
                val lang = settingsManager.languageLifeData.value?: "en"
                ngTour.loadReferences(lang)
                val list = mutableListOf<NGStation>()
                // Stations with a zero mapX or mapY are dropped; the rest keep the tour's order.
                list.addAll(ngTour.stations.orEmpty().filter { it.mapX != 0 && it.mapY != 0 })

                // When the tour has no station list, nothing is dispatched and the previous state
                // remains.
                if (ngTour.stations != null) {
                    // References of every tour station and its parent, including stations dropped
                    // above, load on the IO dispatcher without being awaited, so StationsLoaded is
                    // dispatched before this finishes.
                    viewModelScope.launch(Dispatchers.IO) {
                        ngTour.stations.forEach { station ->
                            station.loadReferences(settingsManager.languageLifeData.value?: "en")
                            station.parentStation?.let { parentStation ->
                                parentStation.loadReferences(settingsManager.languageLifeData.value?: "en")
                            }
                        }
                    }

                    // The TOUR type and tour id are stored in the state so the next loadStations
                    // can compare against them.
                    dispatch(Change.StationsLoaded(list, Change.LoadedStations(Change.LoadedStationType.TOUR, ngTour.id)))
                }

            }, {
                Timber.tag(TAG).d("Error loading Stations of Tour $tourId from Db: ${it.printStackTrace()}")
                // Stores the throwable in the state under the loadError render state.
                dispatch(Change.LoadError(it))
            })
        }
    }

    /**
     * The query runs on the io scheduler and its result is delivered on the main thread.
     */
    private fun loadAllAvailableStations() {
        // get all available stations of the comparison and artwork types
        contentManager.getStationsForTypes(StationType.Comparison.value,
            StationType.Artwork.value, 0, 0, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val list =
                    result.filter { it.mapX != 0 && it.mapY != 0 }
                        .filter { it.mapId == "644160635" && !it.flag3() }.sortedBy { it.number }

                // Like the tour path, references load on IO without being awaited before
                // StationsLoaded is dispatched.
                viewModelScope.launch(Dispatchers.IO) {
                    list.forEach { station ->
                        station.loadReferences(settingsManager.languageLifeData.value?: "en")
                        station.parentStation?.let { parentStation ->
                            parentStation.loadReferences(settingsManager.languageLifeData.value?: "en")
                        }
                    }
                }

                // ALL carries no tour id, so later calls without an active tour only rerender.
                dispatch(Change.StationsLoaded(list, Change.LoadedStations(Change.LoadedStationType.ALL)))
            }, { error ->
                dispatch(Change.LoadError(error))
            })
    }

    @Throws(IOException::class)
    fun featurePointCoordinateTransformer(): CoordinateTransformer? {
        // Built only on the first call; later calls return the cached transformer even if the
        // constants change.
        if (_featurePointCollectionTransformer == null) {
            // The !! on the result turns a null feature point collection into a
            // NullPointerException.
            val featurePointCollection = mapConstants.mapFeaturePoints()
            // The plan's width and height, adjusted for its angle from north, give the canvas size
            // used for the bottom-right corner.
            val mapPlanDimension = mapConstants.transformedDimension(featurePointCollection!!.info.mapWidth,
                featurePointCollection.info.mapHeight,
                mapConstants.buildingPlanTransformationAngleFromNorth.toFloat())
            // The canvas origin (0,0) is paired with the plan's top-left geo corner.
            val topLeftCornerProjection = ProjectionPoint(
                CanvasCoordinate(0.0, 0.0),
                GeoCoordinate(
                    mapConstants.buildingPlanCoordinatesAsQuad.topLeft.latitude,
                    mapConstants.buildingPlanCoordinatesAsQuad.topLeft.longitude
                )
            )
            // The canvas point (width, height) is paired with the bottom-right geo corner;
            // together the two points define the transformer.
            val bottomRightCornerProjection = ProjectionPoint(
                CanvasCoordinate(mapPlanDimension.first.toDouble(), mapPlanDimension.second.toDouble()),
                GeoCoordinate(
                    mapConstants.buildingPlanCoordinatesAsQuad.bottomRight.latitude,
                    mapConstants.buildingPlanCoordinatesAsQuad.bottomRight.longitude
                )
            )
            _featurePointCollectionTransformer =
                CoordinateTransformer(topLeftCornerProjection, bottomRightCornerProjection)
        }
        return _featurePointCollectionTransformer
    }

    /**
     * Each change returns a copy of the state, and fields it does not name keep their values.
     */
    override fun getReducer(): (State, Change) -> State {
        return { state, change ->
            when (change) {
                is Change.Idle -> {
                    state.copy(renderState = RenderState.idle)
                }
                is Change.MapLoaded -> {
                    state.copy(renderState = RenderState.mapLoaded)
                }
                is Change.StationsLoaded -> {
                    state.copy(renderState = RenderState.stationsLoaded,
                        stations = change.stations,
                        stationProperties = change.loadedStationsProperties)
                }
                is Change.LoadError -> {
                    state.copy(renderState = RenderState.loadError,
                        throwable = change.th)
                }
                is Change.StationTapped -> {
                    // With A focused, tapping B focuses B; tapping B again sets navigateToStation
                    // while B stays focused.
                    if (change.tappedStation == state.focusedStation) {
                        // tapped station is the same as current focused station, so start the POI
                        state.copy(renderState = RenderState.navigateToStation)
                    } else {
                        // scroll item is the new focused station
                        state.copy(renderState = RenderState.stationFocused,
                            focusedStation = change.tappedStation,
                            scrollRecyclerView = change.scrollRecyclerView)
                    }

                }
                is Change.ShowLocation -> {
                    // renderState is left unchanged, so position updates do not trigger a station
                    // rerender.
                    state.copy(lat = change.geoLat,
                        long = change.geoLong,
                        cartesianX = change.cartesianX,
                        cartesianY = change.cartesianY)
                }
                is Change.RerenderStations -> {
                    // The stations and their properties are carried over as they are, and only
                    // renderState changes.
                    state.copy(renderState = RenderState.stationsLoaded,
                        stations = state.stations,
                        stationProperties = state.stationProperties)
                }
            }
        }
    }

}
