package solo.call

/**
 * The screen side of a viewer's 1v1 call (implemented by the player).
 */
interface SoloCallView {
    fun onCallCreated()

    fun onCallEnded()

    fun setCallEnabled(enabled: Boolean)

    fun updateCountdown(seconds: Int)
}
