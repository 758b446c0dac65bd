package com.player.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.player.panoplayer.PanoPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The panorama player's GL view (GLES 2.0). The first player made with this view (or the one getRender() makes)
 * renders into it. The hotspot views live in a layout laid over the view: once the view is attached, that layout is
 * added to its parent right above it. Pause and resume reach the player.
 */
public class PanoPlayerSurfaceView extends GLSurfaceView {

    /** Told when the view is paused or resumed. */
    public interface GLSurfaceViewEvent {
        void onGLSurfaceViewPause();

        void onGLSurfaceViewResume();
    }

    private final RelativeLayout hotLayout;
    private GLSurfaceViewEvent glSurfaceViewEvent;
    private PanoPlayer render;

    public PanoPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new ForwardingRenderer());
        hotLayout = new RelativeLayout(context);
    }

    /** Called by the player made with this view: it becomes the view's renderer and gets pause/resume. */
    public void setGLSurfaceViewEvent(GLSurfaceViewEvent event) {
        glSurfaceViewEvent = event;
        if (event instanceof PanoPlayer) {
            render = (PanoPlayer) event;
        }
    }

    /** The player that renders into this view, made with it when there is none yet. */
    public PanoPlayer getRender() {
        if (render == null) {
            new PanoPlayer(this, getContext());
        }
        return render;
    }

    public GLSurfaceView getGLSurfaceView() {
        return this;
    }

    public RelativeLayout getHotLayout() {
        return hotLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (hotLayout.getParent() == null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            group.addView(hotLayout, group.indexOfChild(this) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (glSurfaceViewEvent != null) {
            glSurfaceViewEvent.onGLSurfaceViewPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (glSurfaceViewEvent != null) {
            glSurfaceViewEvent.onGLSurfaceViewResume();
        }
    }

    private class ForwardingRenderer implements Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            if (render != null) {
                render.onSurfaceCreated(gl, config);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            if (render != null) {
                render.onSurfaceChanged(gl, width, height);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (render != null) {
                render.onDrawFrame(gl);
            }
        }
    }
}
