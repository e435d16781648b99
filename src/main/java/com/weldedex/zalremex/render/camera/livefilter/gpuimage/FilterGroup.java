/*
 * Chains several GPU filters so that each stage's output texture feeds the next. Filters added
 * with addFilter are kept as direct children and are also flattened into mergedFilters, where each
 * nested group is replaced by its own flattened stages; rendering walks mergedFilters only.
 * setOutputSize allocates offscreen framebuffers with colour textures, and render and renderQuad
 * return without drawing until those exist, so setOutputSize must run after initialization and
 * again after onPause. bindLocations initializes each direct child, and destroy and onPause are
 * forwarded to them.
 */
package com.weldedex.zalremex.render.camera.livefilter.gpuimage;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Resembles a filter that consists of multiple filters applied after each other.
 */
public class FilterGroup extends GPUImageFilter {
    /**
     * Direct children in insertion order; a nested FilterGroup appears here as a single entry.
     */
    protected List<GPUImageFilter> filters;
    /**
     * Flattened render order rebuilt by updateMergedFilters; nested groups contribute their
     * stages, not themselves.
     */
    protected List<GPUImageFilter> mergedFilters;
    /**
     * Parallel arrays: framebufferTextures[i] is the colour attachment of framebuffers[i]. Both
     * are null until setOutputSize runs and again after destroyFramebuffers.
     */
    protected int[] framebuffers;
    protected int[] framebufferTextures;

    /**
     * Direct float buffers in native byte order, filled once in the constructor and used by later
     * stages instead of the caller's geometry.
     */
    final protected FloatBuffer flippedTextureBuffer;
    final protected FloatBuffer gLCubeBuffer;
    final protected FloatBuffer gLTextureBuffer;
    final protected FloatBuffer gLTextureFlipBuffer;

    /**
     * Instantiates a new filter group with no filters.
     */
    public FilterGroup() {
        this(true);
    }

