/*
 * Exposes chat operations as Observables that call MessageApi through the cached default Retrofit.
 * Each public method wraps its parameter map in Observable.just, moves subscription to the io
 * scheduler and flatMaps the map through a private mapper. The mapper creates the MessageApi
 * service and returns its call. Nothing is sent until the result is subscribed. No observeOn is
 * applied, so unless the caller adds one, results reach the subscriber on a scheduler thread
 * rather than the caller's.
 */
package com.prirara.networklibrary

import android.content.Context
import com.prirara.networklibrary.response.BaseResponse
import com.prirara.networklibrary.response.ChatMessageListInfo
import com.prirara.networklibrary.response.SendMessageInfo
import com.prirara.networklibrary.response.UserChatMessageListInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

object ChatService : HttpManager() {


    fun sendMessage(
        context: Context,
        params: HashMap<String, String>,
        headerReq: String
    ): Observable<BaseResponse<SendMessageInfo>> {
        // Observable.just emits the map once, so each subscription issues exactly one request.
        val observable = Observable.just(params)
        return observable
            .subscribeOn(Schedulers.io())
            .flatMap(ChatService.SendMessageMapper(context, headerReq))
    }


    /**
     * Uses MessageApi.getHistoryMessage, while getUserChatHistory below calls a different endpoint
     * with a different response type.
     */
    fun getChatHistory(
        context: Context,
        params: HashMap<String, String>
    ): Observable<BaseResponse<ChatMessageListInfo>> {
        val observable = Observable.just(params)
        return observable
            .subscribeOn(Schedulers.io())
            .flatMap(ChatService.ChatHistoryMapper(context))
    }

    fun getUserChatHistory(
        context: Context,
        params: HashMap<String, String>
    ): Observable<BaseResponse<UserChatMessageListInfo>> {
        val observable = Observable.just(params)
        return observable
            .subscribeOn(Schedulers.io())
            .flatMap(ChatService.UserChatHistoryMapper(context))
    }

    /**
     * The payload type is Any, so a caller that reads the response data must cast it itself.
     */
    fun readMessage(
        context: Context,
        params: HashMap<String, String>
    ): Observable<BaseResponse<Any>> {
        val observable = Observable.just(params)
        return observable
            .subscribeOn(Schedulers.io())
            .flatMap(ChatService.ReadMessageMapper(context))
    }

    /**
     * Sends the map to MessageApi.deleteHistoryMessage and emits its BaseResponse with an untyped
     * payload.
     */
    fun deleteMessage2(
        context: Context,
        params: HashMap<String, String>
    ): Observable<BaseResponse<Any>> {
        val observable = Observable.just(params)
        return observable
            .subscribeOn(Schedulers.io())
            .flatMap(ChatService.DeleteMessageMapper(context))
    }

    /**
     * Mappers hold the Context only to reach getRetrofit; the Retrofit is cached per host, but
     * create builds a new MessageApi proxy on every apply.
     */
    private class SendMessageMapper(
        private val context: Context,
        private val headerReq: String
    ) :
        Function<HashMap<String, String>, ObservableSource<BaseResponse<SendMessageInfo>>> {
        /**
         * The map passed in is the same params instance the caller gave to sendMessage, not a
         * copy.
         */
        override fun apply(message: HashMap<String, String>): ObservableSource<BaseResponse<SendMessageInfo>> {
            return ChatService.getRetrofit(context).create(MessageApi::class.java)
                .sendMessage(
                    headerReq,
                    message
                )
        }
    }

    private class UserChatHistoryMapper(private val context: Context) :
        Function<HashMap<String, String>, ObservableSource<BaseResponse<UserChatMessageListInfo>>> {

        override fun apply(message: HashMap<String, String>): ObservableSource<BaseResponse<UserChatMessageListInfo>> {
            return ChatService.getRetrofit(context).create(MessageApi::class.java)
                .getUserChatHistory(message)
        }
    }

    private class ChatHistoryMapper(private val context: Context) :
        Function<HashMap<String, String>, ObservableSource<BaseResponse<ChatMessageListInfo>>> {

        override fun apply(message: HashMap<String, String>): ObservableSource<BaseResponse<ChatMessageListInfo>> {
            return ChatService.getRetrofit(context).create(MessageApi::class.java)
                .getHistoryMessage(message)
        }
    }

    private class ReadMessageMapper(private val context: Context) :
        Function<HashMap<String, String>, ObservableSource<BaseResponse<Any>>> {
        override fun apply(message: HashMap<String, String>): ObservableSource<BaseResponse<Any>> {
            return ChatService.getRetrofit(context).create(MessageApi::class.java)
                .readMessage(
                    message
                )
        }
    }

    private class DeleteMessageMapper(private val context: Context) :
        Function<HashMap<String, String>, ObservableSource<BaseResponse<Any>>> {
        override fun apply(message: HashMap<String, String>): ObservableSource<BaseResponse<Any>> {
            return ChatService.getRetrofit(context).create(MessageApi::class.java)
                .deleteHistoryMessage(
                    message
                )
        }
    }
}
