package live.footish.studio.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The server's reply envelope: retval "ok" on success, reterr the reason otherwise, retinfo the data. */
class BaseResponse<T> : Serializable {
    var retval: String? = null
    var reterr: String? = null
    @SerializedName("retinfo")
    var data: T? = null

    val isSuccess: Boolean
        get() = "ok" == retval

    override fun toString(): String = "BaseResponse(retval=$retval, reterr=$reterr, data=$data)"
}
