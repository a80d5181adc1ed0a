/*
 * Supplies the argument-free navigation action from the intro screen to the home screen as
 * NavDirections.
 */
package com.zallanex.ladguide2.intro

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zallanex.ladguide2.R

class IntroFragmentDirections private constructor() {
  companion object {
    fun actionIntroFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_introFragment_to_homeFragment)
  }
}
