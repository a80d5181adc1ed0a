/*
 * Holds one answer option for a question, with its display state, and moves it through an Android
 * Parcel and back. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order: id, content, status name, percentage, selected flag, right-answer flag, then href.
 * Nullable ints are stored as a 0/1 presence marker, followed by the value only when the marker is
 * 1. clone builds new Answer objects field by field, so later changes to status or flags on the
 * copies leave the source answers untouched.
 */
package com.zallanex.ladguide2.games.first_game.models

import android.os.Parcel
import android.os.Parcelable

data class Answer(
    val id: Int?,
    val content: String? = null,
    var status: AnswerStatus = AnswerStatus.IDLE,
    val percentage: Int? = null,
    var isSelected: Boolean,
    var isRightAnswer: Boolean = false,
    var href: String? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id writes only the 0 marker, so the reader must not consume a value after reading
        // 0.
        if(id == null) run {
            parcel.writeInt(0)
        } else run {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(content)
        // The status is stored by constant name and read back with valueOf, so renaming an
        // AnswerStatus constant breaks reading it.
        parcel.writeString(status.name)
        if(percentage == null) run {
            parcel.writeInt(0)
        } else run {
            parcel.writeInt(1)
            parcel.writeInt(percentage!!)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isRightAnswer) 1 else 0)
        parcel.writeString(href)
    }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Answer> = object : Parcelable.Creator<Answer> {
                override fun createFromParcel(parcel: Parcel): Answer {
                    return Answer(
                        parcel.readInt().run { if (this == 0) null else parcel.readInt() },
                        parcel.readString(),
                            AnswerStatus.valueOf(parcel.readString()!!),
                            parcel.readInt().run { if (this == 0) null else parcel.readInt() },
                            parcel.readInt() != 0,
                            parcel.readInt() != 0,
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Answer?> {
                    return arrayOfNulls(size)
                }
            }

            fun clone(answers: Iterable<Answer>): List<Answer> {
                return answers.map {
                    Answer(
                        it.id,
                        it.content,
                        it.status,
                        it.percentage,
                        it.isSelected,
                        it.isRightAnswer,
                        it.href,
                    )
                }
            }
        }
    }
