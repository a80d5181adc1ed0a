/*
 * Answer states; Answer defaults to IDLE and parcels store the constant name.
 */
package com.zallanex.ladguide2.games.first_game.models

enum class AnswerStatus {
    IDLE,
    RIGHT,
    WRONG
}
