/*
 * Shows the venue's map screen: a Mapbox map drawn from local building-plan layers, with symbol
 * overlays for stations, galleries, facilities and the visitor's position, next to a horizontal
 * list of the same stations. getMapAsync leads to onMapReady, which builds the style and stores
 * map and style in the view model. Only then does it start observing view-model state and ask for
 * the stations, so render can rely on both being set. Taps on symbols or list rows go to the view
 * model as changes, and the resulting states come back through render, which draws annotations,
 * scrolls the list, moves the camera or navigates. Station positions go through one coordinate
 * transformer, while gallery, facility and position points are first rotated by transformedPoint
 * and then converted by the view model's feature-point transformer.
 */
package com.zallanex.ladguide2.map

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mapbox.android.core.location.LocationEngineCallback
import com.mapbox.android.core.location.LocationEngineProvider
import com.mapbox.android.core.location.LocationEngineRequest
import com.mapbox.android.core.location.LocationEngineResult
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.backgroundPattern
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.rasterOpacity
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.zallanex.ladguide2.MainActivity
import com.zallanex.ladguide2.R
import com.zallanex.ladguide2.RenderState
import com.zallanex.ladguide2.TabMapDirections
import com.zallanex.ladguide2.TourStatusService
import com.zallanex.ladguide2.databinding.FragmentMapBinding
import com.zallanex.ladguide2.home.CustomItemDecoration
import com.zallanex.ladguide2.map.mvi.Action
import com.zallanex.ladguide2.map.mvi.Change
import com.zallanex.ladguide2.map.mvi.State
import com.zallanex.ladguide2.services.LocationService
import com.zallanex.ladguide2.settings.SettingsManager
import com.zallanex.ladguide2.tour.Station
import com.zallanex.ladguide2.tracking.ITrackingManager
import com.zallanex.ladguide2.utils.StationType
import com.zallanex.ladguide2.utils.Util
import com.zallanex.ladguide2.utils.getStationIdInCaseOfComparisonParentStation
import com.torrivio.ngcontentmanager.data.db.entities.NGStation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.lang.reflect.Field
import java.net.URI

/**
 * Serves both as the map-ready callback and as a station click listener, and a station click from
 * either source becomes a StationTapped change.
 */
class MapFragment : Fragment(), OnMapReadyCallback, OnSMapStationClickedListener {

    // Data bindings
    private var _binding: FragmentMapBinding? = null
    /**
     * Null from onDestroyView until the next onCreateView, so every view access goes through safe
     * calls.
     */
    private val binding get() = _binding

    // View model
    private val viewModel: MapViewModel by viewModel()

    // MapBox
    private var stationSymbolManager: SymbolManager? = null

    /**
     * Each overlay kind has its own SymbolManager, so each can be cleared, sized and given click
     * behavior without touching the others.
     */
    private var gallerySymbolManager: SymbolManager? =null
    private var facilityAndNavigationSymbolManager: SymbolManager? = null
    private var markerSymbolManager: SymbolManager? = null

    // Station recycler view
    private var recyclerViewLayoutManager: LinearLayoutManager? = null

    // Dependencies
    private val mapConstants: MapConstants by inject()
    private val tourStatusService: TourStatusService by inject()
    private val settingsManager: SettingsManager by inject()
    private val locationService: LocationService by inject()

    // Tracker
    private val tracker: ITrackingManager by inject()


    // Last known location
    private var lastLocation: Location? = null

    // internal map to remember position of number within views
    private var numberToPosMap = mutableMapOf<Int, Int>()

    /**
     * These ids are registered on the style once per style load, and Mapbox rejects a second layer
     * or source with an id already in use, so each must stay unique.
     */
    companion object {
        // Layer identifiers
        const val GALLERIES_LAYER_IDENTIFIER = "galleries1Layer"
        const val GALLERIES2_IDENTIFIER_LAYER = "galleries2Layer"
        const val VESTIBULE_LAYER = "vestibuleLayer"
        const val COSMOGRAPHY_LAYER = "cosmographyLayer"

        // Identifiers for the ground plan
        const val LAND_IDENTIFIER = "land"
        const val LANDLAYER_IDENTIFIER = "landLayer"
        const val GROUND_IDENTIFIER = "ground"
        const val GROUNDLAYER_IDENTIFIER = "groundLayer"
        const val OUTDOOR_IDENTIFIER = "outdoor"
        const val OUTDOORLAYER_IDENTIFIER = "outdoorLayer"
        const val GALLERIES_IDENTIFIER = "galleries"
        const val GALLERIES2_IDENTIFIER = "galleries2"
        const val VESTIBULE_IDENTIFIER = "vestibules"
        const val COSMOGRAPHY_IDENTIFER = "cosmography"
        const val BUILDINGS_IDENTIFIER = "buildings"

        // Identifier for the water layer
        const val WATER_IDENTIFIER = "waterLayer"

        const val REQUEST_CODE_LOCATION = 102
        const val TAG = "MapFragment"
    }