    public FilterGroup(boolean useSimpleShader) {
        this.useSimpleShader = useSimpleShader;

        filters = null;

        if (filters == null) {
            filters = new ArrayList<GPUImageFilter>();
        } else {
        	updateMergedFilters();
        }

        // Four bytes per float. position(0) after put rewinds the buffer so GL reads from the
        // start.
        gLCubeBuffer = ByteBuffer.allocateDirect(GPUImageFilter2.cubeVertices.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        gLCubeBuffer.put(GPUImageFilter2.cubeVertices).position(0);

        flippedTextureBuffer = ByteBuffer.allocateDirect(GPUImageFilter2.flippedTextureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTextureBuffer.put(GPUImageFilter2.flippedTextureCoords).position(0);

        gLTextureBuffer = ByteBuffer.allocateDirect(TextureCoordinates.DEFAULT_COORDS.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        gLTextureBuffer.put(TextureCoordinates.DEFAULT_COORDS).position(0);

        float[] temparray = TextureCoordinates.forRotation(Rotation.NORMAL, false, false);
        gLTextureFlipBuffer = ByteBuffer.allocateDirect(temparray.length * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        gLTextureFlipBuffer.put(temparray).position(0);
    }

    /**
     * Adds the inherent filter.
     *
     * @param filter
     *            the filter
     */
    public void addFilter(GPUImageFilter filter) {
        // Null is ignored. The merged list is rebuilt on each add, so filters added to a nested
        // group later show up here only after this group adds another filter.
        if (filter == null) {
            return;
        }
        filters.add(filter);
        updateMergedFilters();
    }

    @Override
    public void bindLocations() {
        super.bindLocations();

        // Children are initialized only after the group's own locations are bound.
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public final void destroy() {
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onPause() {
        // Framebuffers are dropped on pause, so render returns early until setOutputSize allocates
        // them again.
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.onPause();
        }

        super.onPause();
    }

    protected void destroyFramebuffers() {
        if (framebufferTextures != null) {
            GLES20.glDeleteTextures(framebufferTextures.length, framebufferTextures, 0);
            framebufferTextures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }

    @Override
    public void setOutputSize(int width, int height) {
        super.setOutputSize(width, height);

        // Old framebuffers are deleted first so a resize does not keep the previous set alive.
        if (framebuffers != null) {
            destroyFramebuffers();
        }

        int size = filters.size();
        // Every direct child gets the same size, including nested groups, which then run this same
        // method.
        for (int i = 0; i < size; i++) {
            filters.get(i).setOutputSize(width, height);
        }

        int buffers = getFramebufferCount();
        // No framebuffers are made when there are no stages or the count is 0. framebuffers then
        // stays null and render returns early.
        if (mergedFilters != null && mergedFilters.size() > 0 && buffers > 0) {
            framebuffers = new int[buffers];
            framebufferTextures = new int[buffers];

            for (int i = 0; i < buffers; i++) {
                GLES20.glGenFramebuffers(1, framebuffers, i);
                GLES20.glGenTextures(1, framebufferTextures, i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebufferTextures[i]);
                // Allocates empty RGBA storage at the output size. Linear filtering and edge
                // clamping apply when later stages sample it.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, framebufferTextures[i], 0);

                // Unbinding leaves the default framebuffer and no texture bound for whatever runs
                // next.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
    }

    /**
     * The base render path alternates between framebuffers[0] and framebuffers[1]; subclasses that
     * keep more intermediate results return a larger count.
     */
    protected int getFramebufferCount() {
        return 2;
    }

    /**
     * Chains the merged filters. Every stage but the last draws into framebuffers[0] and
     * framebuffers[1] in turn, and its texture becomes the next stage's input. Only the first
     * stage gets the caller's geometry and frameBufferId; later stages use the group's own
     * full-quad buffers. The last stage draws into whatever framebuffer is bound on entry.
     */
    @Override
    public void render(int textureId, int frameBufferId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingTasks();
        // drawEnabled is checked only here, not in renderQuad.
        if (!initialized || framebuffers == null || framebufferTextures == null || !drawEnabled || mergedFilters == null) {
            return;
        }

        int size = mergedFilters.size();
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = mergedFilters.get(i);
            boolean isNotLast = i < size - 1;
            if (isNotLast) {
                // Example with three stages: stage 0 draws into framebuffers[0], stage 1 samples
                // texture 0 and draws into framebuffers[1], and stage 2 samples texture 1 and
                // draws into the framebuffer that was bound on entry.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i % 2]);
                GLES20.glClearColor(0, 0, 0, 0);
            }

            if (i == 0) {
                filter.render(textureId, frameBufferId, cubeBuffer, textureBuffer);
            } else {
                filter.renderQuad(textureId, gLCubeBuffer, gLTextureBuffer);
            }

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                textureId = framebufferTextures[i % 2];
            }
        }
    }

    /**
     * Runs the same chain as render, but every stage, the first included, is drawn with
     * renderQuad, and it runs even when drawEnabled is false. When frozen, the last stage gets
     * flippedTextureBuffer in the vertex-buffer position instead of gLCubeBuffer.
     */
    @Override
    @SuppressLint("WrongCall")
    public void renderQuad(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        runPendingTasks();

        if (!initialized || framebuffers == null || framebufferTextures == null || mergedFilters == null) {
            return;
        }

        int size = mergedFilters.size();
        for (int i = 0; i < size; i++) {
            GPUImageFilter filter = mergedFilters.get(i);
            boolean isNotLast = i < size - 1;
            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i % 2]);
                GLES20.glClearColor(0, 0, 0, 0);
            }

            if (i == 0) {
                filter.renderQuad(textureId, cubeBuffer, textureBuffer);
            } else if (i == size - 1) {
                if (frozen) {
                    filter.renderQuad(textureId, flippedTextureBuffer, gLTextureBuffer);
                } else {
                    filter.renderQuad(textureId, gLCubeBuffer, gLTextureBuffer);
                }
            } else {
                filter.renderQuad(textureId, gLCubeBuffer, gLTextureBuffer);
            }

            if (isNotLast) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                textureId = framebufferTextures[i % 2];
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the render order.
     */
    public final List<GPUImageFilter> getMergedFilters() {
        return mergedFilters;
    }

    /**
     * Flattens recursively: a nested group first rebuilds its own list, then its stages are
     * appended in its place. An empty nested group adds nothing. Example: filters [A, G(B, C), D]
     * give [A, B, C, D].
     */
    private void updateMergedFilters() {
        if (filters == null) {
            return;
        }

        if (mergedFilters == null) {
            mergedFilters = new ArrayList<>();
        } else {
            mergedFilters.clear();
        }

        for (GPUImageFilter filter : filters) {
            if (filter instanceof FilterGroup) {
                ((FilterGroup) filter).updateMergedFilters();
                final List<GPUImageFilter> filters = ((FilterGroup) filter).mergedFilters;
                if (filters != null && !filters.isEmpty()) {
                    mergedFilters.addAll(filters);
                }
                continue;
            }
            mergedFilters.add(filter);
        }
    }
}
