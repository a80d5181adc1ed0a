/*
 * Response model pairing a list of home tile sections with a timestamp string.
 */
package com.torrivio.ngcontentmanager.data.api.dto.newHome

data class NewHomeScreenDto(
    val hometilesSection: List<HometilesSection>,
    val timestamp: String
)
