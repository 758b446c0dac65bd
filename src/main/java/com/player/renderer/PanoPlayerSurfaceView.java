package com.player.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.player.panoplayer.PanoPlayer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The panorama player's view: a GLSurfaceView (GLES 2.0) that the player renders into, under a layout for the
 * hotspot views. The first player made with this view (or the one getRender() makes) is its renderer; pause and
 * resume reach the GL view and the player.
 */
public class PanoPlayerSurfaceView extends RelativeLayout {

    /** Told when the view is paused or resumed. */
    public interface GLSurfaceViewEvent {
        void onGLSurfaceViewPause();

        void onGLSurfaceViewResume();
    }

    private final GLSurfaceView glSurfaceView;
    private final RelativeLayout hotLayout;
    private GLSurfaceViewEvent glSurfaceViewEvent;
    private PanoPlayer render;

    public PanoPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public PanoPlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        glSurfaceView = new GLSurfaceView(context);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(new ForwardingRenderer());
        addView(glSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hotLayout = new RelativeLayout(context);
        addView(hotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        return glSurfaceView;
    }

    public RelativeLayout getHotLayout() {
        return hotLayout;
    }

    public void onPause() {
        glSurfaceView.onPause();
        if (glSurfaceViewEvent != null) {
            glSurfaceViewEvent.onGLSurfaceViewPause();
        }
    }

    public void onResume() {
        glSurfaceView.onResume();
        if (glSurfaceViewEvent != null) {
            glSurfaceViewEvent.onGLSurfaceViewResume();
        }
    }

    private class ForwardingRenderer implements GLSurfaceView.Renderer {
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
