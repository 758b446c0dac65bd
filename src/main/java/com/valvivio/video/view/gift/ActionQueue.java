/*
 * Defines a queue of gift actions fed from two sources, local and remote, and drained by one
 * consumer thread through a blocking take. BaseQueue owns the lists, checks capacity before
 * calling the subclass enqueue hooks, and records the most recently added action and the current
 * action for each source. LockingQueue guards its lists with a lock and two conditions, and holds
 * remote actions back while a local batch is still open. SynchronizedQueue uses the object
 * monitor, and a take there serves local actions first, then priority actions, then remote ones.
 */
package com.valvivio.video.view.gift;

import com.valvivio.video.view.gift.action.type.FromType;
import com.valvivio.video.view.gift.animation.BannerGiftAnimation;
import com.valvivio.video.view.gift.action.GiftAction;
import com.valvivio.video.view.gift.action.NotificationAction;

import java.util.Deque;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public interface ActionQueue {

    /**
     * add remote
     *
     * @param action remote
     */
    void addRemote(GiftAction action);

    /**
     * add local action
     *
     * @param action local action
     */
    void addLocal(GiftAction action);

    /**
     * clear
     */
    void clear();

    /**
     * take a gift action
     *
     * @return maybe null
     */
    GiftAction take() throws InterruptedException;

    /**
     * get current played action
     *
     * @param fromType peer
     * @return current
     */
    GiftAction getCurrent(FromType fromType);

    /**
     * Local actions always win over remote ones here. After a local action that does not end its
     * batch, take waits for the next local action rather than serving the remote queue.
     */
    class LockingQueue extends BaseQueue {

        private BannerGiftAnimation animation;

        private Lock lock = new ReentrantLock();

        private Condition notEmptyCondition = lock.newCondition();

        private Condition preemptedCondition = lock.newCondition();

        /**
         * The cast makes NotificationAction a precondition: any other GiftAction throws
         * ClassCastException while the lock is held, and the finally block still releases the
         * lock.
         */
        @Override protected void enqueueLocal(GiftAction action) {
            lock.lock();
            try {
                NotificationAction notificationAction = (NotificationAction) action;
                localQueue.offer(notificationAction);

                // This runs before addLocal updates lastAdded, so signalAnimation compares against
                // the previous action and stops the banner when two local actions arrive in a row.
                signalAnimation(notificationAction);

                // False means a local batch is still open, so the next take with an empty local
                // queue blocks on preemptedCondition instead of polling remote actions.
                lastPreemptive = notificationAction.isLastOfBatch();
                preemptedCondition.signal();

                notEmptyCondition.signal();
            } finally {
                lock.unlock();
            }
        }

        /**
         * Starts true so that remote actions are served before any local batch has begun.
         */
        private boolean lastPreemptive = true;

        @Override protected void enqueueRemote(GiftAction action) {
            lock.lock();
            try {
                remoteQueue.offer(action);
                notEmptyCondition.signal();
            } finally {
                lock.unlock();
            }
        }

        private void signalAnimation(GiftAction action) {
            if (lastAdded != null
                    && lastAdded.getFromType() == FromType.LOCAL && animation != null) {
                if (action.getFromType() == FromType.LOCAL) {
                    animation.stop();
                }
            }
        }

        public void setAnimation(BannerGiftAnimation animation) {
            this.animation = animation;
        }

        /**
         * Worked case: the local queue is empty and lastPreemptive is false, so the thread waits
         * until enqueueLocal signals and then polls that local action. The wait releases the lock,
         * which lets producers enqueue in the meantime.
         */
        @Override public GiftAction take() throws InterruptedException {
            lock.lock();
            try {
                if (!localQueue.isEmpty()) {
                    return localQueue.poll();
                } else if (lastPreemptive) {
                    if (remoteQueue.isEmpty()) {
                        notEmptyCondition.await();
                        // The signal may have come from either producer, so the call recurses to
                        // choose the queue again from the new state.
                        return take();
                    }
                    return remoteQueue.poll();
                } else {
                    //Preempted.
                    //Waiting for awaking.
                    preemptedCondition.await();
                    return localQueue.poll();
                }
            } finally {
                lock.unlock();
            }
        }

        /**
         * No limit, so the size checks in BaseQueue always pass.
         */
        @Override protected int capacityFor(FromType fromType) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Priority 1 goes to its own list, priority 2 jumps to the head of the remote list, and every
     * other priority is appended to the end.
     */
    class SynchronizedQueue extends BaseQueue {

        @Override protected synchronized void enqueueLocal(GiftAction action) {
            localQueue.offer(action);
            // notify wakes at most one thread waiting in take.
            notify();
        }

        @Override protected synchronized void enqueueRemote(GiftAction action) {
            if (action.getPriority() == 1) {
                priorityQueue.offer(action);
            } else if (action.getPriority() == 2) {
                remoteQueue.offerFirst(action);
            } else {
                remoteQueue.offer(action);
            }
            notify();
        }

        /**
         * Waits only once and polls again. If the wake came from clear, every list is empty and
         * take returns null, as the interface permits.
         */
        @Override public synchronized GiftAction take() throws InterruptedException {
            GiftAction action = pollNext();
            if (action == null) {
                wait();
                return pollNext();
            }
            return action;
        }

        private GiftAction pollNext() {
            if (!localQueue.isEmpty()) {
                return localQueue.poll();
            }
            if (!priorityQueue.isEmpty()) {
                return priorityQueue.poll();
            }
            if (!remoteQueue.isEmpty()) {
                return remoteQueue.poll();
            }
            return null;
        }

        @Override protected int capacityFor(FromType fromType) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Holds state shared by both queue kinds. Subclasses decide how enqueue and take are locked.
     */
    abstract class BaseQueue implements ActionQueue {

        protected Deque<GiftAction> priorityQueue = new LinkedList<>();

        protected Queue<GiftAction> localQueue = new LinkedList<>();

        protected Deque<GiftAction> remoteQueue = new LinkedList<>();

        /**
         * Read by LockingQueue.signalAnimation to learn the source of the previous accepted
         * action.
         */
        protected GiftAction lastAdded;

        /**
         * Only remote actions with priority 10 become the current remote action and lastAdded.
         * Other remote actions are queued without changing either field.
         */
        @Override public void addRemote(GiftAction action) {
            if (remoteQueue.size() < capacityFor(FromType.REMOTE)) {
                enqueueRemote(action);
                if (action.getPriority() == 10) {
                    currentRemote = action;
                    lastAdded = action;
                }
            }
        }

        /**
         * Every accepted local action becomes both the current local action and lastAdded, after
         * enqueueLocal has run.
         */
        @Override public void addLocal(GiftAction action) {
            if (localQueue.size() < capacityFor(FromType.LOCAL)) {
                enqueueLocal(action);
                currentLocal = action;
                lastAdded = action;
            }
        }

        protected abstract int capacityFor(FromType fromType);

        protected abstract void enqueueLocal(GiftAction action);

        protected abstract void enqueueRemote(GiftAction action);

        /**
         * Empties all three lists and wakes one thread waiting on this object's monitor.
         */
        @Override public synchronized void clear() {
            localQueue.clear();
            remoteQueue.clear();
            priorityQueue.clear();
            notify();
        }

        private GiftAction currentLocal;

        private GiftAction currentRemote;

        /**
         * Returns the action most recently accepted for that source, which is not necessarily the
         * one being played. Any other source yields null.
         */
        @Override public GiftAction getCurrent(FromType fromType) {
            if (fromType == FromType.LOCAL) {
                return currentLocal;
            } else if (fromType == FromType.REMOTE) {
                return currentRemote;
            }
            return null;
        }

    }
}
