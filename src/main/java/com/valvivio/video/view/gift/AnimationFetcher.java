/*
 * A worker thread that repeatedly takes a gift action from its queue, picks the pre-built
 * animation matching the action's animation type, and blocks until that animation releases a
 * latch. All animations are created once in the constructor on the same container, and the frame
 * animation also gets a reference back to this fetcher. Other threads drive the fetcher through
 * pause, resumeAnimation, cancel, abortAnimation and setCurrentTime, which act on the shared
 * currentAnimation and currentAction fields. abortAnimation puts an interrupted multi-repeat
 * action back on the queue at priority 2.
 */
package com.valvivio.video.view.gift;

import android.view.ViewGroup;

import app.util.LogUtils;

import com.valvivio.video.view.gift.animation.AutoPlayAnimation;
import com.valvivio.video.view.gift.animation.BaseAnimation;
import com.valvivio.video.view.gift.animation.BoatAnimation;
import com.valvivio.video.view.gift.animation.CarDeluxeAnimation;
import com.valvivio.video.view.gift.animation.CarRacingAnimation;
import com.valvivio.video.view.gift.animation.CarRedAnimation;
import com.valvivio.video.view.gift.animation.CastleAnimation;
import com.valvivio.video.view.gift.animation.CruiseShipAnimation;
import com.valvivio.video.view.gift.animation.FrameGiftAnimation;
import com.valvivio.video.view.gift.animation.ImageGiftAnimation;
import com.valvivio.video.view.gift.animation.IslandAnimation;
import com.valvivio.video.view.gift.animation.MeteorAnimation;
import com.valvivio.video.view.gift.animation.PlaneAnimation;
import com.valvivio.video.view.gift.action.GiftAction;

import java.util.concurrent.CountDownLatch;

public class AnimationFetcher extends Thread implements Cancelable {

    private BaseAnimation boatAnimation;
    private BaseAnimation meteorAnimation;
    private BaseAnimation normalAnimation;
    private BaseAnimation carRacingAnimation;
    private BaseAnimation planeAnimation;
    private BaseAnimation castleAnimation;
    private BaseAnimation carDeluxeAnimation;
    private BaseAnimation carRedAnimation;
    private BaseAnimation cruiseShipAnimation;
    private BaseAnimation islandAnimation;
    private BaseAnimation autoPlayAnimation;
    private BaseAnimation newAutoPlayAnimation;

    /**
     * The animation chosen for the latest action. It stays set after playback ends, so pause,
     * cancel and abortAnimation act on it even between actions.
     */
    private BaseAnimation currentAnimation;

    /**
     * Cleared only by cancel, which ends the run loop.
     */
    private boolean running = true;

    private ActionQueue queue;

    /**
     * While true, run skips fetching, so queued actions stay in the queue until resumeAnimation
     * clears it.
     */
    private boolean paused = false;

    /**
     * The last action returned by take. setCurrentTime and abortAnimation rewrite its repeat
     * count.
     */
    private GiftAction currentAction;

    public AnimationFetcher(ViewGroup container,
                            ActionQueue queue) {
        this.queue = queue;
        boatAnimation = new BoatAnimation(container);
        castleAnimation = new CastleAnimation(container);
        carDeluxeAnimation = new CarDeluxeAnimation(container);
        meteorAnimation = new MeteorAnimation(container);
        normalAnimation = new ImageGiftAnimation(container);
        carRacingAnimation = new CarRacingAnimation(container);
        planeAnimation = new PlaneAnimation(container);
        carRedAnimation = new CarRedAnimation(container);
        cruiseShipAnimation = new CruiseShipAnimation(container);
        islandAnimation = new IslandAnimation(container);
        autoPlayAnimation = new AutoPlayAnimation(container);
        FrameGiftAnimation frameAnimation = new FrameGiftAnimation(container);
        frameAnimation.setFetcher(this);
        newAutoPlayAnimation = frameAnimation;
    }

