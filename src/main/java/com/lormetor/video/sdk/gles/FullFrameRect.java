/*
 * Draws a texture over a rectangle covering the whole viewport by pairing a fixed full-rectangle
 * vertex set with the program given at construction; positions use the identity matrix, so only
 * texMatrix transforms the output.
 */
package com.lormetor.video.sdk.gles;

public class FullFrameRect
{
    private final Drawable2d drawable = new Drawable2d(Drawable2d.Prefab.FULL_RECTANGLE);
    private Texture2dProgram program;

    public FullFrameRect(Texture2dProgram program)
    {
        this.program = program;
    }

    public int getProgramHandle()
    {
        return program.getProgramHandle();
    }

    public void draw(int i, float texMatrix[])
    {
        program.draw(GlUtil.IDENTITY_MATRIX, drawable.getVertexArray(), 0, drawable.getVertexCount(), drawable.getCoordsPerVertex(), drawable.getVertexStride(), texMatrix, drawable.getTexCoordArray(), i, drawable.getTexCoordStride());
    }
}
