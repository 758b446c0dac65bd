/*
 * Declares Retrofit endpoints for payment features: recharge options, totals and records, order
 * creation, withdrawal totals and records, currency buyback, asset lookup, red packets and a
 * purchase call. Some methods are GETs that put the HashMap in the URL query, and the rest are
 * @FormUrlEncoded POSTs that put it in the body. Callers must therefore know which kind each
 * method is, because the same map travels differently. Every reply is wrapped in BaseResponse,
 * with Object where no payload model exists. Requests run only when the returned Observable is
 * subscribed, and each new subscription sends them again.
 */
package com.prirara.networklibrary;

import com.prirara.networklibrary.response.AccountAssetInfo;
import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.CashWithdrawalRecordListInfo;
import com.prirara.networklibrary.response.CashWithdrawalRecordTotalInfo;
import com.prirara.networklibrary.response.CreateOrderInfo;
import com.prirara.networklibrary.response.ExchangeOptionListInfo;
import com.prirara.networklibrary.response.MakeRedPacketInfo;
import com.prirara.networklibrary.response.OpenRedPacketInfo;
import com.prirara.networklibrary.response.PayGuardianInfo;
import com.prirara.networklibrary.response.RechargeOptionListInfo;
import com.prirara.networklibrary.response.RechargeRecordListInfo;
import com.prirara.networklibrary.response.RechargeTotalInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 支付相关的网络请求
 **/

public interface PayApi {

    /**
     * 获取充值选项
     */
    @FormUrlEncoded
    @POST("v2/pay/recharge/option/list")
    Observable<BaseResponse<RechargeOptionListInfo>> getRechargeOptionList(@FieldMap HashMap<String, String> params);

    /**
     * 获取充值总额
     */
    @FormUrlEncoded
    @POST("v2/pay/rechargetotal")
    Observable<BaseResponse<RechargeTotalInfo>> getRechargeTotal(@FieldMap HashMap<String, String> params);

    /**
     * 创建支付宝订单
     */
    @FormUrlEncoded
    @POST("v2/pay/recharge/ali/app/order/v2")
    Observable<BaseResponse<CreateOrderInfo>> createAliOrder(@FieldMap HashMap<String, String> params);

    /**
     * 获取提现总额
     */
    @FormUrlEncoded
    @POST("v2/pay/cashouttotal")
    Observable<BaseResponse<CashWithdrawalRecordTotalInfo>> getCashWithdrawalTotal(@FieldMap HashMap<String, String> params);

    /**
     * 提现记录列表
     */
    @GET("v2/pay/cashoutrecord")
    Observable<BaseResponse<CashWithdrawalRecordListInfo>> getCashWithdrawalRecord(@QueryMap HashMap<String, String> params);

    /**
     * 充值记录列表
     */
    @FormUrlEncoded
    @POST("v2/pay/rechargerecord")
    Observable<BaseResponse<RechargeRecordListInfo>> getRechargeRecord(@FieldMap HashMap<String, String> params);

    /**
     * 内部货币兑换法币
     */
    @GET("v2/pay/buyback")
    Observable<BaseResponse<Object>> buyBack(@QueryMap HashMap<String, String> params);

    /**
     * 获取用户资产数据
     */
    @FormUrlEncoded
    @POST("v2/pay/asset")
    Observable<BaseResponse<AccountAssetInfo>> getAccountAsset(@FieldMap HashMap<String, String> params);

    /**
     * 打开红包
     */
    @GET("v2/pay/openredpack")
    Observable<BaseResponse<OpenRedPacketInfo>> openRedPacket(@QueryMap HashMap<String, String> params);

    /**
     * 兑换选项列表
     */
    @GET("v2/pay/buybackoption")
    Observable<BaseResponse<ExchangeOptionListInfo>> getBuyBackOptionList(@QueryMap HashMap<String, String> params);

    /**
     * 创建群红包
     */
    @GET("v2/pay/redpack/group/create")
    Observable<BaseResponse<MakeRedPacketInfo>> createRedPacketGroup(@QueryMap HashMap<String, String> params);

    /**
     * Form-encoded POST whose payload is parsed as PayGuardianInfo. A null map, or a null key or
     * value in it, makes Retrofit fail the request with IllegalArgumentException. An empty map
     * sends an empty form body.
     */
    @FormUrlEncoded
    @POST("v2/pay/buyguardian")
    Observable<BaseResponse<PayGuardianInfo>> buyGuardian(@FieldMap HashMap<String, String> params);
}
