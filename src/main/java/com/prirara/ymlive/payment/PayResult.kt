package com.prirara.ymlive.payment

/**
 * 支付宝 PayTask.payV2 返回结果：resultStatus 为状态码
 * （9000 成功，8000 处理中，4000 失败，5000 重复请求，6001 用户取消，6002 网络错误，6004 结果未知）
 */
class PayResult(rawResult: Map<String, String>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")
}
