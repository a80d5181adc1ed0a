/*
 * Routes a deep link described by a Bundle. A "type" of URL makes it open the bundle's "URL"
 * string in a view intent. This uses a context that setContext must supply first.
 */
package com.zallanex.ladguide2.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat

object DeeplinkParser {
        /**
         * Stays unset until setContext runs; browseURL before that throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var context: Context

        enum class DeeplinkType(val type:String){
            URL ("URL")
        }
        fun setContext(con : Context){context = con}
        fun parse(data : Bundle){
             var  url : String? = ""
            // An absent type yields null and nothing happens, while an unknown name makes valueOf
            // throw IllegalArgumentException.
            val type = data.getString("type")?.let { DeeplinkType.valueOf(it) }
            when(type){
                DeeplinkType.URL -> {
                    // The cast throws if "URL" is missing or is not a String.
                    url = data.get("URL") as String
                    browseURL(url)
                }
                null -> {}
            }
        }
        public fun browseURL(urlstring : String){
            val intent = Intent(Intent.ACTION_VIEW , Uri.parse(urlstring))
            ContextCompat.startActivity(context, intent, null)
        }
}
