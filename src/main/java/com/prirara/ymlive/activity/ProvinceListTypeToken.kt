/*
 * Captures the generic type ArrayList of Province so Gson can deserialize province lists.
 */
package com.prirara.ymlive.activity

import cn.qqtheme.framework.entity.Province

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ProvinceListTypeToken internal constructor() : TypeToken<ArrayList<Province>>()
