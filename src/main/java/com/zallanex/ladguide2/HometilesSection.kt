/*
 * Titled section grouping tile elements; type is a var, so it can change after construction.
 */
package com.zallanex.ladguide2

data class HometilesSection(
    val title:             Map<String,String>,
    val height:            String,
    val width:             String,
    val hometileElements:  List<HometileElement>,
    var type:              HomeTileType,
)
