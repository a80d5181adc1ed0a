/*
 * Holds one game's content and turns it into an Android Parcel and back by hand. writeToParcel and
 * CREATOR.createFromParcel must write and read the fields in exactly the same order. Each nullable
 * id, solution and enum is preceded by a 0/1 presence flag, and the selections are preceded by
 * their count. Selections are parcelled through Selection's own methods, and the solution is read
 * back with parcelize's parcelableCreator.
 */
package com.torrivio.ngcontentmanager.data.local

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Game(
    var id: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var selections: List<Selection> = emptyList(),
    var solution: Solution? = null,
    var levelType: LevelType? = null,
    var backgroundImageUrl: String? = null,
    var backgroundColor: String? = null,
    var gameType: GameType? = null,
    var resultPercentageUrl: String? = null,
    var positiveFeedback : String? = null,
    var negativeFeedback : String? = null,
    var minAnswers: Int = 0,
    var maxAnswers: Int = 0,
): Parcelable {

    // Maps a numeric level type code; unknown codes fall back to TEXT.
    fun getLevelType(type : Int) : LevelType{
        // For example, 10201 gives IMAGE, while 0 or 99999 falls to the else branch and gives
        // TEXT.
        return when(type){
            10200 -> LevelType.TEXT
            10201 -> LevelType.IMAGE
            10202 -> LevelType.SLIDER
            else -> LevelType.TEXT
        }
    }

    // Maps a numeric game type code; unknown codes fall back to QUIZ.
    fun getGameType(type: Int): GameType {
        return when(type){
            10000 -> GameType.QUIZ
            10001 -> GameType.PARTICIPATION
            else -> GameType.QUIZ
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // With flag 0 nothing else is written. With flag 1 the value follows, so id = 7
            // becomes the ints 1 then 7.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id!!);
            }

            writeString(title)
            writeString(description)
            // The count comes first so the reader knows how many selection records follow. An
            // empty list writes only 0.
            writeInt(selections.size)
            selections.forEach {
                // Each selection appends its fields inline with no per-item flag, which works
                // because the list type holds non-null Selection values.
                it.writeToParcel(this, flags)
            }
            if (solution == null) {
                writeInt(0)
            } else {
                writeInt(1)
                solution!!.writeToParcel(this,flags )
            }
            if (levelType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Enums are stored by name and restored with valueOf. Renaming a constant makes
                // valueOf throw on parcels written with the old name.
                writeString(levelType!!.name)
            }
            writeString(backgroundImageUrl)
            writeString(backgroundColor)
            if (gameType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(gameType!!.name)
            }
            writeString(resultPercentageUrl)
            writeString(positiveFeedback)
            writeString(negativeFeedback)
            // minAnswers and maxAnswers are non-null Ints, so they are written without a presence
            // flag.
            writeInt(minAnswers)
            writeInt(maxAnswers)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Game> {
            override fun createFromParcel(parcel: Parcel): Game {
                with(parcel) {
                    // The second readInt runs only when the flag is 1, mirroring writeToParcel.
                    // Reordering any read shifts every later field.
                    val id = if (readInt() == 0) null else readInt()
                    val title = readString()
                    val description = readString()
                    val selectionsSize = readInt()
                    val selections = mutableListOf<Selection>()
                    repeat(selectionsSize) {
                        selections.add(Selection.CREATOR.createFromParcel(this))
                    }
                    val solution = if (readInt() == 0 ) null else parcelableCreator<Solution>().createFromParcel(this)
                    // The !! relies on writeToParcel always writing a name after flag 1.
                    val levelType = if (readInt() == 0 ) null else LevelType.valueOf(
                        readString()!!
                    )
                    val backgroundImageUrl = readString()
                    val backgroundColor = readString()
                    val gameType = if (readInt() == 0 ) null else GameType.valueOf(
                        readString()!!
                    )
                    val resultPercentageUrl = readString()
                    val positiveFeedback = readString()
                    val negativeFeedback = readString()
                    val minAnswers = readInt();
                    val maxAnswers = readInt();
                    return Game(id = id,
                        title = title,
                        description = description,
                        selections = selections,
                        solution = solution,
                        levelType = levelType,
                        backgroundImageUrl = backgroundImageUrl,
                        backgroundColor = backgroundColor,
                        gameType = gameType,
                        resultPercentageUrl = resultPercentageUrl,
                        positiveFeedback = positiveFeedback,
                        negativeFeedback = negativeFeedback,
                        minAnswers = minAnswers,
                        maxAnswers = maxAnswers
                    )
                }
            }

            override fun newArray(size: Int): Array<Game?> = arrayOfNulls(size)

        }
    }
}
