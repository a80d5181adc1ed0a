/*
 * Handles incoming Firebase messages. When the data payload has entries, each key and value is
 * copied into a Bundle as a string and passed to DeeplinkParser. Messages with an empty payload
 * are ignored.
 */
package com.zallanex.ladguide2

import android.os.Bundle
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zallanex.ladguide2.services.DeeplinkParser

class MessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "myFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if(remoteMessage.data.isNotEmpty()) {
            val bundle = Bundle()
            for(entry in remoteMessage.data) {
                bundle.putString(entry.key, entry.value)
            }
            DeeplinkParser.parse(bundle)
        }
    }
}
