/*
 * Draws one texture as a quad onto the default framebuffer with a GLSL program built from two
 * asset shaders, setting shadow uniforms when settings are given. The constructor compiles and
 * links the program and looks up its attribute and uniform locations; if a compile or link step
 * fails, program stays -1 and draw returns without drawing. Each draw multiplies the two given
 * matrices, sets or zeroes the shadow uniforms, binds the texture to unit 0 and draws four
 * vertices as a triangle strip. Both methods make GLES20 calls, so they must run on the thread
 * that holds the GL context.
 */
package app.parallax;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;

import app.clock.ShadowSettings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.scheduler.ChangeScheduler;

public final class ShadowLayerRenderer {
    // Vertex buffer for full screen quad
    public final FloatBuffer vertexBuffer;
    /**
     * Texture v runs opposite to vertex y: v is 0 at the two top vertices and 1 at the two bottom
     * ones.
     */
    public final FloatBuffer texCoordBuffer;

    // Shader program handles
    public int program = -1;
    /**
     * All handles start at -1 and stay so if the constructor stops early; glGetUniformLocation
     * also returns -1 for a name the program lacks, and GL ignores uniform writes to -1.
     */
    public int posAttrib = -1;
    public int textureUniform = -1;
    public int texPosAttrib = -1;
    public int mvpUniform = -1;

    // Shadow uniforms
    public int shadowFlagUniform = -1;
    public int intensityUniform = -1;
    public int shadowColorUniform = -1;

    public ShadowLayerRenderer(Context context) {
        // Setup vertex coordinates for full screen quad
        float[] vertices = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };

        // glVertexAttribPointer needs a direct buffer in native byte order; four bytes per float
        // gives 32 bytes for these eight values.
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put advances the position, so it is reset to 0 for GL to read from the first value.
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);

        // Setup texture coordinates
        float[] texCoords = {
                0.0f, 1.0f,  // Bottom left
                1.0f, 1.0f,  // Bottom right
                0.0f, 0.0f,  // Top left
                1.0f, 0.0f   // Top right
        };

        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);

        // Compile shaders
        int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        GLES20.glShaderSource(vertexShader, ChangeScheduler.readAsset(context, "layer_vert.glsl"));
        GLES20.glCompileShader(vertexShader);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(vertexShader);
            // Returning here leaves program at -1, which makes draw a no-op.
            return;
        }

        int fragmentShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        GLES20.glShaderSource(fragmentShader, ChangeScheduler.readAsset(context, "layer_frag.glsl"));
        GLES20.glCompileShader(fragmentShader);

        GLES20.glGetShaderiv(fragmentShader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glDeleteShader(vertexShader);
            return;
        }

        // Create program
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteProgram(program);
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            program = -1;
            return;
        }

        // Once linked, the shaders can be flagged for deletion; GL frees them when no program uses
        // them any more.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        // Get attribute and uniform locations
        GLES20.glUseProgram(program);
        posAttrib = GLES20.glGetAttribLocation(program, "aPosition");
        textureUniform = GLES20.glGetUniformLocation(program, "uTexture");
        texPosAttrib = GLES20.glGetAttribLocation(program, "aTexPosition");
        mvpUniform = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        shadowFlagUniform = GLES20.glGetUniformLocation(program, "uShadowLayer");
        intensityUniform = GLES20.glGetUniformLocation(program, "intensity");
        shadowColorUniform = GLES20.glGetUniformLocation(program, "shadowColor");
    }

    // Renders a texture to the default framebuffer with optional shadow
    public final void draw(int textureId, float[] mvpMatrix, float[] mode, ShadowSettings settings) {
        // Bound before the program check, so the default framebuffer is current after every call,
        // even a call that draws nothing.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Verify program exists
        if (program < 0) {
            return;
        }

        GLES20.glUseProgram(program);

        // Set MVP matrix
        float[] matrix = new float[16];
        // The result is mvpMatrix times mode, so mode transforms the vertices first; when mode is
        // the identity, only mvpMatrix applies.
        Matrix.multiplyMM(matrix, 0, mvpMatrix, 0, mode, 0);
        GLES20.glUniformMatrix4fv(mvpUniform, 1, false, matrix, 0);

        // Set shadow uniforms
        if (settings != null) {
            GLES20.glUniform1i(shadowFlagUniform, 1);
            GLES20.glUniform1f(intensityUniform, settings.intensity);
            // parseColor throws IllegalArgumentException for an unrecognised string; for "#FF8000"
            // the channels become 1.0, about 0.502 and 0.0, and alpha is not used.
            int color = Color.parseColor(settings.color);
            float r = Color.red(color) / 255f;
            float g = Color.green(color) / 255f;
            float b = Color.blue(color) / 255f;
            GLES20.glUniform3f(shadowColorUniform, r, g, b);
        } else {
            GLES20.glUniform1i(shadowFlagUniform, 0);
            GLES20.glUniform1f(intensityUniform, 0f);
            GLES20.glUniform3f(shadowColorUniform, 0f, 0f, 0f);
        }

        // Bind source texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads texture unit 0, the unit activated above.
        GLES20.glUniform1i(textureUniform, 0);

        // Set vertex data
        GLES20.glEnableVertexAttribArray(posAttrib);
        // Stride 0 means tightly packed pairs of floats; the four vertices in strip order form two
        // triangles that cover the quad.
        GLES20.glVertexAttribPointer(posAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texPosAttrib);
        GLES20.glVertexAttribPointer(texPosAttrib, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(posAttrib);
        GLES20.glDisableVertexAttribArray(texPosAttrib);
    }
}
