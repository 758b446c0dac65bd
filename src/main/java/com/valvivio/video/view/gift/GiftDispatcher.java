/*
 * Routes gift actions into queues registered by action type. Animation actions are added to every
 * animation queue. A notification action goes to a single notification queue, chosen so that an
 * unfinished batch stays in the queue already holding it. For local notifications,
 * currentNotification persists across calls and gives each action its display index within its
 * batch.
 */
package com.valvivio.video.view.gift;

import android.text.TextUtils;

import com.valvivio.video.bean.socket.ChatGiftEntity;
import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.action.type.Type;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.ImageAction;
import com.valvivio.video.view.gift.action.NotificationAction;

import java.util.Map;
import java.util.Set;

public class GiftDispatcher {
    private Map<Type, Set<ActionQueue>> queues;

    public GiftDispatcher(Map<Type, Set<ActionQueue>> queues) {
        this.queues = queues;
    }

    /**
     * Non-image actions always pass. Image actions pass only when they are primary.
     */
    private boolean canDispatch(GiftAction action) {
        return !(action instanceof ImageAction) || ((ImageAction) action).isPrimary();

    }

    /**
     * Actions whose entity has gtp 3 or 6 bypass the primary check. numberPlayed is lowered by one
     * before it reaches notification indexing.
     */
    public void dispatch(ChatGiftEntity chatGiftEntity, GiftAction curAction, int numberPlayed, String pathName) {
        if (canDispatch(curAction)
                || (chatGiftEntity.getGtp() == 3)
                || (chatGiftEntity.getGtp() == 6)) {
            curAction.setLooping(chatGiftEntity.isLs());
            switch (curAction.getType()) {
                case NOTIFICATION:
                    dispatchNotification((NotificationAction) curAction, numberPlayed - 1, pathName);
                    break;
                case ANIMATION:
                    dispatchAnimation(curAction);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The latest local notification of an unfinished batch. Null means the next local notification
     * starts a new batch.
     */
    private NotificationAction currentNotification;

    /**
     * Example without "lianSong": the previous index is 4, so a non-final action gets 5 and a
     * final action keeps 4, and the final one resets the batch. With "lianSong", the index comes
     * from numberPlayed instead. The first action of a batch keeps its own index.
     */
    private void dispatchNotification(NotificationAction action,
                                      int numberPlayed, String pathName) {
        if (action.getFromType() == FromType.LOCAL) {
            if (currentNotification == null) {
                currentNotification = action;
            } else {
                if (!TextUtils.isEmpty(pathName) && pathName.equals("lianSong")) {
                    if (action.isLastOfBatch()) {
                        action.setIndex(numberPlayed);
                        currentNotification = null;
                    } else {
                        action.setIndex(numberPlayed);
                        currentNotification = action;
                    }
                } else {
                    if (action.isLastOfBatch()) {
                        action.setIndex(currentNotification.getIndex());
                        currentNotification = null;
                    } else {
                        action.setIndex(currentNotification.getIndex() + 1);
                        currentNotification = action;
                    }
                }
            }
        }
        // The map must contain a NOTIFICATION entry, because the loop dereferences the set
        // directly.
        Set<ActionQueue> set = queues.get(Type.NOTIFICATION);
        for (ActionQueue queue : set) {
            NotificationAction current = (NotificationAction) queue.getCurrent(action.getFromType());
            // Skips this queue if another queue holds an unfinished batch from the same source, so
            // that the batch continues in that other queue.
            if (hasOtherReady(set, queue, action)) {
                continue;
            }

            // An idle queue, or one whose batch is finished, takes the action and the loop stops.
            // A queue with an open batch takes it and the method returns.
            if (current == null || current.isLastOfBatch()) {
                if (shouldDispatch(set, queue)) {
                    dispatchTo(queue, action);
                    break;
                }
            } else {
                dispatchTo(queue, action);
                return;
            }
        }
    }

    /**
     * True when any queue other than dispatchTo has a current action from the same source that
     * does not end its batch.
     */
    private boolean hasOtherReady(Set<ActionQueue> set,
                                  ActionQueue dispatchTo,
                                  NotificationAction action) {
        boolean flag = false;
        for (ActionQueue queue : set) {
            NotificationAction current = (NotificationAction) queue.getCurrent(action.getFromType());
            if (queue != dispatchTo && current != null && !current.isLastOfBatch()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The action's source picks the add method. A null queue is ignored.
     */
    private void dispatchTo(ActionQueue queue, GiftAction action) {
        if (queue != null) {
            if (action.getFromType() == FromType.LOCAL) {
                queue.addLocal(action);
            }
            if (action.getFromType() == FromType.REMOTE) {
                queue.addRemote(action);
            }
        }
    }

    /**
     * Always allows dispatch; neither argument is read.
     */
    private boolean shouldDispatch(Set<ActionQueue> set, ActionQueue queue) {
        return true;
    }

    /**
     * Every registered animation queue receives the action, so each one plays it.
     */
    private void dispatchAnimation(GiftAction action) {
        Set<ActionQueue> set = queues.get(Type.ANIMATION);
        for (ActionQueue queue : set) {
            if (action.getFromType() == FromType.LOCAL) {
                queue.addLocal(action);
            }
            if (action.getFromType() == FromType.REMOTE) {
                queue.addRemote(action);
            }
        }
    }

    public void clearAnimations() {
        Set<ActionQueue> queueSet = queues.get(Type.ANIMATION);
        for (ActionQueue queue : queueSet) {
            queue.clear();
        }
    }
}
