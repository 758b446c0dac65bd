/*
 * Reads GLSL shader sources from raw resources and builds OpenGL ES 2.0 programs from them. Each
 * load method looks up a resource by name, reads it with readRawResource, keeps the text in a
 * static field and returns it. compileShader and linkProgram then turn the sources into GL
 * handles, throwing RuntimeException on any failure. Both GL methods must run on a thread with a
 * current GL context.
 */
package com.player.control;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;

import com.player.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderLoader {


    /**
     * Hold the most recent text returned by the matching load method. Each call rereads the
     * resource and overwrites the stored text.
     */
    private static String vertexShader = null;
    private static String fragmentShaderVideo = null;
    private static String fragmentShaderPicture = null;
    private static String stitchVertexShader = null;
    private static String stitchFragmentShader = null;
    private static String stitchVideoFragmentShader = null;
    //fisheye
    private static String vertexShaderFisheye = null;
    private static String fragmentShaderFisheye = null;
    private static String fragmentShaderFisheyeVideo = null;

    //real 3d
    private static String vertexShaderReal3d = null;
    private static String fragmentShaderReal3d = null;
    private static String fragmentShaderVideoReal3d = null;


    /**
     * The name is resolved to a raw resource id by ResourceUtil.getRaw, and the other load methods
     * differ only in the name and the field they store.
     */
    public static String loadVertexShader(Context context) {
        vertexShader = readRawResource(context, ResourceUtil.getRaw(context, "vertexshader"));
        return vertexShader;
    }

    public static String loadVideoFragmentShader(Context context) {
        fragmentShaderVideo = readRawResource(context, ResourceUtil.getRaw(context, "fragshadervi"));
        return fragmentShaderVideo;
    }

    public static String loadFragmentShaderPicture(Context context) {
        fragmentShaderPicture = readRawResource(context, ResourceUtil.getRaw(context, "fragshaderpi"));
        return fragmentShaderPicture;
    }

    public static String loadStitchVertexShader(Context context) {
        stitchVertexShader = readRawResource(context, ResourceUtil.getRaw(context, "vertexshaderstitch"));
        return stitchVertexShader;
    }

    public static String loadStitchFragmentShader(Context context) {
        stitchFragmentShader = readRawResource(context, ResourceUtil.getRaw(context, "fragshaderstitch"));
        return stitchFragmentShader;
    }

    public static String loadStitchVideoFragmentShader(Context context) {
        stitchVideoFragmentShader = readRawResource(context, ResourceUtil.getRaw(context, "fragshaderstitchvideo"));
        return stitchVideoFragmentShader;
    }

    public static String loadFisheyeVertexShader(Context context) {
        vertexShaderFisheye = readRawResource(context, ResourceUtil.getRaw(context, "vertexshader4fisheye"));
        return vertexShaderFisheye;
    }

    public static String loadFisheyeFragmentShader(Context context) {
        fragmentShaderFisheye = readRawResource(context, ResourceUtil.getRaw(context, "fragshader4fisheye"));
        return fragmentShaderFisheye;
    }

    public static String loadFisheyeVideoFragmentShader(Context context) {
        fragmentShaderFisheyeVideo = readRawResource(context, ResourceUtil.getRaw(context, "fragshader4fisheyevideo"));
        return fragmentShaderFisheyeVideo;
    }

    public static String loadVertexShaderReal3d(Context context) {
        vertexShaderReal3d = readRawResource(context, ResourceUtil.getRaw(context, "vertexshaderreal3d"));
        return vertexShaderReal3d;
    }

    public static String loadFragmentShaderReal3d(Context context) {
        fragmentShaderReal3d = readRawResource(context, ResourceUtil.getRaw(context, "fragmentshaderreal3d"));
        return fragmentShaderReal3d;
    }

    public static String loadVideoFragmentShaderReal3d(Context context) {
        fragmentShaderVideoReal3d = readRawResource(context, ResourceUtil.getRaw(context, "fragmentshadervideoreal3d"));
        return fragmentShaderVideoReal3d;
    }

    /**
     * Returns the whole resource as UTF-8 text.
     */
    public static String readRawResource(Context context, int resId) {
        try {
            Resources resrc = context.getResources();
            InputStream in = resrc.openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuffer body = new StringBuffer();

            String nextLine;

            while ((nextLine = reader.readLine()) != null) {
                body.append(nextLine);
                // The newline is re-added after every line because readLine strips it. GLSL
                // preprocessor lines such as #version must stay on lines of their own.
                body.append('\n');
            }
            return body.toString();
        } catch (Exception e) {
            // Any failure, including an unknown id, surfaces as an unchecked exception instead of
            // null.
            throw new RuntimeException(e);
        }
    }

    /**
     * shaderType is GLES20.GL_VERTEX_SHADER or GL_FRAGMENT_SHADER. The result is a nonzero shader
     * handle.
     */
    public static int compileShader(final int shaderType, final String source) {

        int shader = 0;

        shader = GLES20.glCreateShader(shaderType);

        if (shader != 0) {
            // Pass in the shader source.
            GLES20.glShaderSource(shader, source);

            // Compile the shader.
            GLES20.glCompileShader(shader);

            // Get the compilation status.
            final int[] compileStatus = new int[1];
            // glGetShaderiv writes the status into the one-element array, and 0 means compilation
            // failed.
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

            // If the compilation failed, delete the shader.
            if (compileStatus[0] == 0) {
                String errormsg = "Error compiling shader: " + GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                // Resetting the handle to 0 sends a failed compile into the same exception as a
                // failed glCreateShader.
                shader = 0;
            }
        }

        // glCreateShader returns 0 when it cannot create a shader, for example without a current
        // context.
        if (shader == 0) {
            throw new RuntimeException("Error creating shader.");
        }

        return shader;
    }

    /**
     * Attaches both shaders, binds the attributes and links them, returning a nonzero program
     * handle. Otherwise it throws.
     */
    public static int linkProgram(int vertexShaderHandle, int fragmentShaderHandle, String[] attributes) {

        int program = GLES20.glCreateProgram();

        if (program != 0) {
            // Attach the vertex shader to the program.
            GLES20.glAttachShader(program, vertexShaderHandle);

            // Attach the fragment shader to the program.
            GLES20.glAttachShader(program, fragmentShaderHandle);

            // Bind attributes

            if (attributes != null) {
                final int size = attributes.length;
                // Attribute i is bound to location i. For example, {"aPosition","aTexCoord"} gives
                // locations 0 and 1. Bindings only take effect at link time, so they must precede
                // glLinkProgram.
                for (int i = 0; i < size; i++) {
                    GLES20.glBindAttribLocation(program, i, attributes[i]);
                }
            }

            // Link the two shaders together into a program.
            GLES20.glLinkProgram(program);

            // Get the link status.
            final int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);

            // If the link failed, delete the program.
            if (linkStatus[0] == 0) {
                String errormsg = "Error compiling program: " + GLES20.glGetProgramInfoLog(program);
                // A failed link deletes the program and resets the handle, so it ends in the same
                // exception as a failed create.
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }

        if (program == 0) {
            throw new RuntimeException("Error creating program.");
        }

        return program;
    }
}
