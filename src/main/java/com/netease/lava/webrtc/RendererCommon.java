package com.netease.lava.webrtc;

import android.graphics.Matrix;

/**
 * Shared types and helpers of the video renderers.
 */
public class RendererCommon {

    /**
     * Renderer state changes, reported from the render thread.
     */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

        void onReceivedFps(int fps);

        void onRenderError(String error);

        void onRendererFps(int fps);
    }

    /**
     * How a frame is fitted into a view of another aspect ratio.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /**
     * Converts a 4x4 column-major OpenGL matrix to an android.graphics.Matrix. The z row and column
     * are dropped; a texture matrix does not use them.
     */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        float[] values = {
                matrix4x4[0 * 4 + 0], matrix4x4[1 * 4 + 0], matrix4x4[3 * 4 + 0],
                matrix4x4[0 * 4 + 1], matrix4x4[1 * 4 + 1], matrix4x4[3 * 4 + 1],
                matrix4x4[0 * 4 + 3], matrix4x4[1 * 4 + 3], matrix4x4[3 * 4 + 3],
        };

        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    /**
     * Converts an android.graphics.Matrix to a 4x4 column-major OpenGL matrix, with z passed
     * through unchanged.
     */
    public static float[] convertMatrixFromAndroidGraphicsMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);

        // The android.graphics.Matrix looks like this:
        // [x1 y1 w1]
        // [x2 y2 w2]
        // [x3 y3 w3]
        // We want to construct a matrix that looks like this:
        // [x1 y1  0 w1]
        // [x2 y2  0 w2]
        // [ 0  0  1  0]
        // [x3 y3  0 w3]
        // Since it is stored in column-major order, it looks like this:
        // [x1 x2 0 x3
        //  y1 y2 0 y3
        //   0  0 1  0
        //  w1 w2 0 w3]
        // clang-format off
        float[] matrix4x4 = {
                values[0 * 3 + 0],  values[1 * 3 + 0], 0,  values[2 * 3 + 0],
                values[0 * 3 + 1],  values[1 * 3 + 1], 0,  values[2 * 3 + 1],
                0,                  0,                 1,  0,
                values[0 * 3 + 2],  values[1 * 3 + 2], 0,  values[2 * 3 + 2],
        };
        // clang-format on
        return matrix4x4;
    }
}
