/*
 * Lists four search outcomes, with None being the default that State starts from.
 */
package com.zallanex.ladguide2.search.mvi

enum class SearchStatus {
    Loading, Success, Failure, None
}
