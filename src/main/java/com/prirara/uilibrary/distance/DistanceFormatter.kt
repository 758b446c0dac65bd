/*
 * Formats a distance string read as metres: values under 1000 show as whole metres, others as
 * kilometres with two decimals, and null or unparsable input shows as 0m.
 */
package com.prirara.uilibrary.distance

object DistanceFormatter {

    private fun formatDistance(distance: Double): String {
        return when {
            // The metre branch truncates and the kilometre branch rounds, e.g. 999.9 gives 999m
            // and 1500 gives 1.50Km.
            1_000 > distance -> String.format("%sm", distance.toInt())
            else -> String.format("%.2fKm", distance / 1_000)
        }
    }

    fun formatDistanceText(distanceText: String?): String {
        val distanceDouble = try {
            distanceText?.toDouble() ?: 0.0
        } catch (ex: Exception) {
            ex.printStackTrace()
            0.0
        }
        return formatDistance(distanceDouble)
    }
}
