/*
 * Wallet, recharge, withdrawal, red-packet and guardian requests are exposed as cold RxJava
 * Observables. Each public method wraps the caller's parameter map with Observable.just,
 * subscribes on the io scheduler, and flatMaps the map through a private mapper. That mapper's
 * apply calls getRetrofit(context).create(PayApi::class.java) and invokes one endpoint. Nothing
 * runs until a subscriber attaches, and each new subscription runs the mapper again. Most methods
 * deliver results on the Android main thread, but getAccountAsset2 and createOrderByAlipay leave
 * them on the io worker.
 */
package com.prirara.networklibrary

import android.content.Context

import com.prirara.networklibrary.response.AccountAssetInfo
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.CashWithdrawalRecordListInfo
import com.prirara.networklibrary.response.CashWithdrawalRecordTotalInfo
import com.prirara.networklibrary.response.CreateOrderInfo
import com.prirara.networklibrary.response.ExchangeOptionListInfo
import com.prirara.networklibrary.response.MakeRedPacketInfo
import com.prirara.networklibrary.response.OpenRedPacketInfo
import com.prirara.networklibrary.response.PayGuardianInfo
import com.prirara.networklibrary.response.RechargeOptionListInfo
import com.prirara.networklibrary.response.RechargeRecordListInfo
import com.prirara.networklibrary.response.RechargeTotalInfo

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *
 * @description 钱包请求类
 */