    /**
     * Dispatches the same change as a list-row tap, without the extra flag that map-symbol taps
     * pass.
     */
    override fun onStationClicked(station: NGStation) {
        viewModel.dispatch(Change.StationTapped(station))
    }

    // Lifecycle Functions
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment framework adds the returned root view
        // itself.
        _binding = FragmentMapBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected while the fragment instance
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Mapbox singleton needs a context and an access token before the MapView is driven.
        Mapbox.getInstance(
            requireContext(),
            "YOUR_MAPBOX_ACCESS_TOKEN"
        )

        // The MapView must receive onCreate before getMapAsync, and the ready callback then
        // arrives in onMapReady on this fragment.
        binding?.mapView?.onCreate(savedInstanceState)
        binding?.mapView?.getMapAsync(this)


        // The host must be MainActivity. While its mini player is showing, the station list gets
        // extra bottom margin.
        val isMiniPlayerShow = (activity as MainActivity).isMiniPlayerShow
        if (isMiniPlayerShow)
            addMarginToBottomOfRecycleView()

    }

    /**
     * Called for every state the view model emits once the style has loaded. The when handles the
     * render state, and the position block after it runs separately for every state, so any state
     * carrying coordinates redraws the pin whatever its render state.
     */
    fun render(state: State) {
        try{

        when (state.renderState) {
            RenderState.loadError -> {
                Timber.d(state.throwable!!.stackTrace.toString())
            }
            // Maps each station number to its row index so that a later focus can scroll the list
            // to that row. Entries are overwritten on reload but never cleared. Example: stations
            // numbered 12, 5 and 30 give 12→0, 5→1 and 30→2.
            RenderState.stationsLoaded -> {
                state.stations.forEachIndexed { index, station ->
                    numberToPosMap[station.number] = index
                }

                // Render map
                setupStationAnnotations(viewModel.mapboxMap!!, viewModel.mapboxStyle!!, state.stations)

                // Render list
                renderStationList(state.stations)
            }
            // focusedStation must be set in this state. The list scrolls only when the state asks
            // for it, while the camera always moves to the station.
            RenderState.stationFocused -> {
                if (state.scrollRecyclerView)
                    scrollRecyclerViewToStationPosition(state.focusedStation!!)
                focusCameraOnStationAnnotation(state.focusedStation!!)
            }
            // focusedStation must be set here, and the remaining navigation arguments are fixed
            // values.
            RenderState.navigateToStation -> {
                viewModel.dispatch(Change.Idle)
                initPlayerList(state)
                findNavController().navigate(
                    TabMapDirections.actionStationDetailsFragment(getStationIdInCaseOfComparisonParentStation(state.focusedStation!!), "", false, -1, false)
                )
            }
            else -> {}
        }
            // Either a latitude/longitude pair or a cartesian x/y pair enables the pin. The pin
            // position itself comes only from the cartesian pair, while lat and long are just
            // logged and shown.
            if((state.lat!=null && state.long!=null) || (state.cartesianX!= null && state.cartesianY !=null)) {
                var lat = state.lat
                var lng = state.long

                Timber.d("Latitude: " + lat + " and longitude: " + lng)

                // Scales the cartesian values onto a 6000-unit grid and then flips y to the
                // opposite edge. Example: cartesianX 157 gives 157*6000/314 = 3000, and cartesianY
                // 62 gives 62*6000/310 = 1200, which is reversed to |1200-6000| = 4800.
                var x_catrtesian=(state.cartesianX!! * 6000)/314
                var y_catrtesian=(state.cartesianY!! * 6000)/310
                val reversed_y = Math.abs(y_catrtesian-6000)
                // From here the point takes the same path as gallery and facility points: rotation
                // by the building-plan angle, then the feature-point transformer to latitude and
                // longitude.
                val transformedPointCart = transformedPoint(x_catrtesian.toInt(), reversed_y.toInt(),
                    mapConstants.mapFeaturePoints()!!.info.mapWidth, mapConstants.mapFeaturePoints()!!.info.mapHeight,
                    mapConstants.buildingPlanTransformationAngleFromNorth.toFloat())

                val geoCoordinate = viewModel.featurePointCoordinateTransformer()!!.getGeoCoordinate(
                    CanvasCoordinate(transformedPointCart.first, transformedPointCart.second)
                )

                Toast.makeText(
                    context,
                    "Latitude: $lat and longitude: $lng\n" +
                            "x-position: ${state.cartesianX} and y-position: ${state.cartesianY}\n" +
                            "transformed geocoord lat: ${geoCoordinate.latitude} and transformed geocoord long: ${geoCoordinate.longitude}",
                    Toast.LENGTH_LONG
                ).show()
                // Requires map and style in the view model, and onMapReady stores both before
                // observation starts.
                renderPosition(viewModel.mapboxMap!!, viewModel.mapboxStyle!!, geoCoordinate.latitude, geoCoordinate.longitude)
            }else{
                Timber.d("Latitude and longitude or and x-position and y-position are null.")
            }

        }catch (e:Exception){

        }
    }




    /**
     * Builds the playlist handed to the player. A station whose parent is a Comparison station is
     * replaced by that parent, and duplicates by id are then dropped, keeping the first. Example:
     * A and B both under comparison parent P, plus C, give [P, P, C] and then [P, C]. The start
     * entry is the focused station's comparison parent if it has one, else the focused station
     * itself, so focusedStation must not be null.
     */
    private fun initPlayerList(state: State) {

        val stationList = ArrayList<NGStation>()

        state.stations.forEach {
            if(it.parentStation?.type != null && it.parentStation!!.type == StationType.Comparison.value)
                stationList.add(it.parentStation!!)
            else
                stationList.add(it)
        }

        var parentStation = state.focusedStation?.parentStation;
        if(parentStation?.type == null || parentStation.type != StationType.Comparison.value) {
            parentStation = state.focusedStation;
        }

        viewModel.player.initNGStationPlayList(
           stationList.distinctBy { it.id },
            Station.fromNGStationToStation(parentStation!!))
    }

    private fun setupCustomBackButton() {
        // The callback is tied to this fragment as lifecycle owner, so it is removed when the
        // fragment is destroyed. Back opens the POI graph for the last visited POI when one is
        // set, otherwise the home tab.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (tourStatusService.lastVisitedPOI.value != null) {
                // The id falls back to -1 when the last visited POI has been cleared meanwhile.
                val value = tourStatusService.lastVisitedPOI.value
                val bundle = bundleOf("stationId" to (value?.id ?: -1))
                findNavController().navigate(
                    R.id.poi_graph,
                    bundle
                )
            } else {
                findNavController().navigate(R.id.tab_home)
            }
        }.isEnabled = true
    }

    private fun scrollRecyclerViewToStationPosition(station: NGStation) {
        // Stations missing from numberToPosMap leave the list where it is. The layout manager must
        // already exist, which renderStationList ensures once stations have loaded. Offset 0 puts
        // the row at the list's start edge.
        numberToPosMap[station.number]?.let { recyclerViewLayoutManager!!.scrollToPositionWithOffset(it, 0) }
    }

    private fun focusCameraOnStationAnnotation(station: NGStation) {
        // Get the coordinates of the station and move the map camera to these coordinates with an animation
        Timber.tag(TAG).d("Clicked on position: $${station.mapX}, $${station.mapY}")
        // Uses the same transformer and mapX/mapY as setupStationAnnotations, so the camera lands
        // on the station's symbol. The ease then runs for 3000 ms to the maximum zoom level.
        val coordinates = mapConstants.coordinateTransformer()!!.getGeoCoordinate(CanvasCoordinate(station.mapX, station.mapY))

        Timber.tag(TAG).d("Transformed to position $${coordinates.latitude}, $${coordinates.longitude}")
        val latLng = LatLng(coordinates.latitude, coordinates.longitude)

        val target = CameraPosition.Builder()
            .target(latLng)
            .zoom(mapConstants.maximumZoomLevel)
            .build()
        viewModel.mapboxMap?.easeCamera(CameraUpdateFactory.newCameraPosition(target), 3000)
    }

    /**
     * Runs on each stationsLoaded state and replaces the layout manager and adapter every time,
     * and scrollRecyclerViewToStationPosition uses the layout manager set here. Row taps dispatch
     * StationTapped with the row's underlying NGStation. The scroll state saved in onPause lives
     * in the view model, so it can be restored here after the view has been recreated.
     */
    private fun renderStationList(stations: List<NGStation>) {
        // Create the recycler view
        recyclerViewLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding?.recyclerviewMapStations?.layoutManager = recyclerViewLayoutManager

        // Create the adapter and initialize the recycler view with it
        val adapter = MapStationsAdapter( { station -> viewModel.dispatch(Change.StationTapped(station.dataBaseNGStation)) }, settingsManager)
        binding?.recyclerviewMapStations?.adapter = adapter
        adapter.submitList(Station.fromNGStationListToStationList(stations))

        // Adding divider between list elements
        binding?.recyclerviewMapStations?.setLinearItemDecoration(requireContext());

        // Restore the state, if there was a state before
        if (viewModel.recylerViewState != null) {
            Timber.d("Restoring recyclerview scroll state")
            binding?.recyclerviewMapStations?.layoutManager?.onRestoreInstanceState(viewModel.recylerViewState)
        }
    }

    /**
     * Everything inside the block runs once the style at styleURL has loaded. Layers are added
     * bottom-up: water, plan fills, dome raster, then the gallery and facility symbol managers.
     * Map and style are stored in the view model before state is observed, because render
     * dereferences both with !!.
     */
    override fun onMapReady(map: MapboxMap) {
        // Set up layers and annotations once the style has been loaded
        map.setStyle(Style.Builder().fromUri(mapConstants.styleURL)) { style ->
            setupMapPropertiesAndUi(map)
            loadBuildingPlan(style)
            loadDome(style)
            setupGalleryAnnotations(map, style)
            setupFacilityAndNavigationAnnotations(map, style)

            // Image: Loading all resources from the assets/map/icons folder
            addMarkerIcons(style)

            // Saving the Mapbox style object in the view model for use in callback functions
            viewModel.mapboxStyle = style
            viewModel.mapboxMap = map

            Timber.d("MAP READY; NOW OBSERVE AND LOAD")

            // Setup the view for displaying state updates
            if (view != null) {
                // The style callback can arrive after the view is gone, so observation is attached
                // to the view's lifecycle only while a view exists.
                viewModel.stateData.observe(viewLifecycleOwner, { state ->
                    state?.let { render(it) }
                })
            }

            // Loading and displaying the stations
            viewModel.loadStations()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The visitor's own position: the locator is set up with this activity until it reports
        // success, then tracked while the map's view model lives
        if (!locationService.isIntialized) locationService.init(requireActivity())
        // Tracking is requested when the fragment instance is created, before any view or map
        // exists.
        viewModel.dispatch(Action.StartTracking)
    }

    /**
     * Requests high-accuracy updates on the main looper and also asks once for the last known
     * location. Both results reach lastLocation through separate callback objects.
     */
    private fun setLocationEngineProvider() {

        // Get the location engine object for later use.
        val locationEngine = LocationEngineProvider.getBestLocationEngine(requireContext())
        val request = buildRequest()
        locationEngine.requestLocationUpdates(request, locationCallback(), Looper.getMainLooper())
        locationEngine.getLastLocation(locationCallback())
    }

    private fun locationCallback(): LocationEngineCallback<LocationEngineResult> {
        return object : LocationEngineCallback<LocationEngineResult> {
            override fun onSuccess(result: LocationEngineResult) {
                // The engine's most recent location is kept for zoomToPosition.
                lastLocation = result.lastLocation

                viewModel.mapboxMap
            }

            override fun onFailure(exception: Exception) {

            }
        }
    }


    private fun buildRequest(): LocationEngineRequest {
        // The builder's argument is the update interval in milliseconds, so 5000L asks for an
        // update about every five seconds.
        val request = LocationEngineRequest.Builder(5000L)
            .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
            .build()

        return request
    }


    private fun zoomToPosition() {

        // Does nothing until a location result has arrived. Otherwise it animates to that location
        // at maximum zoom over 3000 ms.
        lastLocation?.let {
            val latLng = LatLng(it.latitude, it.longitude)

            val target = CameraPosition.Builder()
                .target(latLng)
                .zoom(mapConstants.maximumZoomLevel)
                .build()
            viewModel.mapboxMap?.animateCamera(CameraUpdateFactory.newCameraPosition(target), 3000)
        }
    }

    // Image: Loading all resources from the assets/map/icons folder
    private fun addMarkerIcons(style: Style) {
        // Each asset file is registered under its own file name, extension included, and that is
        // the name SymbolOptions.withIconImage must use. A facility's icon therefore has to match
        // a file in map/icons. Files that fail to decode are skipped.
        val files = requireContext().assets.list("map/icons")
        files?.forEach {  file ->
            val filepath = "map/icons/$file"
            Util.loadBitmapFromAssets(filepath,requireContext())?.let { style.addImage(file, it) }
        }

        // Fixed images registered under the names that the station symbols and the position pin
        // refer to.
        Util.loadBitmapFromAssets("map/stationBackground.png",requireContext())?.let { style.addImage("stationBackground.png", it) }
        Util.loadBitmapFromAssets("map/stationHighlightedBackground.png",requireContext())?.let { style.addImage("stationHighlightedBackground.png", it) }
        Util.loadBitmapFromAssets("map/ic_pin_map.png",requireContext())?.let { style.addImage("ic_pin_map.png", it) }
    }

    /**
     * Rebuilds the station symbols on every stationsLoaded state. The previous symbols are deleted
     * and a new manager is built, whose listener is bound to this call's stations list. Symbols
     * are created in list order by the fresh manager, so each symbol id equals its station's
     * index.
     */
    private fun setupStationAnnotations(map: MapboxMap, style: Style, stations: List<NGStation>) {

        // Remove an existing symbol
        stationSymbolManager?.deleteAll()
        // Create a new SymbolManager instance
        stationSymbolManager = binding?.mapView?.let { mapView ->
            SymbolManager(
                mapView,
                map,
                style
            )
        }
        // Overlap is allowed so Mapbox does not hide colliding station symbols or their numbers
        // when stations lie close together.
        stationSymbolManager!!.iconAllowOverlap = true
        stationSymbolManager!!.textAllowOverlap = true
        stationSymbolManager!!.addClickListener(OnSymbolClickListener { symbol ->
            viewModel.dispatch(Change.StationTapped(stations[symbol.id.toInt()], true))
            return@OnSymbolClickListener false
        })

        // Generate symbol list from stations list
        val symbolOptions = mutableListOf<SymbolOptions>()
        for (station in stations) {

            // Station map coordinates go straight through this transformer, without the rotation
            // step applied to feature points.
            val coordinates = mapConstants.coordinateTransformer()!!.getGeoCoordinate(CanvasCoordinate(station.mapX, station.mapY))
            val symbol = SymbolOptions()
                .withLatLng(LatLng(coordinates.latitude, coordinates.longitude))
                .withTextField(station.number.toString())
                .withIconImage("stationBackground.png")
                .withIconSize(2.0f) //Big zoomed images
                .withTextColor("#FFFFFF")
                .withTextFont(arrayOf("LAD Regular"))
            symbolOptions.add(symbol)
        }

        stationSymbolManager!!.create(symbolOptions)

        // Set the symbol layer image and size attributes
        val layer = getLayerFromSymbolManager(stationSymbolManager!!)
        // Layer-wide sizes from MapConstants are applied after the symbols exist. If the layer
        // cannot be read, the symbols keep their own per-symbol settings.
        layer?.setProperties(
            iconSize(mapConstants.symbolLayerIconSize),
            PropertyFactory.textSize(mapConstants.symbolLayerTextSize)
        )
    }

    /**
     * Reads the manager's layer field from SymbolManager's superclass by reflection. Returns null
     * when reading or casting the field fails, and callers then skip the layer styling.
     */
    private fun getLayerFromSymbolManager(symbolManager: SymbolManager): Layer? {
        val layer: Layer?
        val layerField: Field = SymbolManager::class.java.superclass.getDeclaredField("layer")
        layerField.isAccessible = true
        layer = try {
            layerField.get(symbolManager) as Layer
        } catch (exception: Exception) {
            null
        }
        return layer
    }

    /**
     * Labels galleries by name. A gallery with several coordinates gets a label at each one, and a
     * gallery without coordinates gets none. Tapping a label animates the camera to it at maximum
     * zoom over 3000 ms.
     */
    private fun setupGalleryAnnotations(map: MapboxMap, style: Style) {
        try {
        gallerySymbolManager = binding?.mapView?.let { mapView ->
            SymbolManager(
                mapView,
                map,
                style
            )
        }
        gallerySymbolManager!!.deleteAll()
        gallerySymbolManager!!.iconAllowOverlap = true
        gallerySymbolManager!!.textAllowOverlap = true
        gallerySymbolManager!!.addClickListener(OnSymbolClickListener { it ->
            map.animateCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition.Builder()
                        .target(it.latLng)
                        .zoom(mapConstants.maximumZoomLevel)
                        .build()
                ),
                3000
            )


            return@OnSymbolClickListener false
        })


        // The string argument selects which kind of map feature is returned.
        var galleryList = viewModel.mapFeature("GALLERY")

        // Generate symbol list from stations list
        val symbolOptions = mutableListOf<SymbolOptions>()

        // Width and height from the feature-points info give the rotation centre and offsets for
        // transformedPoint.
        val mapWidth = mapConstants.mapFeaturePoints()!!.info.mapWidth
        val mapHeight = mapConstants.mapFeaturePoints()!!.info.mapHeight

        for (galleries in galleryList) {

            var coordinatesList = galleries.coordinates

            if(coordinatesList!=null){

                for(coordinates in coordinatesList){
                    // Each point is rotated about the plan's centre by the angle from north, then
                    // converted by the view model's feature-point transformer.
                    val transformedPointCart = transformedPoint(coordinates.x,coordinates.y, mapWidth, mapHeight, mapConstants.buildingPlanTransformationAngleFromNorth.toFloat());
                    val geoCoordinate = viewModel.featurePointCoordinateTransformer()!!.getGeoCoordinate(CanvasCoordinate(transformedPointCart.first, transformedPointCart.second))

                    val symbol = SymbolOptions()
                        .withLatLng(LatLng(geoCoordinate.latitude, geoCoordinate.longitude))
                        .withTextField(galleries.name)
                        .withTextColor("#FFFFFF")
                        .withTextFont(arrayOf("LAD Bold"))

                    symbolOptions.add(symbol)
                }
            }

        }

        gallerySymbolManager!!.create(symbolOptions)

        // Set the symbol layer image and size attributes
        val layer = getLayerFromSymbolManager(gallerySymbolManager!!)
        // Only text size is set, since these symbols carry text and no icon.
        layer?.setProperties(
            PropertyFactory.textSize(mapConstants.gallerySymbolLayerIconSize)
        )
        }catch (e:Exception){
        }
    }

    /**
     * Plots FACILITY and NAVIGATION features together as icon-only symbols, one per coordinate,
     * using the same rotation and conversion as galleries. Each icon name comes from the feature
     * and must match an image added in addMarkerIcons. These symbols get no click listener.
     */
    private fun setupFacilityAndNavigationAnnotations(map: MapboxMap, style: Style) {
        try {
        facilityAndNavigationSymbolManager = binding?.mapView?.let { mapView ->
            SymbolManager(
                mapView,
                map,
                style
            )
        }
        facilityAndNavigationSymbolManager!!.deleteAll()
        facilityAndNavigationSymbolManager!!.iconAllowOverlap = true

        var listToPlot = viewModel.mapFeature("FACILITY")+viewModel.mapFeature("NAVIGATION")

        // Generate symbol list from stations list
        val symbolOptions = mutableListOf<SymbolOptions>()

        val mapWidth = mapConstants.mapFeaturePoints()!!.info.mapWidth
        val mapHeight = mapConstants.mapFeaturePoints()!!.info.mapHeight

        for (facility in listToPlot) {

            var coordinatesList = facility.coordinates

            if(coordinatesList!=null){

                for(coordinates in coordinatesList){
                    val transformedPointCart = transformedPoint(coordinates.x,coordinates.y, mapWidth, mapHeight, mapConstants.buildingPlanTransformationAngleFromNorth.toFloat());
                    val geoCoordinate = viewModel.featurePointCoordinateTransformer()!!.getGeoCoordinate(CanvasCoordinate(transformedPointCart.first, transformedPointCart.second))

                    val symbol = SymbolOptions()
                        .withLatLng(LatLng(geoCoordinate.latitude, geoCoordinate.longitude))
                        .withIconImage(facility.icon)

                    symbolOptions.add(symbol)
                }
            }

        }

        facilityAndNavigationSymbolManager!!.create(symbolOptions)

        // Set the symbol layer image and size attributes
        val layer = getLayerFromSymbolManager(facilityAndNavigationSymbolManager!!)
        layer?.setProperties(
            PropertyFactory.iconSize(mapConstants.facilityLayerIconSize)
        )
        }catch (e:Exception){
        }
    }

    private fun setupMapPropertiesAndUi(map: MapboxMap) {
        // Keeps the camera target inside the building plan and between the zoom limits, and starts
        // from the default position. Rotation gestures are off, so the plan stays in the
        // orientation that transformedPoint produces.
        map.setLatLngBoundsForCameraTarget(mapConstants.buildingPlanCoordinates)
        map.setMinZoomPreference(mapConstants.minimumZoomLevel)
        map.setMaxZoomPreference( mapConstants.maximumZoomLevel)
        map.cameraPosition = mapConstants.dafaultCameraPosition
        map.uiSettings.isAttributionEnabled = false
        map.uiSettings.isLogoEnabled = false
        map.uiSettings.isCompassEnabled= false
        map.uiSettings.isRotateGesturesEnabled = false
    }


    /**
     * Rotates a point of the map by the given angle and shifts it by the offset between the rotated and the original map dimensions
     *
     * @param point_x the x-value of the original coordinate
     * @param point_y the y-values of the original coordinate
     * @param mapDimension_w the width of the map in the original coordinate system
     * @param mapDimension_h the height of the map in the original coordinate system
     * @param transformAngle the angle between the map and the north that has to be rotated in order to convert the map towards north direction
     */
    fun transformedPoint(point_x: Int, point_y: Int, mapDimension_w: Float, mapDimension_h: Float, transformAngle: Float): Pair<Float, Float>{
        // Example: 90° × 0.017453292519943295 ≈ 1.5708 radians.
        val rads = transformAngle * 0.017453292519943295 //Input is in °, convert to radians!
        // Example: for a 1000×500 plan whose rotated bounding box is 1100×900, the offsets are 100
        // and 400. Half of each, 50 and 200, is added to the rotated point.
        val rotatedDimensions = mapConstants.transformedDimension(mapDimension_w, mapDimension_h, transformAngle) // Get the dimensions of the rotated map
        val offset_x = rotatedDimensions.first - mapDimension_w //Offset in x-direction
        val offset_y = rotatedDimensions.second - mapDimension_h //Offset in y-direction
        // The rotation centre is the middle of the unrotated plan, so that point stays fixed
        // before the offset is added.
        val c_rotated = mapConstants.rotatePoint(point_x.toFloat(), point_y.toFloat(), mapDimension_w / 2, mapDimension_h / 2, rads.toFloat()) // Rotate the input coordinate
        return Pair(c_rotated.first + offset_x/2, c_rotated.second + offset_y/2)// Add the offset to the rotated coordinate
    }


    /**
     * Builds the ground plan beneath all overlays: a water pattern background, land, ground and
     * outdoor fills from GeoJSON assets, then the buildings source split into four fill layers by
     * the id property. Each addLayer puts the new layer above earlier ones, so later fills cover
     * earlier ones where they overlap. Building features whose id is in none of the four filters
     * are not drawn.
     */
    private fun loadBuildingPlan(style: Style) {

        // Creating the background polygon for water
        val waterDrawable = requireContext().getDrawable(R.drawable.water)
        // The drawable must exist. The background pattern refers to it by WATER_IDENTIFIER, which
        // is also the layer id.
        style.addImage(WATER_IDENTIFIER, waterDrawable!!)
        val waterLayer = BackgroundLayer(WATER_IDENTIFIER)
        waterLayer.withProperties(backgroundPattern(WATER_IDENTIFIER))
        style.addLayer(waterLayer)

        // Creating the areas with colors
        style.addSource(GeoJsonSource(LAND_IDENTIFIER, URI("asset://map/land.geojson")))
        val landLayer = FillLayer(LANDLAYER_IDENTIFIER, LAND_IDENTIFIER)
        landLayer.withProperties(fillColor(Color.rgb(252, 242, 222)))
        style.addLayer(landLayer)

        // Ground level
        style.addSource(GeoJsonSource(GROUND_IDENTIFIER, URI("asset://map/ground.geojson")))
        val groundLayer = FillLayer(GROUNDLAYER_IDENTIFIER, GROUND_IDENTIFIER)
        groundLayer.withProperties(fillColor(Color.rgb(229, 229, 229)))
        style.addLayer(groundLayer)

        // Outdoor areas
        style.addSource(GeoJsonSource(OUTDOOR_IDENTIFIER, URI("asset://map/outdoor.geojson")))
        val outdoorLayer = FillLayer(OUTDOORLAYER_IDENTIFIER, OUTDOOR_IDENTIFIER)
        outdoorLayer.withProperties(fillColor(Color.rgb(213, 213, 213)))
        style.addLayer(outdoorLayer)

        // Creating the areas with individual colors
        style.addSource(GeoJsonSource(BUILDINGS_IDENTIFIER, URI("asset://map/buildings.geojson")))

        // Galleries with ids 1 + 3 + 4 + 6 + 7 + 9 + 19
        val galleriesLayer = FillLayer(GALLERIES_LAYER_IDENTIFIER, BUILDINGS_IDENTIFIER)
        // A feature is drawn in this layer when its id equals any of the listed values.
        galleriesLayer.setFilter(
            Expression.any(
                Expression.eq(Expression.get("id"), 1),
                Expression.eq(Expression.get("id"), 3),
                Expression.eq(Expression.get("id"), 4),
                Expression.eq(Expression.get("id"), 6),
                Expression.eq(Expression.get("id"), 7),
                Expression.eq(Expression.get("id"), 9),
                Expression.eq(Expression.get("id"), 19) ))

        // Galleries get the darkest fill, and the later building groups get progressively lighter
        // greys.
        galleriesLayer.withProperties(fillColor(Color.rgb(35, 35, 35)))
        style.addLayer(galleriesLayer)

        // Galleries with ids 2 + 5 + 8 + 12 + 25 + 26 + 29 + 1001
        val galleries2Layer = FillLayer(GALLERIES2_IDENTIFIER_LAYER, BUILDINGS_IDENTIFIER)
        galleries2Layer.setFilter(
            Expression.any(
                Expression.eq(Expression.get("id"), 2),
                Expression.eq(Expression.get("id"), 5),
                Expression.eq(Expression.get("id"), 8),
                Expression.eq(Expression.get("id"), 12),
                Expression.eq(Expression.get("id"), 25),
                Expression.eq(Expression.get("id"), 26),
                Expression.eq(Expression.get("id"), 29),
                Expression.eq(Expression.get("id"), 1001) ))

        galleries2Layer.withProperties(fillColor(Color.rgb(84, 84, 84)))
        style.addLayer(galleries2Layer)

        // Vestibule
        val vestibuleLayer = FillLayer(VESTIBULE_LAYER, BUILDINGS_IDENTIFIER)
        vestibuleLayer.setFilter(
            Expression.any(
                Expression.eq(Expression.get("id"), 24),
                Expression.eq(Expression.get("id"), 28),
                Expression.eq(Expression.get("id"), 1000),
                Expression.eq(Expression.get("id"), 1021),
                Expression.eq(Expression.get("id"), 1022)))

        vestibuleLayer.withProperties(fillColor(Color.rgb(137, 137, 137)))
        style.addLayer(vestibuleLayer)

            // Cosmography
            val cosmographyLayer = FillLayer(COSMOGRAPHY_LAYER, BUILDINGS_IDENTIFIER)
            cosmographyLayer.setFilter(
                Expression.any(
                    Expression.eq(Expression.get("id"), 11),
                    Expression.eq(Expression.get("id"), 1002) ))

            cosmographyLayer.withProperties(fillColor(Color.rgb(168, 168, 168)))
            style.addLayer(cosmographyLayer)

    }


    /**
     * Stretches the dome drawable over the building-plan quad as an image source. It is drawn as a
     * raster layer above the plan fills, with opacity from MapConstants so the plan shows through.
     */
    private fun loadDome(style: Style) {

        // Adding Image source
        style.addSource(
            ImageSource(
                "ID_dome",
                mapConstants.buildingPlanCoordinatesAsQuad,
                R.drawable.map_dome
            )
        )
        // Adding Image Layer above source
        val domeLayer = RasterLayer("buildingAccessoryLayer", "ID_dome")

        // Adding layer to style
        domeLayer.setProperties(rasterOpacity(mapConstants.domeOpacity))
        style.addLayer(domeLayer)
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs each fragment lifecycle call forwarded to it. Resume also reports this
        // screen to the tracker.
        binding?.mapView?.onResume()
        tracker.screen("Map")
    }

    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        binding?.mapView?.onStop()
    }

    override fun onPause() {
        super.onPause()
        // Scroll state is saved to the view model before the view may be destroyed, and
        // renderStationList restores it on the next stationsLoaded.
        viewModel.recylerViewState = binding?.recyclerviewMapStations?.layoutManager?.onSaveInstanceState()
        binding?.mapView?.onPause()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The symbol managers are released before the map view is.
        gallerySymbolManager?.onDestroy()

        stationSymbolManager?.onDestroy()

        binding?.mapView?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The MapView writes its own state into the same bundle it later receives through onCreate
        // in onViewCreated.
        binding?.mapView?.onSaveInstanceState(outState)
    }

    /**
     * Render position of user on the map
     *
     * @param map : MapBox map instance
     * @param style: MapBox style instance
     * @param lat: geo-coordinates latitude
     * @param lang: geo-coordinates longitude
     */
    fun renderPosition(map: MapboxMap, style: Style, lat:Double?, lang:Double?) {
        // Remove the position drawn before
        markerSymbolManager?.deleteAll()
        // Create a new SymbolManager instance
        markerSymbolManager = binding?.mapView?.let { SymbolManager(it, map, style) }
        // Keeps a single pin: each call deletes the previous manager's symbols and builds a new
        // manager. lat and lang must be non-null. After the pin is placed, the camera eases to it
        // at maximum zoom over 3000 ms.
        markerSymbolManager!!.iconAllowOverlap = true
        val symbolOptions = mutableListOf<SymbolOptions>()
        symbolOptions.clear()


        val symbol = SymbolOptions()
            .withLatLng(LatLng(lat!!, lang!!))
            .withIconSize(0.5f) //Big zoomed images
            .withIconImage("ic_pin_map.png")
        symbolOptions.add(symbol)

        markerSymbolManager!!.deleteAll()

        markerSymbolManager!!.create(symbolOptions)


        // Set the symbol layer image and size attributes
        val layer = getLayerFromSymbolManager(markerSymbolManager!!)
        // The layer-wide marker size from MapConstants is applied once the pin exists.
        layer?.setProperties(
            iconSize(mapConstants.markerSymbolLayerIconSize)
        )

        val target = CameraPosition.Builder()
            .target(LatLng(lat, lang))
            .zoom(mapConstants.maximumZoomLevel)
            .build()
        viewModel.mapboxMap?.easeCamera(CameraUpdateFactory.newCameraPosition(target), 3000)
    }

    fun RecyclerView.setLinearItemDecoration(context: Context) {
        val listItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        val divider =
            AppCompatResources.getDrawable(context, R.drawable.home_section_recycle_view_divider)
        divider?.alpha = 0
        divider?.let { listItemDecoration.setDrawable(it) }
        // Called on every stationsLoaded render, so the itemDecorationCount check keeps the
        // transparent spacing decoration from being added more than once.
        if (itemDecorationCount == 0)
            ContextCompat.getDrawable(context, R.drawable.home_section_recycle_view_divider)?.apply {
                alpha = 0
                addItemDecoration(CustomItemDecoration(this))
            }
    }

    /**
     * Adds a bottom margin to the station list while the mini player is shown
     */
    private fun addMarginToBottomOfRecycleView() {
        // setMargins works in pixels, so the 200 bottom margin does not scale with screen density.
        // The list's layout params are replaced as a whole, width and height included.
        val leParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        leParams.setMargins(
            0,
            0,
            0,
            200
        )
        binding?.recyclerviewMapStations?.layoutParams = leParams
    }

}
