/*
 * One shared instance sends role events to the analytics service: a plain role-creation event, and
 * a level event that carries the level, so level 12 is sent as level to 12.
 */
package org.belvonix.ting37.pro.annex.helper

import com.example.analytics.Analytics

/**
 * The SDK's role events, recorded by the analytics service.
 */
class AnalyticsEventUtil private constructor() {

    fun createRoleEvent() = Analytics.logEvent("create_role")

    fun roleEvent(level: Int) = Analytics.logEvent("role_level", mapOf("level" to level))

    companion object {
        private val instance = AnalyticsEventUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
