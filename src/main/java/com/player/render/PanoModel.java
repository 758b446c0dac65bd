package com.player.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.control.ViewModeListener;
import com.player.data.panoramas.Image;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.ViewMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the player's GL models. The player sets the view (yaw, pitch, roll in radians, field of view in degrees,
 * view mode, view size); draw() builds the shader program once a Context is attached (on the GL thread), then for
 * each eye (one, or two side by side in the VR modes) sets the viewport, the projection and camera matrices
 * (viewMatrix = projection x camera) and the model matrix (scale, applyRotation), calls the subclass's
 * draw(modelMatrix) and tells the ViewModeListener which eye was drawn.
 */
public abstract class PanoModel {
    public static final String VIEWMODETYPE_DEFAULTEYE = "viewmodetype_defaulteye";
    public static final String VIEWMODETYPE_LEFTEYE = "viewmodetype_leftteye";
    public static final String VIEWMODETYPE_RIGHTEYE = "viewmodetype_righteye";

    private static final float NEAR = 0.1f;
    private static final float FAR = 100f;

    /** The view mode the player asked for. */
    public ViewMode viewMode = ViewMode.VIEWMODE_DEF;
    public Image image;
    public boolean initialized;
    public boolean animating;
    public volatile boolean videoTextureReady;

    // view state, set by the player
    public float yaw;
    public float pitch;
    public float roll;
    public float fov = 90f;
    public float vrFov = 90f;
    public float baseFov = 90f;
    /** Distance between the eyes in VR, as a fraction of the sphere radius. */
    public float rightEye;
    public float touchYaw;
    public float touchPitch;
    public float touchZoom = 1f;
    public int viewWidth;
    public int viewHeight;
    // animated values (ViewTweenAccessor)
    public float transition;
    public float depth;
    public float rangeStart;
    public float rangeEnd = 1f;

    // current eye
    public int viewportWidth;
    public int viewportHeight;
    protected String viewModeName = VIEWMODETYPE_DEFAULTEYE;
    protected float lookX;
    protected float lookY;

    protected float[] projectionMatrix = new float[16];
    protected float[] viewMatrix = new float[16];
    protected float[] modelMatrix = new float[16];
    protected float[] mvpMatrix = new float[16];
    private final float[] cameraMatrix = new float[16];
    private final float[] leftCameraMatrix = new float[16];
    private final float[] rightCameraMatrix = new float[16];

    // shader program and its handles
    public int program;
    protected int positionHandle = -1, texCoordHandle = -1, mvpHandle = -1, textureHandle = -1;
    protected int useYuvHandle = -1, yuvMatrixHandle = -1, lookXHandle = -1, lookYHandle = -1;
    protected int[] planeTextureHandles = {-1, -1, -1};
    protected int positionLocation = -1, texCoordLocation = -1, mvpLocation = -1, samplerLocation = -1;
    protected int mvpMatrixLocation = -1, textureLocation = -1, colorConversionMatrixLocation = -1;
    protected int isYuvLocation = -1, fadeLocation = -1;
    protected int[] samplerLocations = {-1, -1, -1};
    protected float fade = 1f;
    protected boolean built;
    protected boolean valid = true;
    protected int flatMode;
    protected int flipMode;

    private float modelScale = 1f;
    private float xOffset;
    private float yOffset;
    private Context context;
    private boolean programLoaded;
    private ViewModeListener viewModeListener;

