/*
 * A ViewModel with three read-only string properties, each fixed to an empty string.
 */
package com.zallanex.ladguide2.settings

import androidx.lifecycle.ViewModel

class SettingsViewModel(): ViewModel() {
    val language = ""
    val contrast = ""
    val fontsize = ""


}
