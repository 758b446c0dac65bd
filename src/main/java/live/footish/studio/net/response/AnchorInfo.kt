package live.footish.studio.net.response

import java.io.Serializable

/** The anchor's live session: vid is the live video id. */
class AnchorInfo : Serializable {
    var vid: String? = null
}
