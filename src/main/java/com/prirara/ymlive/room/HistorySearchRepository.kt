/*
 * Wraps the search-history DAO in RxJava chains that run the database work on the io scheduler and
 * deliver results on the Android main thread. loadHistory returns an Observable that does nothing
 * until the caller subscribes. addHistory and clearHistory subscribe themselves and only print
 * errors. A word is inserted only when a lookup finds no existing row with the same text.
 */
package com.prirara.ymlive.room

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class HistorySearchRepository(context: Context) {

    private val historySearchWordDao = MagicLiveDatabase.getDatabase(context).historySearchWordDao()

    fun loadHistory(): Observable<List<HistorySearchWordInfo>> {
        return Observable
                .just("")
                .subscribeOn(Schedulers.io())  //数据库操作放在子线程
                .map {
                    historySearchWordDao.findAll()
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun addHistory(word: HistorySearchWordInfo) {
        // Subscribes right away and keeps no Disposable, so the write cannot be cancelled by the
        // caller.
        Observable
                .just(word)
                .subscribeOn(Schedulers.io())  //数据库操作放在子线程
                .map { historySearchWordInfo ->
                    historySearchWordDao.findByWord(historySearchWordInfo.word)
                }
                .filter(EmptyListPredicate)   //查询当前word 没有再插入
                .map {
                    historySearchWordDao.insert(word)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() })
    }

    fun clearHistory() {
        Observable
                .just("")
                .subscribeOn(Schedulers.io())  //数据库操作放在子线程
                .map {
                    historySearchWordDao.deleteAll()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { it.printStackTrace() })

    }


}
