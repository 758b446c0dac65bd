package live.footish.studio.listener

/** Told once the live-studio service is bound. */
interface OnBindServiceListener {
    fun onServiceBound()
}
