package live.footish.studio.listener

import live.footish.studio.enums.SwitchCamera

interface CameraSwitchListener {
    fun onCameraSwitch(camera: SwitchCamera)
}
