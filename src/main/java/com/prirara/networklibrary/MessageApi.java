/*
 * Declares Retrofit endpoints for chat history, read marking, per-user chat lists, deletion and
 * sending, and Retrofit generates the implementation. GET methods turn the HashMap into URL query
 * parameters, while @FormUrlEncoded POSTs send it as body fields. Every reply is wrapped in
 * BaseResponse. Each returned Observable sends its request only when subscribed.
 */
package com.prirara.networklibrary;

import com.prirara.networklibrary.response.BaseResponse;
import com.prirara.networklibrary.response.ChatMessageListInfo;
import com.prirara.networklibrary.response.SendMessageInfo;
import com.prirara.networklibrary.response.UserChatMessageListInfo;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 聊天相关的网络请求
 */
public
interface MessageApi {

    /**
     * 拉取聊天内容列表
     */
    @GET("v1/message/gethistorymessage")
    Observable<BaseResponse<ChatMessageListInfo>> getHistoryMessage(@QueryMap HashMap<String,String> params);

    /**
     * 阅读消息
     */
    @FormUrlEncoded
    @POST("v1/message/readmessage")
    Observable<BaseResponse<Object>> readMessage(@FieldMap HashMap<String,String> params);

    /**
     * 获取用户聊天列表
     */
    @GET("v1/message/userchathistorylist")
    Observable<BaseResponse<UserChatMessageListInfo>> getUserChatHistory(@QueryMap HashMap<String,String> params);

    /**
     * 删除聊天内容
     */
    @GET("v1/message/userdeletehistorymessage")
    Observable<BaseResponse<Object>> deleteHistoryMessage(@QueryMap HashMap<String,String> params);

    /**
     * The JSON string goes out as form field "req" next to the map's fields. A null json omits
     * that field. A "req" key in the map is added as a second field with the same name, not
     * merged.
     */
    @FormUrlEncoded
    @POST("v1/message/sendmessage")
    Observable<BaseResponse<SendMessageInfo>> sendMessage(@Field("req") String json,@FieldMap HashMap<String,String> params);
}