object WalletApi : HttpManager() {
    /**
     * 获取可兑换选项列表
     */
    fun getExchangeOptionList(context: Context, params: HashMap<String, String>): Observable<BaseResponse<ExchangeOptionListInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(ExchangeOptionListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 回购
     */
    fun buyBack(context: Context,params: HashMap<String, String>): Observable<BaseResponse<Any>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(ResponseObjectMapper(context))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 账户资产接口
     * 结果不切回主线程
     */
    fun getAccountAsset2(context: Context,params: HashMap<String, String>): Observable<BaseResponse<AccountAssetInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(AccountAssetMapper(context))

    /**
     * 充值选项列表
     * 充值
     */
    fun getRechargeOptionList(context: Context,params: HashMap<String, String>): Observable<BaseResponse<RechargeOptionListInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(RechargeOptionListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 创建支付宝充值订单
     * 充值，结果不切回主线程
     */
    fun createOrderByAlipay(context: Context,params: HashMap<String, String>): Observable<BaseResponse<CreateOrderInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(CreateOrderMapper(context))


    /**
     * 充值记录列表
     * 充值
     */
    fun getRechargeRecordList(context: Context,params: HashMap<String, String>): Observable<BaseResponse<RechargeRecordListInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(RechargeRecordListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * 提现记录总额
     */
    fun getCashWithdrawalRecordTotal(context: Context,params: HashMap<String, String>): Observable<BaseResponse<CashWithdrawalRecordTotalInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(CashWithdrawalRecordTotalMapper(context))
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * 提现记录列表
     */
    fun getCashWithdrawalRecordList(context: Context,params: HashMap<String, String>): Observable<BaseResponse<CashWithdrawalRecordListInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(CashWithdrawalRecordListMapper(context))
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 充值总额
     */
    fun getRechargeTotal(context: Context,params: HashMap<String, String>): Observable<BaseResponse<RechargeTotalInfo>> =
        Observable.just(params)
            .subscribeOn(Schedulers.io())
            .flatMap(RechargeTotalMapper(context))
            .observeOn(AndroidSchedulers.mainThread())


    /**
     * 发红包
     * @param params [HashMap]
     * @return [Observable]<[BaseResponse]<[MakeRedPacketInfo]>>
     */
    fun makeRedPacket(context:Context,params: HashMap<String, String>):
            Observable<BaseResponse<MakeRedPacketInfo>> = Observable.just(params)
        .subscribeOn(Schedulers.io())
        .flatMap(MakeRedPacketMapper(context))
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * 抢红包
     * @param params [HashMap]
     * @return [Observable]<[BaseResponse]<[OpenRedPacketInfo]>>
     */
    fun openRedPacket(context:Context,params: HashMap<String, String>):
            Observable<BaseResponse<OpenRedPacketInfo>> = Observable.just(params)
        .subscribeOn(Schedulers.io())
        .flatMap(OpenRedPacketMapper(context))
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * 购买守护
     * @param params [HashMap]
     * @return [Observable]<[BaseResponse]<[PayGuardianInfo]>>
     */
    fun payGuardian(context: Context,params: HashMap<String, String>):
            Observable<BaseResponse<PayGuardianInfo>> = Observable.just(params)
        .subscribeOn(Schedulers.io())
        .flatMap(PayGuardianMapper(context))
        .observeOn(AndroidSchedulers.mainThread())



    /**
     * Backs getExchangeOptionList. A new instance is made on every call, so the caller's Context
     * stays referenced for as long as the returned Observable is held.
     */
    private class ExchangeOptionListMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<ExchangeOptionListInfo>>> {
        // Runs on an io thread, because just emits there after subscribeOn. It builds a fresh
        // PayApi proxy for each emission and passes the map unchanged to getBuyBackOptionList. An
        // exception thrown here reaches the subscriber as onError, not as a crash.
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<ExchangeOptionListInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .getBuyBackOptionList(params)
    }

    /**
     * Backs buyBack. The response body is typed Any, so subscribers get an untyped payload and
     * must cast it or read only the BaseResponse wrapper.
     */
    private class ResponseObjectMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<Any>>> {
        /**
         * A single map emitted by Observable.just produces exactly one call to PayApi.buyBack.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<Any>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .buyBack(params)
    }

    /**
     * Backs getAccountAsset2. Unlike the two mappers above, it takes Retrofit from
     * ApiService.instance instead of the getRetrofit that WalletApi inherits from HttpManager.
     */
    private class AccountAssetMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<AccountAssetInfo>>> {
        /**
         * The result is never moved to the main thread. For example, a subscriber that updates a
         * view must add its own observeOn(AndroidSchedulers.mainThread()).
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<AccountAssetInfo>> =
            ApiService.instance.getRetrofit(context).create(PayApi::class.java)
                .getAccountAsset(params)
    }

    /**
     * Backs getRechargeOptionList and uses the ApiService.instance Retrofit source.
     */
    private class RechargeOptionListMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<RechargeOptionListInfo>>> {
        /**
         * Forwards params to getRechargeOptionList. The outer chain then switches the emitted
         * BaseResponse to the main thread.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<RechargeOptionListInfo>> =
            ApiService.instance.getRetrofit(context).create(PayApi::class.java)
                .getRechargeOptionList(params)
    }

    /**
     * Backs createOrderByAlipay and builds the proxy through ApiService.instance.
     */
    private class CreateOrderMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<CreateOrderInfo>>> {
        /**
         * Calls createAliOrder. The CreateOrderInfo it emits arrives on the io thread, so a caller
         * must switch threads before touching UI.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<CreateOrderInfo>> =
            ApiService.instance.getRetrofit(context).create(PayApi::class.java)
                .createAliOrder(params)
    }

    /**
     * Backs getRechargeRecordList and goes back to WalletApi's own getRetrofit.
     */
    private class RechargeRecordListMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<RechargeRecordListInfo>>> {
        /**
         * Each call builds a new proxy and issues getRechargeRecord with the caller's map. A
         * repeated subscription therefore issues the request again rather than reusing a result.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<RechargeRecordListInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .getRechargeRecord(params)
    }

    /**
     * Backs getCashWithdrawalRecordTotal through WalletApi.getRetrofit.
     */
    private class CashWithdrawalRecordTotalMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<CashWithdrawalRecordTotalInfo>>> {
        /**
         * Delegates to getCashWithdrawalTotal. Failures from the endpoint's Observable propagate
         * through flatMap as onError on the main thread.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<CashWithdrawalRecordTotalInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .getCashWithdrawalTotal(params)
    }

    /**
     * Backs getCashWithdrawalRecordList. It pairs with the total mapper above, and both share
     * WalletApi's Retrofit source.
     */
    private class CashWithdrawalRecordListMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<CashWithdrawalRecordListInfo>>> {
        /**
         * Sends the map to getCashWithdrawalRecord unchanged. Any paging keys the caller puts in
         * params are passed through untouched.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<CashWithdrawalRecordListInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .getCashWithdrawalRecord(params)
    }

    /**
     * Backs getRechargeTotal through WalletApi.getRetrofit.
     */
    private class RechargeTotalMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<RechargeTotalInfo>>> {
        /**
         * Calls getRechargeTotal. If the map arrives empty, it is still sent as is, because
         * nothing here checks its contents.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<RechargeTotalInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .getRechargeTotal(params)
    }

    /**
     * Backs makeRedPacket. The public name and the endpoint differ, since this calls
     * createRedPacketGroup.
     */
    private class MakeRedPacketMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<MakeRedPacketInfo>>> {
        /**
         * Hands params to createRedPacketGroup. The resulting MakeRedPacketInfo is observed on the
         * main thread by the outer chain.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<MakeRedPacketInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .createRedPacketGroup(params)
    }
    /**
     * Backs openRedPacket through WalletApi.getRetrofit.
     */
    private class OpenRedPacketMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<OpenRedPacketInfo>>> {
        /**
         * Forwards the map to PayApi.openRedPacket. One subscription yields one request and one
         * emission.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<OpenRedPacketInfo>> =
            WalletApi.getRetrofit(context).create(PayApi::class.java)
                .openRedPacket(params)
    }

    /**
     * Backs payGuardian. It is the third mapper, after AccountAssetMapper and CreateOrderMapper
     * among those shown, to use ApiService.instance as its Retrofit source.
     */
    private class PayGuardianMapper(private val context: Context):
        io.reactivex.functions.Function<HashMap<String, String>,
                Observable<BaseResponse<PayGuardianInfo>>> {
        /**
         * Calls buyGuardian with the caller's params. The outer chain moves the PayGuardianInfo
         * response to the main thread.
         */
        override fun apply(params: HashMap<String, String>):
                Observable<BaseResponse<PayGuardianInfo>> =
            ApiService.instance.getRetrofit(context).create(PayApi::class.java)
                .buyGuardian(params)
    }

}