    public PanoModel() {
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(cameraMatrix, 0);
        Matrix.setIdentityM(leftCameraMatrix, 0);
        Matrix.setIdentityM(rightCameraMatrix, 0);
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /** Attaches the Context the shaders are loaded from; the program is built at the next draw, on the GL thread. */
    public void setContext(Context context) {
        if (context != this.context) {
            this.context = context;
            programLoaded = false;
        }
    }

    /**
     * Builds the shader program: the video program (loadProgramAlt / initFlatProgram) when the model shows video,
     * else the picture program (loadProgram / initLineProgram). Each model overrides the pair it has.
     */
    public void initGlProgram(Context context) {
        if (image != null && "video".equals(image.type)) {
            loadProgramAlt(context);
            initFlatProgram(context);
        } else {
            loadProgram(context);
            initLineProgram(context);
        }
    }

    /** Builds the program for pictures. */
    public void loadProgram(Context context) {
    }

    /** Builds the program for video frames. */
    public void loadProgramAlt(Context context) {
    }

    /** Builds the program for video frames (models drawing from the lens images). */
    public void initFlatProgram(Context context) {
    }

    /** Builds the program for pictures (models drawing from the lens images). */
    public void initLineProgram(Context context) {
    }

    public void setAspectRatio(float ratio) {
    }

    public void setScale(float scale) {
        modelScale = scale;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setViewModeListener(ViewModeListener listener) {
        viewModeListener = listener;
    }

    public boolean isReady() {
        return initialized;
    }

    public int getProgram() {
        return program;
    }

    public int getPositionHandle() {
        return positionHandle >= 0 ? positionHandle : positionLocation;
    }

    public int getTexCoordHandle() {
        return texCoordHandle >= 0 ? texCoordHandle : texCoordLocation;
    }

    public float[] getProjectionMatrix() {
        return projectionMatrix.clone();
    }

    /** The camera (model-view) matrix of the single view. */
    public float[] getViewMatrix() {
        return cameraMatrix.clone();
    }

    public float[] getLeftViewMatrix() {
        return leftCameraMatrix.clone();
    }

    public float[] getRightViewMatrix() {
        return rightCameraMatrix.clone();
    }

    public synchronized void release() {
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** Turns the model into place (the media's own rotation); the default is none. */
    protected void applyRotation(float[] modelMatrix) {
    }

    /** Draws the model for the current eye; viewMatrix holds projection x camera. */
    protected abstract void draw(float[] modelMatrix);

    private boolean isFlat() {
        return viewMode == ViewMode.VIEWMODE_PLANE || viewMode == ViewMode.VIEWMODEL_LINEFLAT
                || viewMode == ViewMode.VIEWMODE_FRONTBACK;
    }

    private boolean isVr() {
        return viewMode == ViewMode.VIEWMODE_VR_HORIZONTAL || viewMode == ViewMode.VIEWMODE_VR_VERTICAL;
    }

    /** Draws the model into the current GL surface. */
    public void draw() {
        if (context != null && !programLoaded) {
            initGlProgram(context);
            programLoaded = true;
        }
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        if (isVr()) {
            int half = viewWidth / 2;
            drawEye(0, half, VIEWMODETYPE_LEFTEYE, rightEye / 2f, leftCameraMatrix);
            notifyEye(GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE);
            drawEye(half, half, VIEWMODETYPE_RIGHTEYE, -rightEye / 2f, rightCameraMatrix);
            notifyEye(GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
        } else {
            drawEye(0, viewWidth, VIEWMODETYPE_DEFAULTEYE, 0f, cameraMatrix);
            notifyEye(GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE);
        }
    }

    private void notifyEye(GLPlayerView.ViewModeType type) {
        if (viewModeListener != null) {
            viewModeListener.renderModeType(type);
        }
    }

    private void drawEye(int x, int width, String eyeName, float eyeOffset, float[] cameraOut) {
        viewModeName = eyeName;
        viewportWidth = width;
        viewportHeight = viewHeight;
        GLES20.glViewport(x, 0, width, viewHeight);
        float aspect = (float) width / viewHeight;

        Matrix.setIdentityM(cameraOut, 0);
        if (isFlat()) {
            float zoom = touchZoom <= 0 ? 1f : touchZoom;
            Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, -1f, 1f);
            Matrix.translateM(cameraOut, 0, touchYaw + xOffset, touchPitch + yOffset, 0f);
            Matrix.scaleM(cameraOut, 0, zoom, zoom, 1f);
        } else {
            float fieldOfView = isVr() ? vrFov : fov;
            float cameraPitch = pitch;
            if (viewMode == ViewMode.VIEWMODE_LITTLEPLANET) {
                // looking down at the nadir from outside-ish: a wide view straight down
                fieldOfView = Math.min(160f, fieldOfView + 60f * (1f - transition));
                cameraPitch = (float) (-Math.PI / 2);
            }
            fieldOfView = Math.max(1f, Math.min(170f, fieldOfView));
            Matrix.perspectiveM(projectionMatrix, 0, fieldOfView, aspect, NEAR, FAR);
            Matrix.translateM(cameraOut, 0, eyeOffset, 0f, -depth);
            Matrix.rotateM(cameraOut, 0, (float) Math.toDegrees(roll), 0f, 0f, 1f);
            Matrix.rotateM(cameraOut, 0, (float) Math.toDegrees(-cameraPitch), 1f, 0f, 0f);
            Matrix.rotateM(cameraOut, 0, (float) Math.toDegrees(yaw), 0f, 1f, 0f);
        }
        Matrix.multiplyMM(viewMatrix, 0, projectionMatrix, 0, cameraOut, 0);

        Matrix.setIdentityM(modelMatrix, 0);
        if (modelScale != 1f) {
            Matrix.scaleM(modelMatrix, 0, modelScale, modelScale, modelScale);
        }
        applyRotation(modelMatrix);
        draw(modelMatrix);
    }
}
