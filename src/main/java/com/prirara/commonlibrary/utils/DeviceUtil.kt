/*
 * Derives device identifiers as MD5 hex strings. getPhoneId joins OS version, board, model, build
 * ID, product, Android ID and serial with "|" and hashes the result, so its value stays the same
 * only while all seven fields do. getRandomId hashes a fresh random UUID, so it differs on every
 * call. Each field reader turns an exception into an empty string, so a failed field still leaves
 * its separator in place.
 */
package com.prirara.commonlibrary.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.prirara.commonlibrary.MagicLogger
import java.security.MessageDigest
import java.util.UUID

/**
 * 获取设备 ID
 *
 */
object DeviceUtil {

    /**
     * AndroidId
     */
    private fun getAndroidId(context: Context): String {
        var androidId: String
        try {
            androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            androidId = ""
        }
        return androidId
    }

    /**
     * 获取系统版本号
     */
    private fun getSystemVersion(): String {
        var str: String
        try {
            str = Build.VERSION.RELEASE
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    /**
     * 主板
     */
    private fun getBoard(): String {
        var str: String
        try {
            str = Build.BOARD
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    /**
     * 手机型号(显示给用户)
     */
    private fun getModel(): String {
        var str: String
        try {
            str = Build.MODEL
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    /**
     * 系统ID
     */
    private fun getId(): String {
        var str: String
        try {
            str = Build.ID
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    /**
     * 产品名称
     */
    private fun getProduct(): String {
        var str: String
        try {
            str = Build.PRODUCT
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    /**
     * 序列号
     */
    @SuppressLint("MissingPermission")
    private fun serialId(): String {
        var str: String
        try {
            // From API 26 the serial comes from Build.getSerial, which throws SecurityException
            // when the app lacks the required permission. That lands in the catch and yields an
            // empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                str = Build.getSerial()
            } else {
                str = Build.SERIAL
            }
        } catch (e: Exception) {
            e.printStackTrace()
            str = ""
        }
        return str
    }

    /**
     * 获取手机唯一标识
     */
    fun getPhoneId(context: Context): String {
        // Before hashing, the string has the shape
        // version|board|model|id|product|androidId|serial, with an empty segment for each field
        // that failed.
        var buffer = StringBuffer()
        buffer.append(getSystemVersion())
        buffer.append("|")
        buffer.append(getBoard())
        buffer.append("|")
        buffer.append(getModel())
        buffer.append("|")
        buffer.append(getId())
        buffer.append("|")
        buffer.append(getProduct())
        buffer.append("|")
        buffer.append(getAndroidId(context))
        buffer.append("|")
        buffer.append(serialId())
        // The unhashed string, with every raw field, is passed to the debug log.
        MagicLogger.d("DeviceUtil device info : $buffer")

        var deviceId = md5(buffer.toString())
        MagicLogger.d("DeviceUtil deviceId = $deviceId")
        return deviceId

    }


    /**
     * 获取随机 code
     */
    fun getRandomId(): String {
        var buffer = StringBuffer()
        var str = UUID.randomUUID().toString()
        buffer.append(str)
        var randomId = md5(buffer.toString())
        MagicLogger.d("DeviceUtil RandomId = $randomId")

        return randomId
    }

    /**
     * 将字符转换为 md5
     */
    private fun md5(s: String): String {
        var str: String
        try {
            var messageDigest = MessageDigest.getInstance("md5")
            var buffer = StringBuffer()
            // 计算 MD5 摘要
            var encValue = messageDigest.digest(s.toByteArray(charset("UTF-8")))
            var i = 0
            while (i < encValue.size) {
                // Masking with 0xff maps a negative byte into 0..255, so the hex text has one or
                // two digits with no sign extension, and a single digit gets a leading zero. For
                // example, byte 10 becomes "0a" and byte -1 becomes "ff", giving 32 characters for
                // the 16-byte digest.
                var hex = Integer.toHexString(0xff and encValue[i].toInt())
                if (hex.length < 2) {
                    buffer.append(0)
                }
                buffer.append(hex)
                i++
            }
            str = buffer.toString()
        } catch (e: Exception) {
            // On failure the input itself is returned unhashed, so getPhoneId would then return
            // the joined field string.
            str = s
        }
        return str
    }

}
