/*
 * Groups home tiles into a section; every field is nullable and defaults to null, so partial data
 * still constructs.
 */
package com.torrivio.ngcontentmanager.data.api.dto.newHome

data class HometilesSection(
    var id: Int? = null,
    val hometileElements: List<HometileElement>? = null,
    var numberLines: Int? = null,
    val subtitle: Map<String, String>? = null,
    val title: Map<String, String>? = null,
    val visibleInhouse: Boolean? = null,
    val visiblePublic: Boolean? = null,
    val dimensions: String? = null
)
