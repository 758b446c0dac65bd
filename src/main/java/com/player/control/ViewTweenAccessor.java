/*
 * Tween engine accessor for GLPlayerView. It exposes field of view, pitch, yaw and model values as
 * numbered groups of floats. The engine reads a group with getValues, interpolates that many
 * floats and writes them back through setValues. So each type must read and write the same values
 * in the same slot order. A view or model that is null turns both directions into no-ops.
 */
package com.player.control;

import aurelienribon.tweenengine.TweenAccessor;

import com.player.panoplayer.GLPlayerView;

public class ViewTweenAccessor implements TweenAccessor {

    /**
     * Tween type ids that select a value group. The slot order is fixed per type, for example
     * TYPE_FOVY_PITCH_YAW_F_D is fovy, pitch, yaw, transition and depth.
     */
    public static final int TYPE_FOVY=1;
    public static final int TYPE_FOVY_F=2;
    public static final int TYPE_PITCH_F=3;
    public static final int TYPE_FOVY_PITCH_YAW_F=4;
    public static final int TYPE_EXTRA=5;
    public static final int TYPE_FOVY_PITCH_YAW_F_D=6;
    public static final int TYPE_T_U=7;
    public static final int TYPE_PITCH=8;
    public static final int TYPE_YAW=9;


    @Override
    public int getValues(Object target, int tweenType, float[] returnValues) {
        // target must be a GLPlayerView, or the cast throws ClassCastException.
        return readValues((GLPlayerView) target,tweenType,returnValues);
    }

    @Override
    public void setValues(Object target, int tweenType, float[] newValues) {

        writeValues((GLPlayerView) target,tweenType,newValues);
    }

    /**
     * Fills returnValues and returns how many slots were used. The array must have room for up to
     * five values.
     */
    public int readValues(GLPlayerView view,int targetType,float[] returnValues){

        // Returns 0 values when the view or model is missing, and also for an unknown type.
        if(view!=null&&view.model!=null) {
            switch (targetType){
                case TYPE_FOVY:
                    returnValues[0]= view.gesture.getFovy();
                    return 1;
                case TYPE_FOVY_F:
                    returnValues[0]= view.gesture.getFovy();
                    returnValues[1]= view.model.transition;
                    return 2;
                case TYPE_PITCH_F:
                    // Pitch is read from euler angle index 1 and yaw from index 2. The write side
                    // applies them through setPitch and the yaw field.
                    returnValues[0]=view.gesture.getEuler()[1];
                    returnValues[1]=view.model.transition;
                    return 2;
                case TYPE_FOVY_PITCH_YAW_F:

                    returnValues[0]= view.gesture.getFovy();
                    returnValues[1]=view.gesture.getEuler()[1];
                    returnValues[2]= view.gesture.getEuler()[2];
                    returnValues[3]=view.model.transition;
                    return 4;
                case TYPE_FOVY_PITCH_YAW_F_D:

                    returnValues[0]= view.gesture.getFovy();
                    returnValues[1]=view.gesture.getEuler()[1];
                    returnValues[2]= view.gesture.getEuler()[2];
                    returnValues[3]=view.model.transition;
                    returnValues[4]=view.model.depth;
                    return 5;
                case TYPE_T_U:

                    // Reads the model's range bounds as a pair, so both ends can be animated
                    // together.
                    returnValues[0]=view.model.rangeStart;
                    returnValues[1]=view.model.rangeEnd;
                    return 2;
                case TYPE_PITCH:
                    // Reads the gesture's pitch field directly, unlike TYPE_PITCH_F, which goes
                    // through the euler angles.
                    returnValues[0]= view.gesture.pitch;
                    return 1;
                case TYPE_YAW:
                    returnValues[0]= view.gesture.yaw;
                    return 1;
                default:
                    return 0;
            }

        }
        // A null view or model yields 0 values.
        return 0;
    }

    /**
     * Applies interpolated values in the same slot order that readValues produced. Unknown types
     * and a null view or model change nothing.
     */
    public void writeValues(GLPlayerView view,int targetType,float[] newValues) {
        if (view != null && view.model != null) {

            switch (targetType) {
                case TYPE_FOVY:

                    view.gesture.setFovy(newValues[0]);
                    break;
                case TYPE_FOVY_F:
                    view.gesture.setFovy(newValues[0]);
                    view.model.transition=newValues[1];
                    break;
                case TYPE_PITCH_F:
                    view.gesture.setPitch(newValues[0]);
                    view.model.transition=newValues[1];
                    break;
                case TYPE_FOVY_PITCH_YAW_F:

                    view.gesture.setFovy(newValues[0]);
                    view.gesture.setPitch(newValues[1]);
                    // Pitch and yaw are written to both gesture and model, so that both carry the
                    // tweened angles.
                    view.model.pitch=newValues[1];
                    view.gesture.yaw= newValues[2];
                    view.model.yaw=newValues[2];
                    view.model.transition=newValues[3];
                    break;
                case TYPE_FOVY_PITCH_YAW_F_D:

                    view.gesture.setFovy(newValues[0]);
                    view.gesture.setPitch(newValues[1]);
                    view.model.pitch=newValues[1];
                    view.gesture.yaw= newValues[2];
                    view.model.yaw=newValues[2];
                    view.model.transition=newValues[3];
                    view.model.depth=newValues[4];
                    break;


                case TYPE_T_U:

                    // Writes both range bounds in one step, so one tween moves start and end
                    // together.
                    view.model.rangeStart=newValues[0];
                    view.model.rangeEnd=newValues[1];
                    break;
                case TYPE_PITCH:
                    view.gesture.pitch=newValues[0];
                    break;
                case TYPE_YAW:
                    view.gesture.yaw=newValues[0];
                    break;

            }
        }
    }
}
