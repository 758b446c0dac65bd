/*
 * Returns the device's last known location, preferring the network provider over GPS. getLocation
 * returns null when neither fine nor coarse location permission is granted, when neither provider
 * is enabled, when the chosen provider has no cached fix, or when any call throws. Before it reads
 * the cached fix, it requests one fresh update that goes to the shared listener, which only logs
 * the coordinates.
 */
package com.prirara.commonlibrary.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.prirara.commonlibrary.MagicLogger

object LocationUtil {

    private const val MIN_DISTANCE = 1f
    private const val MIN_TIME: Long = 1000 * 2

    fun getLocation(context: Context): Location? {
        var location: Location? = null
        try {

            // Either fine or coarse permission is enough; if neither is granted, the method
            // returns null before it touches LocationManager.
            if (!checkPermission(context)) {
                return location
            }


            var locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // GPS 是否可用
            val isGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // 优先使用 网络 定位，其次 GPS 定位
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //noinspection ResourceType
                locationManager.requestSingleUpdate(
                    LocationManager.NETWORK_PROVIDER,
                    mLocationListener, null
                )
                // getLastKnownLocation returns the cached fix, which may be old or null. The
                // single update just requested arrives later on the calling thread's Looper,
                // because the Looper argument is null, and does not change this result.
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            } else if (isGps) {
                //noinspection ResourceType
                locationManager.requestSingleUpdate(
                    LocationManager.GPS_PROVIDER,
                    mLocationListener, null
                )
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            location = null
        }
        return location
    }


    /**
     * Shared by both providers. Only onLocationChanged does anything: it logs longitude, latitude
     * and altitude.
     */
    private val mLocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            MagicLogger.d("经度 => " + location.longitude + " 纬度 => " + location.latitude + " 海拔 => " + location.altitude)
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

        }

        override fun onProviderEnabled(provider: String) {

        }

        override fun onProviderDisabled(provider: String) {

        }
    }

    private fun checkPermission(activity: Context): Boolean {

        return ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    }
}
