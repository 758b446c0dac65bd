package live.footish.studio.enums

/** Which camera the streamer uses after a switch. */
enum class SwitchCamera {
    REAR,
    FRONT,
    UNKNOWN
}
