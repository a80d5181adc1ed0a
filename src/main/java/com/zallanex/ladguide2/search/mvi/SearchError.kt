/*
 * Carries an error as optional text and an optional integer, both null by default.
 */
package com.zallanex.ladguide2.search.mvi

data class SearchError(
    val errorMessage: String? = null,
    val errorMessageResource: Int? = null
)
