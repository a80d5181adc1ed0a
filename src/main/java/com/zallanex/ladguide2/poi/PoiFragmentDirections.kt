/*
 * Builds the navigation directions used to leave the PoI screen: each companion factory returns a
 * NavDirections that pairs an action id with an argument Bundle. Actions that carry arguments use
 * private data classes, which write their fields into a new Bundle under string keys each time
 * getArguments runs. Argument-free actions use ActionOnlyNavDirections, and global actions
 * delegate to PoiGraphDirections. Callers see only the NavDirections interface.
 */
package com.zallanex.ladguide2.poi

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.PoiGraphDirections
import com.zallanex.ladguide2.R

/**
 * The private constructor blocks instances, so all access goes through the companion object.
 */
class PoiFragmentDirections private constructor() {
  /**
   * With every default taken, the Bundle holds stationId -1, shouldPlay false, tourId -1 and
   * isLoading false.
   */
  private data class ActionPoiFragmentToPoiFragment(
    public val stationId: Int = -1,
    public val shouldPlay: Boolean = false,
    public val tourId: Int = -1,
    public val isLoading: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_PoiFragment_to_PoiFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // These key strings are what the receiving screen reads, so renaming one here alone
        // changes what that screen receives.
        result.putInt("stationId", this.stationId)
        result.putBoolean("shouldPlay", this.shouldPlay)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isLoading", this.isLoading)
        return result
      }
  }

  private data class ActionPoiFragmentToStationDetailsFragment(
    public val stationId: Int,
    public val tourTitle: String,
    public val showEndTourDialog: Boolean = false,
    public val tourId: Int = -1,
    public val isComingFromTour: Boolean = true,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_PoiFragment_to_stationDetailsFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // The stationId property is stored under the key "station_id", while the other keys match
        // their property names.
        result.putInt("station_id", this.stationId)
        result.putBoolean("showEndTourDialog", this.showEndTourDialog)
        result.putInt("tourId", this.tourId)
        result.putBoolean("isComingFromTour", this.isComingFromTour)
        // tourTitle is a non-null String, so this key is never given a null value.
        result.putString("tourTitle", this.tourTitle)
        return result
      }
  }

  public companion object {
    /**
     * Only stationId and tourTitle are required; the other parameters repeat the data class
     * defaults.
     */
    public fun actionPoiFragmentToStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
    ): NavDirections = ActionPoiFragmentToStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)

    public fun actionPoiFragmentToPoiFragment(
      stationId: Int = -1,
      shouldPlay: Boolean = false,
      tourId: Int = -1,
      isLoading: Boolean = false,
    ): NavDirections = ActionPoiFragmentToPoiFragment(stationId, shouldPlay, tourId, isLoading)

    public fun actionPoiFragmentToGameDialogHostFragment3(): NavDirections =
        ActionOnlyNavDirections(R.id.action_PoiFragment_to_gameDialogHostFragment3)

    public fun actionPoiBearerFragmentToModelFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_PoiBearerFragment_to_modelFragment)

    public fun actionGlobalTourOverviewFragment(): NavDirections =
        PoiGraphDirections.actionGlobalTourOverviewFragment()

    public fun actionGlobalModelFragment(): NavDirections =
        PoiGraphDirections.actionGlobalModelFragment()

    /**
     * Takes the same parameters as actionPoiFragmentToStationDetailsFragment, but the directions
     * come from PoiGraphDirections rather than this class's own action.
     */
    public fun actionToStationDetailsFragment(
      stationId: Int,
      tourTitle: String,
      showEndTourDialog: Boolean = false,
      tourId: Int = -1,
      isComingFromTour: Boolean = true,
    ): NavDirections = PoiGraphDirections.actionToStationDetailsFragment(stationId, tourTitle,
        showEndTourDialog, tourId, isComingFromTour)
  }
}
