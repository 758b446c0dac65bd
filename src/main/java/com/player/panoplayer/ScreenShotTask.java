/*
 * A render task that copies the current framebuffer into a bitmap and passes it to the callback on
 * the same thread. It must run on the thread that owns the GL context, because glReadPixels reads
 * from the current context.
 */
package com.player.panoplayer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.player.control.RenderTask;

import java.nio.ByteBuffer;

class ScreenShotTask implements RenderTask {
    final GLPlayerView glPlayerView;
    final IScreenShot callback;

    ScreenShotTask(GLPlayerView glPlayerView, IScreenShot callback) {
        this.glPlayerView = glPlayerView;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start= System.currentTimeMillis();
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);

        // Four bytes per RGBA pixel. Width and height are read when the task runs, so the capture
        // matches the view's size at that moment.
        ByteBuffer ib = ByteBuffer.allocate(glPlayerView.width
                * glPlayerView.height * 4);

        GLES20.glReadPixels(0, 0, glPlayerView.width, glPlayerView.height,
                GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, ib);

        long end= System.currentTimeMillis();
        String d="end-start= "+(end-start)+" ms";
        Bitmap b=Bitmap.createBitmap(	glPlayerView.width,
                glPlayerView.height, Bitmap.Config.ARGB_8888);

        byte[] byBuf =ib.array();

        // flip rows vertically: GL reads from the bottom-left corner
        byte[] byTemp = new byte[4 * glPlayerView.width];
        // The loop runs up to the middle row inclusive. Height 5 gives i from 0 to 2, with the
        // middle row swapping with itself; height 4 gives i from 0 to 1.
        for (int i = 0; i <= (glPlayerView.height - 1) / 2; i++) {
            System.arraycopy(byBuf, i * glPlayerView.width * 4, byTemp, 0,
                    glPlayerView.width * 4);
            System.arraycopy(byBuf, (glPlayerView.height - i - 1) * glPlayerView.width * 4,
                    byBuf, i * glPlayerView.width * 4, glPlayerView.width * 4);
            System.arraycopy(byTemp, 0, byBuf, (glPlayerView.height - i - 1) *
                    glPlayerView.width * 4, glPlayerView.width * 4);
        }

        // The bytes are copied unchanged, so the bitmap receives them in the RGBA order read from
        // GL.
        b.copyPixelsFromBuffer(ib);
        callback.onGetScreenShot(b);
    }
}
