package live.footish.studio.enums

/** The anchor's live status as the server takes it ("status" parameter, the constant's name). */
enum class AnchorStatus {
    LIVE_PREPARE,
    LIVE_ON,
    LIVE_END
}
