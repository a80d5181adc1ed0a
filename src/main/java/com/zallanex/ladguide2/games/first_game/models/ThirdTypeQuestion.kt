/*
 * Carries a question's content, title, answers and selection and submission flags, and serializes
 * them to an Android Parcel with the same layout FirstTypeQuestion uses. The field order is
 * content, title, answer count, each answer via Answer.writeToParcel, three flags as 1 or 0, then
 * a 0/1 marker with the selected answer when it is present. createFromParcel must read in exactly
 * that order. An empty answer list writes a count of 0 and reads back as an empty mutable list.
 */
package com.zallanex.ladguide2.games.first_game.models

import android.os.Parcel
import android.os.Parcelable

data class ThirdTypeQuestion(
    val content: String?,
    val title: String?,
    val answers: List<Answer>,
    var isAnswered: Boolean,
    var isAnswerSelected: Boolean,
    var isAnswerSubmitted: Boolean,
    var selectedAnswer: Answer? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(title)
        parcel.writeInt(answers.size)
        answers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isAnswered) 1 else 0)
        parcel.writeInt(if (isAnswerSelected) 1 else 0)
        parcel.writeInt(if (isAnswerSubmitted) 1 else 0)
            if(selectedAnswer == null) run {
            parcel.writeInt(0)
        } else run {
            parcel.writeInt(1)
            selectedAnswer!!.writeToParcel(parcel, flags)
        }
    }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ThirdTypeQuestion> = object : Parcelable.Creator<ThirdTypeQuestion> {
                override fun createFromParcel(parcel: Parcel): ThirdTypeQuestion {
                    return ThirdTypeQuestion(
                        parcel.readString(),
                            parcel.readString(),
                            mutableListOf<Answer>().apply {
                                // repeat runs as many times as the count read first, so a count of
                                // 0 adds nothing and the next read is the isAnswered flag.
                                repeat(parcel.readInt()) {
                                    add(Answer.CREATOR.createFromParcel(parcel))
                                }
                            },
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                            parcel.readInt().run { if (this == 0) null else Answer.CREATOR.createFromParcel(parcel) }
                    )
                }

                override fun newArray(size: Int): Array<ThirdTypeQuestion?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
