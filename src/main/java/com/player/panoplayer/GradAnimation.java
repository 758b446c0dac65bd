/*
 * Starts tweens on the player view through one TweenManager. Each method targets a numeric tween
 * type that ViewTweenAccessor maps to view properties, and every tween reports COMPLETE back to
 * the view as its callback. Tweens advance only when the manager's update is called.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quart;

import com.player.control.OrientationMath;
import com.player.control.ViewTweenAccessor;

public class GradAnimation {
    public final static float DEF_DURATION =2000f;
    protected float duration = DEF_DURATION; // 动画时间
    public TweenManager manager = new TweenManager();
    public GLPlayerView glPlayerView;

    public GradAnimation(GLPlayerView glPlayerView) {
        // Accessor registration in the tween engine is static, so each new instance registers it
        // again for the GLPlayerView class.
        Tween.registerAccessor(GLPlayerView.class, new ViewTweenAccessor());
        this.glPlayerView=glPlayerView;
    }

    /**
     * Type 6 takes five values: fovy as given, pitch converted from degrees to radians, yaw passed
     * through supplementRadians and reduced modulo 2π, and a target x and y. Java's % keeps the
     * sign, so yaw lands in (−2π, 2π). Nothing starts when the view has no model, and the current
     * duration is used.
     */
    public void SetAnimation(ViewMode viewMode, float finalFovy, float finalPitch, float finalYaw, float dstx, float dsty) {
        if (glPlayerView.model == null)
            return;
        Tween tween = Tween
                .to(glPlayerView, 6, duration)
                .target(finalFovy, (float) Math.toRadians(finalPitch), (float) (OrientationMath.supplementRadians(finalYaw) % (Math.PI * 2)),dstx,dsty)
                .ease(Quart.INOUT).start(manager);
        if(tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    /**
     * Applies the same conversions as SetAnimation for type 4, with roll passed as given instead
     * of x and y. There is no model check here.
     */
    public void SetfisheyeAnimation(float finalFovy, float finalPitch, float finalYaw, float finalRoll) {
        Tween tween = Tween
                .to(glPlayerView, 4, duration)
                .target(finalFovy, (float) Math.toRadians(finalPitch), (float) (OrientationMath.supplementRadians(finalYaw) % (Math.PI * 2)), finalRoll)
                .ease(Quart.INOUT).start(manager);
        if(tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    /**
     * The pitch and yaw tweens use a fixed duration of 1000 and linear easing, so setDuration does
     * not affect them. x is passed without conversion.
     */
    public void SetpitchAnimation(float x) {
        Tween tween = Tween
                .to(glPlayerView, 8, 1000.f)
                .target(x).ease(Linear.INOUT).start(manager);
        if(tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    public void SetxyAnimation(float dstx, float dsty, int duration1) {
        if (glPlayerView.model == null)
            return;
        Tween tween = Tween
                .to(glPlayerView, 7, duration1)
                .target(dstx, dsty)
                .ease(Quart.INOUT).start(manager);
        if(tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    public void SetyawAnimation(float x) {
        Tween tween = Tween
                .to(glPlayerView, 9, 1000.f)
                .target(x).ease(Linear.INOUT).start(manager);
        if(tween != null) {
            tween.setCallback(glPlayerView);
            tween.setCallbackTriggers(TweenCallback.COMPLETE);
        }
    }

    /**
     * Affects only tweens started afterwards by SetAnimation and SetfisheyeAnimation;
     * SetxyAnimation takes its own duration.
     */
    public void setDuration(float duration) {
        this.duration = duration;
    }
}
