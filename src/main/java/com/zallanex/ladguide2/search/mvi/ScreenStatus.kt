/*
 * Enumerates the two display modes, IsKeyPad and IsList, a screen can take.
 */
package com.zallanex.ladguide2.search.mvi

enum class ScreenStatus {
    IsKeyPad,
    IsList
}
