package com.prirara.networklibrary.converter

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Gson converter shared by every Retrofit instance of the library.
 */
object GsonConverterHolder {

    private val converterFactory: GsonConverterFactory by lazy {
        GsonConverterFactory.create(Gson())
    }

    @JvmStatic
    fun gsonConverter(): Converter.Factory {
        return converterFactory
    }
}
