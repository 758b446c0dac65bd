package solo.call

import com.valvivio.video.bean.solo.OneToOneEntity

/**
 * What the player asks of the 1v1 call presenter.
 */
interface SoloCallContract {
    fun startCall(interval: Int)

    fun setSoloEntity(soloEntity: OneToOneEntity?)

    fun checkPermissionAndCall()

    fun onDestroy()
}
