package live.footish.studio.listener

/**
 * Registered with the watcher service (LiveStudioBinder.setListener) to follow the live studio's status.
 * The room connection reports nothing of this kind yet, so the interface declares no callbacks.
 */
interface OnStudioStatusListener
