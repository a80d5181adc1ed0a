package com.zallanex.ladguide2.imageRecoginition

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R

/**
 * The constructor is private; directions are built only through the companion factories.
 */
class CameraFragmentDirections private constructor() {
    private data class ActionCameraFragmentToStationDetailsGraph(
        val stationId: Int,
        val tourTitle: String,
        val showEndTourDialog: Boolean = false,
        val tourId: Int = -1,
        val isComingFromTour: Boolean = true
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_cameraFragment_to_stationDetailsGraph

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The keys of StationDetailsGraphArgs: the station goes under "station_id".
                result.putInt("station_id", this.stationId)
                result.putBoolean("showEndTourDialog", this.showEndTourDialog)
                result.putInt("tourId", this.tourId)
                result.putBoolean("isComingFromTour", this.isComingFromTour)
                result.putString("tourTitle", this.tourTitle)
                return result
            }
    }

    companion object {
        /**
         * Carries only the action id: the permissions screen takes no arguments.
         */
        fun actionCameraFragmentToPermissionsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_cameraFragment_to_permissionsFragment)

        fun actionCameraFragmentToStationDetailsGraph(
            stationId: Int,
            tourTitle: String,
            showEndTourDialog: Boolean = false,
            tourId: Int = -1,
            isComingFromTour: Boolean = true
        ): NavDirections = ActionCameraFragmentToStationDetailsGraph(stationId, tourTitle,
                showEndTourDialog, tourId, isComingFromTour)
    }
}
