/*
 * Level kinds, which Game parcels by constant name.
 */
package com.torrivio.ngcontentmanager.data.local

enum class LevelType {
    IMAGE,
    TEXT,
    SLIDER
}
