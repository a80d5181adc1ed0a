/*
 * Data holder for media tracking values: eight nullable fields default to empty strings, and five
 * read-only fields have fixed defaults.
 */
package com.zallanex.ladguide2.tracking

data class MediaCustomTrackingParameters(
    var ma_id: String? = "",
    var ma_ti: String? = "",
    var ma_mt: String? = "",
    val ma_pn: String = "android",
    var ma_st: String? = "",
    var ma_ps: String? = "",
    var ma_le: String? = "",
    var ma_re: String? = "",
    val ma_ttp: String = "0",
    val ma_fs: String = "1",
    val ma_w: String = "0",
    val ma_h: String = "0"
)
