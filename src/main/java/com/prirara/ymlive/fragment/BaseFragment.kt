package com.prirara.ymlive.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.prirara.networklibrary.cache.LoginCache
import com.prirara.uilibrary.view.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 各页面 Fragment 的基类：应用 Context、登录缓存、加载框，以及随页面销毁而取消的请求
 */
abstract class BaseFragment : Fragment() {

    protected lateinit var mApplicationContext: Context

    protected var mLoginCache: LoginCache? = null

    protected var mLoading: LoadingDialog? = null

    private val compositeDisposable = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mApplicationContext = context.applicationContext
        mLoginCache = LoginCache(mApplicationContext)
        mLoading = LoadingDialog(context)
    }

    protected fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    protected fun getDataCount(adapter: BaseQuickAdapter<*, *>?): String {
        val size = adapter?.data?.size ?: 0
        return size.toString()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        mLoading?.dismiss()
        super.onDestroy()
    }
}
