/*
 * Pairs a section name string with an integer id; equality compares both.
 */
package com.zallanex.ladguide2.home

data class SectionType(val name: String, val id: Int)
