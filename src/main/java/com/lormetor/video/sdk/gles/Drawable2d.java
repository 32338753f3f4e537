package com.lormetor.video.sdk.gles;

import java.nio.FloatBuffer;

/**
 * Vertices and texture coordinates of a shape drawn as a triangle strip.
 */
public class Drawable2d {

    private static final int COORDS_PER_VERTEX = 2;
    private static final int STRIDE = COORDS_PER_VERTEX * 4;

    private static final float[] FULL_RECTANGLE_COORDS = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] FULL_RECTANGLE_TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    public enum Prefab {
        FULL_RECTANGLE
    }

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;
    private final int vertexCount;

    public Drawable2d(Prefab shape) {
        vertexArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_COORDS);
        texCoordArray = GlUtil.createFloatBuffer(FULL_RECTANGLE_TEX_COORDS);
        vertexCount = FULL_RECTANGLE_COORDS.length / COORDS_PER_VERTEX;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int getVertexStride() {
        return STRIDE;
    }

    public int getTexCoordStride() {
        return STRIDE;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }
}
