/*
 * Shows a centered dialog that uploads one local file to an OSS bucket and reports the result
 * through a listener; the dialog cannot be dismissed by back press or outside touch. A Builder
 * collects the activity, OSS client, file path, upload config and listener, and create() passes it
 * to the constructor, whose init inflates the layout and loads a cover preview from the file path.
 * show() starts an asynchronous put, built from the config's bucket, a generated object key and
 * server-callback parameters, and posts progress to the progress bar on the UI thread. Success,
 * failure and the cancel button each dismiss the dialog and notify the listener, and release()
 * clears the builder's references afterward.
 */
package com.prirara.ymlive.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import app.util.HashUtils
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.gson.Gson
import com.prirara.commonlibrary.MagicLogger
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.OSSUploadConfigInfo
import com.prirara.uilibrary.ImageLoader3
import com.prirara.ymlive.R

class UploadDialog(val builder: Builder) : Dialog(builder.activity, R.style.BaseDialog) {

    /**
     * Supplies the user name for both the object key and the x:name callback variable; release()
     * sets it to null.
     */
    private var userRepo: LoginCache? = LoginCache(builder.activity)
    /**
     * Null until show() starts an upload; kept so the cancel button can stop the running transfer.
     */
    private var uploadTask: OSSAsyncTask<PutObjectResult>? = null