    /**
     * An action with a repeat count of zero or less is dropped without playing, and the loop moves
     * on to the next take.
     */
    private void fetchAndPlay() throws InterruptedException {
        currentAction = queue.take();
        if (currentAction != null) {
            if (currentAction.getRepeatCount() <= 0) {
                return;
            }

            LogUtils.info("AnimationFetcher", currentAction.getPriority() + "-----mAction.getTime()==" + currentAction.getRepeatCount() + "  anitype==" + currentAction.getAnimType() + "   mAction==" + currentAction);
            switch (currentAction.getAnimType()) {
                case BOAT:
                    currentAnimation = boatAnimation;
                    break;
                case METEOR:
                    currentAnimation = meteorAnimation;
                    break;
                case NORMAL:
                    currentAnimation = normalAnimation;
                    break;
                case CAR_RACING:
                    currentAnimation = carRacingAnimation;
                    break;
                case PLANE:
                    currentAnimation = planeAnimation;
                    break;
                case CASTLE:
                    currentAnimation = castleAnimation;
                    break;
                case CAR_DELUXE:
                    currentAnimation = carDeluxeAnimation;
                    break;
                case CAR_RED:
                    currentAnimation = carRedAnimation;
                    break;
                case CRUISE_SHIP:
                    currentAnimation = cruiseShipAnimation;
                    break;
                case ISLAND:
                    currentAnimation = islandAnimation;
                    break;
                case AUTOPLAY:
                    currentAnimation = autoPlayAnimation;
                    break;
                case NEWAUTOPLAY:
                    currentAnimation = newAutoPlayAnimation;
                    break;
                default:
                    // An animation type with no case here plays nothing, so the action is consumed
                    // silently.
                    currentAnimation = null;
            }
            if (currentAnimation != null) {
                // The latch is handed to play, and this thread blocks in await until the count
                // reaches zero. An interrupt from cancel ends the wait with InterruptedException.
                CountDownLatch latch = new CountDownLatch(1);
                currentAnimation.play(currentAction, latch);
                latch.await();
            }
        }
    }

    /**
     * Priority 1 actions are never aborted, and other actions only when more than one repeat
     * remains. Example: repeat count 3 becomes 2 on currentAction. The animation's action gets
     * priority 2, its animation is cancelled, and it is re-added as remote. A SynchronizedQueue
     * then puts it at the head of the remote list.
     */
    public void abortAnimation() {
        if (currentAnimation != null) {
            final GiftAction action = currentAnimation.getAction();
            if (action != null && action.getPriority() != 1) {
                LogUtils.info("AnimationFetcher abortAnimation", " getTime==" + action.getRepeatCount());
                //需要打断动画时如果未播放完成，动画再次递归
                if (action.getRepeatCount() > 1) {
                    currentAction.setRepeatCount(action.getRepeatCount() - 1);
                    action.setPriority(2);
                    currentAnimation.cancel();
                    queue.addRemote(action);
                }
            }
        }
    }

    /**
     * Stops the running animation. run then stops taking new actions until resumeAnimation.
     */
    public void pause() {
        paused = true;
        if (currentAnimation != null) {
            currentAnimation.stop();
        }
    }

    public void resumeAnimation() {
        paused = false;
    }

    /**
     * The interrupt wakes the thread from a blocking take or a latch await. The loop then sees
     * running is false and exits.
     */
    @Override public void cancel() {
        running = false;
        if (currentAnimation != null) {
            currentAnimation.stop();
        }
        interrupt();
    }

    /**
     * An InterruptedException is only printed. The loop keeps going unless running has been
     * cleared.
     */
    @Override public void run() {
        while (running) {
            try {
                if (!paused) {
                    fetchAndPlay();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void start() {
        super.start();
    }

    /**
     * Has no effect before the first action is taken.
     */
    public void setCurrentTime(int repeatCount) {
        if (currentAction != null) {
            currentAction.setRepeatCount(repeatCount);
        }
    }
}
