/*
 * A mutable Parcelable holder for an optional id, title and description, each defaulting to null.
 */
package com.torrivio.ngcontentmanager.data.local

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code from the constructor properties only.
 */
@Parcelize
data class Solution (   var id: Int? = null,
                        var title: String? = null,
                        var description: String? = null
) : Parcelable