    /**
     * Runs during construction, so the builder's file path must already be set before create() for
     * the cover preview to load.
     */
    init {
        initView(context)
        centerWindow()
        // Together with setCancelable(false), this leaves only the cancel button or the end of the
        // upload to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }


    /**
     * If the dialog has no window, nothing is changed.
     */
    private fun centerWindow() {
        window?.run {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
        }
    }


    /**
     * Clears the listener, client, path and config on the builder, so callbacks that arrive later
     * reach no listener through the ?. calls.
     */
    fun release() {
        if (isShowing) {
            cancel()
        }
        builder.apply {
            listener = null
            filePath = null
            ossClient = null
            configInfo = null
        }
        userRepo = null
        uploadTask = null
    }


    /**
     * Each call shows the dialog, starts a new upload and replaces uploadTask with the new task.
     */
    override fun show() {
        super.show()
        val via = builder.configInfo
        val info = builder.configInfo
        // The bucket comes from images_bucket, the key from buildObjectKey with images_video_dir
        // as its prefix, and the local source is builder.filePath.
        val put = PutObjectRequest(via?.images_bucket, buildObjectKey(info?.images_video_dir), builder.filePath)
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
            val filePath = request.uploadFilePath
            MagicLogger.d("上传进度 ：$currentSize / $totalSize")
            // For example, 512 of 2048 bytes gives 25; 0 of 0 gives NaN, which toInt() turns into
            // 0.
            val progress = (currentSize.toDouble() * 100.0 / totalSize.toDouble()).toInt()
            // View changes are posted to the UI thread with runOnUiThread; the ?. skips the update
            // if the bar is not found.
            builder.activity.runOnUiThread {
                findViewById<ProgressBar>(
                    R.id.progress_bar
                )?.progress = progress
            }
        }
        //设置回调参数
        val callbackParam: MutableMap<String, String> = HashMap()
        // 设置回调参数需要放到一个命令字符串(字符串必须是以等号 “=” 为分隔符的键值对).
        val callbackUrl = builder.configInfo?.images_callback_url ?: ""
        // A missing config or URL falls back to an empty string.
        callbackParam["callbackUrl"] = callbackUrl
        // The escaped \$ stops Kotlin from interpolating, so the OSS server receives the ${...}
        // placeholders and fills in object, mimeType and size itself, taking the x: values from
        // callbackVars.
        callbackParam["callbackBody"] =
            "filename=\${object}&mimeType=\${mimeType}&size=\${size}&name=\${x:name}&system=\${x:system}&version=\${x:version}"
        put.callbackParam = callbackParam
        //设置回调的自定义参数
        val callbackVars: MutableMap<String, String> = HashMap()
        //系统参数以 ${param}的字符串表示(例如 ${object}).
        //自定义参数以${x:param}的字符串表示 (例如 ${x:name})
        val name = userRepo?.getUserInfo()?.name ?: ""
        // Keys must match the ${x:...} placeholders in callbackBody; the name is empty when no
        // user info is cached.
        callbackVars["x:name"] = name
        callbackVars["x:system"] = "android"
        callbackVars["x:version"] = "5.5.0.1015"
        put.callbackVars = callbackVars
        val ossClient = builder.ossClient
        // With a null client no upload starts and uploadTask stays null, leaving the cancel button
        // as the only way out.
        uploadTask = ossClient?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                MagicLogger.d("result?.statusCode = ${result?.statusCode}")
                MagicLogger.d("result?.statusCode = ${result?.serverCallbackReturnBody}")
                // Dismissal and listener calls are moved to the UI thread, and the dialog is
                // dismissed before parsing.
                builder.activity.runOnUiThread {
                    dismiss()
                    try {
                        val gson = Gson()
                        // Parses the body returned by the server callback; a null body makes
                        // fromJson return null, and that null or malformed JSON ends in the catch
                        // and reports failure.
                        val baseResponse = gson.fromJson(
                            result?.serverCallbackReturnBody,
                            BaseResponse::class.java
                        )
                        // The upload counts as successful only when the server's response says so,
                        // not just when the transfer completes.
                        if (baseResponse.isSuccess) {
                            builder.listener?.onUploadSuccess()
                        } else {
                            builder.listener?.onUploadFailure()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        builder.listener?.onUploadFailure()
                    }
                }
            }

            // Either exception may be null; each one that is present is printed.
            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                clientExcepion?.printStackTrace()
                serviceException?.printStackTrace()
                builder.activity.runOnUiThread {
                    dismiss()
                    builder.listener?.onUploadFailure()
                }
            }
        })
    }

    /**
     * The cancel button cancels the task if one has started, calls onUploadCancel, and then
     * dismisses the dialog.
     */
    private fun initView(context: Context?) {
        setContentView(View.inflate(context, R.layout.layout_dialog_upload, null))
        val cover: ImageView = findViewById(R.id.iv_cover)
        ImageLoader3.loadListPlaceholder(cover, builder.filePath)
        val cancelBtn: Button = findViewById(R.id.btn_cancel)
        cancelBtn.setOnClickListener {
            uploadTask?.cancel()
            builder.listener?.onUploadCancel()
            dismiss()
        }
    }

    /**
     * Builds the key as dir + two MD5 hex pairs + name + millis + .mp4; e.g. dir "v/" with an MD5
     * starting "3fa9" gives "v/3f/a9/<name><millis>.mp4".
     */
    private fun buildObjectKey(videoDir: String?): String {
        //获取文件名
        val userName = userRepo?.getUserInfo()?.name
        val fileName = String.format("%s%s.mp4", userName, System.currentTimeMillis())
        val objectKey = StringBuilder()
        objectKey.append(videoDir)
        val md5 = HashUtils.getMD5(fileName).lowercase()
        // If the MD5 string has fewer than 5 characters, the fixed a1/b1/ pair is used instead.
        if (md5.length >= 5) {
            objectKey.append(md5, 0, 2).append("/")
            objectKey.append(md5, 2, 4).append("/")
        } else {
            //如果MD5出现问题，则使用默认的
            objectKey.append("a1/b1/")
        }
        objectKey.append(fileName)
        return objectKey.toString()
    }

    /**
     * Mutable holder read directly by the dialog; each with* setter returns this, so calls can be
     * chained before create().
     */
    open class Builder(val activity: Activity) {
        var listener: UploadListener? = null
        var ossClient: OSSClient? = null
        var filePath: String? = null
        var configInfo: OSSUploadConfigInfo? = null

        fun withListener(listener: UploadListener): Builder {
            this.listener = listener
            return this
        }

        fun withOssClient(client: OSSClient?): Builder {
            ossClient = client
            return this
        }

        fun withFilePath(filePath: String?): Builder {
            this.filePath = filePath
            return this
        }

        fun withConfigInfo(configInfo:OSSUploadConfigInfo?):Builder{
            this.configInfo = configInfo
            return this
        }

        fun create():UploadDialog{
            return UploadDialog(this)
        }
    }

    /**
     * Exactly one of these methods is called for each outcome path in the dialog: success, failure
     * or cancel button.
     */
    interface UploadListener {
        fun onUploadSuccess()
        fun onUploadFailure()
        fun onUploadCancel()
    }
}
