/*
 * One home tile with string-keyed title and description maps, reference, type, width, colour and
 * attached files.
 */
package com.zallanex.ladguide2

data class HometileElement(
    val title:             Map<String,String>,
    val description:       Map<String,String>,
    val reference:         String,
    val type:              String,
    val width:             String,
    val files:             List<File>,
    val colour:            String,
)
