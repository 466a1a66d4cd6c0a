// Stand-in for an analytics service (not rebuilt): records each event as a log line and sends nothing out.
package com.example.analytics

import android.util.Log

object Analytics {
    val events = mutableListOf<String>()

    fun logEvent(name: String, params: Map<String, Any> = emptyMap()) {
        events.add(name)
        Log.i("Analytics", "$name $params")
    }
}
