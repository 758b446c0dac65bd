/*
 * Shows a bottom sheet with five share targets and sends the link and thumbnail that
 * showShareDialog stored to whichever target is tapped. showShareDialog must run first, because
 * onShareItemClick reads the url and thumb fields it sets. QQ and QZone get the thumbnail string
 * as is. The WeChat paths download or read the image on an io thread and recompress it into a JPEG
 * in the cache directory. A mapper then decodes that file back into a Bitmap, which is handed over
 * on the main thread. Copy-link puts the url on the clipboard and shows a toast.
 */
package com.prirara.ymlive.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.util.FileUtil
import com.garnetro.wechathelper.enums.Scene
import com.prirara.commonlibrary.utils.ClipboardUtil
import com.prirara.uilibrary.TitleItem
import com.prirara.uilibrary.view.BottomShareDialog
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The class also implements two listener interfaces, and every override below has an empty body,
 * so those callbacks arrive and are dropped.
 */
class MagicShareHelper(private val activity: Activity) :
        BottomShareDialog.OnBottomShareItemClickListener, com.garnetro.wechathelper.c.b_2, com.garnetro.qqhelper.share.a.a_2 {
    /**
     * Null until showShareDialog runs, then replaced on each call and read when an item is
     * clicked.
     */
    private var url: String? = null
    private var thumb: String? = null
    private val shareDialog: BottomShareDialog

    /**
     * The order of the addItem calls fixes positions 0 to 4 that onShareItemClick matches on, so
     * reordering the items means reordering the when branches too.
     */
    init {
        val shareBuilder = BottomShareDialog.BottomShareBuilder(activity)
        shareBuilder.addItem(TitleItem(R.drawable.ic_share_weixin, "微信"))
        shareBuilder.addItem(TitleItem(R.drawable.ic_share_weixin_friend, "朋友圈"))
        shareBuilder.addItem(TitleItem(R.drawable.ic_share_qq, "QQ"))
        shareBuilder.addItem(TitleItem(R.drawable.ic_share_qzone, "QQ空间"))
        shareBuilder.addItem(TitleItem(R.drawable.ic_share_copy_url, "复制链接"))
        shareBuilder.setListener(this)
        shareDialog = shareBuilder.build()
    }

    companion object

    /**
     * Stores both values before showing; a later call replaces both, so a click always uses the
     * most recent pair.
     */
    fun showShareDialog(url: String?, thumb: String?) {
        this.url = url
        this.thumb = thumb
        shareDialog.show()
    }

    fun shareQQ(url: String, thumb: String) {
        val title = activity.getString(R.string.app_name)
        val text = activity.getString(R.string.about_text)
        com.garnetro.qqhelper.a_2.b().a(activity, title, text, url, thumb, this)
    }

    fun shareQZone(url: String, thumb: String) {
        val title = activity.getString(R.string.app_name)
        val text = activity.getString(R.string.about_text)
        com.garnetro.qqhelper.a_2.b().b(activity, title, text, url, thumb, this)
    }

    fun shareWeChatSession(url: String, thumb: String) {
        val title = activity.getString(R.string.app_name)
        val text = activity.getString(R.string.about_text)
        // Caching and decoding run on Schedulers.io() because they may do network and file I/O. If
        // caching yields null, the map throws, the stream ends in the empty onError and no share
        // call is made.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map { cacheImage(thumb) ?: throw IllegalStateException("share thumbnail could not be cached") }
                .map(SessionBitmapMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {},
                        onComplete = {},
                        onNext = { bitmap ->
                            com.garnetro.wechathelper.b_2.a(activity).a(bitmap, Scene.Session, url, title, text, this)
                        }
                )
    }

    /**
     * Same pipeline as shareWeChatSession, except that it decodes through TimelineBitmapMapper and
     * sends with Scene.Timeline.
     */
    fun shareWeChatTimeline(url: String, thumb: String) {
        val title = activity.getString(R.string.app_name)
        val text = activity.getString(R.string.about_text)
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map { cacheImage(thumb) ?: throw IllegalStateException("share thumbnail could not be cached") }
                .map(TimelineBitmapMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {},
                        onComplete = {},
                        onNext = { bitmap ->
                            com.garnetro.wechathelper.b_2.a(activity).a(bitmap, Scene.Timeline, url, title, text, this)
                        }
                )
    }

    override fun a() {}

    override fun a(resp: SendMessageToWX.Resp?) {}

    override fun a(code: Int?, message: String?, detail: String?) {

    }

    override fun a(result: Any?) {}

    override fun b() {}

    override fun b(resp: SendMessageToWX.Resp?) {}

    override fun c() {
    }

    override fun c(resp: SendMessageToWX.Resp?) {}

    override fun d(resp: SendMessageToWX.Resp?) {}

    override fun e(resp: SendMessageToWX.Resp?) {}

    override fun onShareItemClick(dialog: BottomShareDialog, position: Int) {
        // Positions 0 to 3 share only when both url and thumb are non-empty and otherwise do
        // nothing; position 4 copies url without that check.
        when (position) {
            0 -> {
                if (!url.isNullOrEmpty() && !thumb.isNullOrEmpty()) {
                    shareWeChatSession(url!!, thumb!!)
                }
            }

            1 -> {
                if (!url.isNullOrEmpty() && !thumb.isNullOrEmpty()) {
                    shareWeChatTimeline(url!!, thumb!!)
                }
            }
            2 -> {
                if (!url.isNullOrEmpty() && !thumb.isNullOrEmpty()) {
                    shareQQ(url!!, thumb!!)
                }
            }
            3 -> {
                if (!url.isNullOrEmpty() && !thumb.isNullOrEmpty()) {
                    shareQZone(url!!, thumb!!)
                }
            }
            4 -> {
                ClipboardUtil.putTextIntoClip(activity, url)
                ToastUtils.showToast(activity, "复制成功")
            }
        }
    }

    //把网络图片缓存到本地
    private fun cacheImage(thumb: String): String? {
        // The millisecond timestamp keeps names apart between calls, so shares at 1000 and 1001
        // write two separate files instead of overwriting one.
        val fileName = FileUtil.cacheDir + "/tmp_pic_" + System.currentTimeMillis() + "jpg" + "_"
        return compressToFile(thumb, Bitmap.CompressFormat.JPEG, fileName)
    }

    private fun compressToFile(path: String, format: Bitmap.CompressFormat, outPath: String): String? {
        // Any path starting with "http", so https as well, is fetched over HttpURLConnection and
        // decoded from the stream; anything else is read as a local file path. An IOException
        // during the fetch returns null at once.
        val bitmap: Bitmap? = if (path.startsWith("http")) {
            try {
                val url = URL(path)
                val connection = url.openConnection() as HttpURLConnection
                connection.setDoInput(true)
                connection.connect()
                val `is` = connection.getInputStream()
                BitmapFactory.decodeStream(`is`)
            } catch (e: IOException) {
                return null
            }

        } else {
            BitmapFactory.decodeFile(path)
        }
        val out = File(outPath)
        // Writes the bitmap as the given format at quality 80 and returns the output path; an
        // IOException while writing is printed and the path is still returned.
        bitmap?.let {
            try {
                val os = BufferedOutputStream(FileOutputStream(out))
                it.compress(format, 80, os)
                os.flush()
                os.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return out.absolutePath
        }
        // Reached only when decoding produced no bitmap, in which case no file is written.
        return ""
    }
}
