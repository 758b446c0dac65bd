package live.footish.studio.net.response

import java.io.Serializable

/** What joining a room returns: the live video id and the room (chat) server to connect to. */
class PrepareWatchInfo : Serializable {
    var vid: String? = null
    var hcs_ip: String? = null
    var hcs_port: String? = null
}
