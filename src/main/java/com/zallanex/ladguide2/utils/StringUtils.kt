/*
 * Turns ordinal suffixes written with carets into HTML superscript and keeps the digits outside
 * the tag.
 */
package com.zallanex.ladguide2.utils

class StringUtils {
    companion object {

        /**
         * The digits are optional, so a bare ^t^h also matches and becomes <sup>th</sup>.
         */
        val NUMBER_SUPERSCRIPT_EXPRESSION = "([0-9])*((\\^r\\^d)|(\\^t\\^h)|(\\^s\\^t)|(\\^n\\^d))".toRegex()
        val NUMBER_PREFIX_EXPRESSION = "([0-9])*\\^".toRegex()
        val CARET_EXPRESSION = "\\^".toRegex()

        const val SUPERSCRIPT_START_TAG = "<sup>"
        const val SUPERSCRIPT_END_TAG = "</sup>"

        fun resolveCustomSuperScript(text: String): String {
            return text.replace(NUMBER_SUPERSCRIPT_EXPRESSION) {
                // For 2^n^d, splitting on carets gives "2", and removing every digit-caret run
                // leaves "nd", so the result is 2<sup>nd</sup>.
                val match = CARET_EXPRESSION.split(it.value)[0] +
                        // the number prefix stays outside, the suffix letters without carets go into the superscript
                        SUPERSCRIPT_START_TAG + NUMBER_PREFIX_EXPRESSION.replace(it.value, "").replace(
                    CARET_EXPRESSION,
                    ""
                ) + SUPERSCRIPT_END_TAG

                match
            }
        }
    }
}
