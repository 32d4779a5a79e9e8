/*
 * Places and draws one map label, anchored at a point inside a tile, with OpenGL ES 1.0. It can be
 * drawn as centered text, as an icon, or as an icon with text on its right or left. On each frame,
 * draw maps the label's tile position to a screen anchor, builds a bounding rect for its style and
 * tries to claim that rect in a shared RectCollisionGrid. A label whose rect is free fades in, and
 * one whose rect is taken fades out. The state and opacity fields carry the fade from one call to
 * the next, so timing depends on draw being called once per frame. Text and icon textures are
 * created on demand and cached in caller-owned maps keyed by getKey and iconId, and a shared
 * budget counter limits how many text textures get built. All GL calls need the caller's GL
 * context to be current.
 */
package com.mirora.atlas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.decarta.android.e.a_2;
import com.decarta.android.e.c;
import com.decarta.android.map.b.d;
import com.mirora.XYFloat;
import com.mirora.common.DisplayHolder;
import com.mirora.map.RectCollisionGrid;
import com.mirora.map.ScreenRect;
import com.mirora.support.XYInteger;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedHashMap;

/**
 * Holds one label's anchor, icon size and last collision rect, alongside the fade state inherited
 * from Label. Each draw call adds or subtracts the time elapsed since the previous call, so the
 * fade only advances while draw keeps being called.
 */
public class SingleRectLabel extends Label {
    /**
     * Pixel offset of the anchor inside its tile. draw adds it to the tile's screen translation,
     * and equals and getMerPix compare or convert it.
     */
    public XYInteger point;
    public static final String IC_MAP_OTHER = "ic_map_other.png";

    static {
        new SingleRectLabel("", 0, 0, 0, 0, 0, 0, 0, 0, null, 0, 0, 0);
    }

    /**
     * Fade length in milliseconds, used for fading out as well as in. Each call moves opacity by
     * elapsed/300, so 150 ms moves it by 0.5.
     */
    private static final float TK_FADE_IN_TIME = 300;
    /**
     * State codes stored in the inherited state field. 0 is the state of a new label before its
     * first draw. Code 6 marks a label that had room but no text texture yet; its fade restarts
     * once the texture exists.
     */
    private static final int STATE_SHOW = 1;
    private static final int STATE_FADE_IN = 2;
    private static final int STATE_FADE_OUT = 3;
    private static final int STATE_HIDE = 4;
    private static final int STATE_FIRST_HIDE_THEN_SHOW = 6;

    /**
     * Source size of the icon bitmap, or 2 by 2 when the bitmap is missing. It is used to center
     * the icon and to size collision rects.
     */
    public XYInteger iconSize;
    /**
     * Collision rect reused across draw calls; draw overwrites it every frame before checking and
     * occupying it in the grid.
     */
    public ScreenRect rect;

    /**
     * Advances the fade for an icon-plus-text label at the given rect, draws it and returns the
     * resulting state; draw treats STATE_HIDE as the signal to try the other side. If the rect is
     * free it is occupied and opacity climbs toward 1. A missing text texture is built only with
     * prefetch set and budget above zero; otherwise the state becomes 6 with opacity 0. draw does
     * not count 6 as hidden, so it does not try the other side. If the rect is taken, the label
     * keeps drawing at falling opacity until it reaches 0.
     */
    private int drawFadedLabel(ScreenRect rect, float cx, float cy, int labelWidth, int labelHeight, float angleX, float scale, float angleZ, float zoom, RectCollisionGrid collisionGrid, boolean prefetch, Label.IntegerRef budget, ByteBuffer vertextBuffer, FloatBuffer textureBuffer, LinkedHashMap labelBitmapTextureID, LinkedHashMap iconBitmapTextureID) {
        if (!collisionGrid.isOccupied(rect)) {
            collisionGrid.occupy(rect);
            // A label that was never shown, or was fully hidden, restarts at 0.1 rather than 0, so
            // its first frame is already faintly visible.
            if (state == 0 || state == STATE_HIDE) {
                fadingStartTime = System.currentTimeMillis();
                state = STATE_FADE_IN;
                opacity = 0.1F;
            } else if (state != STATE_SHOW) {
                double currentTime = System.currentTimeMillis();
                if (state == STATE_FADE_IN) {
                    opacity += (float) (currentTime - fadingStartTime) / TK_FADE_IN_TIME;
                    fadingStartTime = currentTime;
                } else {
                    fadingStartTime = currentTime;
                    state = STATE_FADE_IN;
                }
                if (opacity > 1) {
                    opacity = 1;
                    state = STATE_SHOW;
                }
            }
            String labelIdentity = getKey();
            // The icon texture is fetched or built before the text check, so it ends up cached
            // even when the text texture is deferred.
            d iconBitmapTexture = createIconTexture(iconBitmapTextureID);
            d textBitmapTexture = (d) labelBitmapTextureID.get(labelIdentity);
            if (textBitmapTexture == null && prefetch) {
                // The budget is shared across the labels the caller draws. At zero the text is
                // deferred, and the label waits in state 6 with opacity 0 until a later call has
                // budget left.
                if (budget.value <= 0) {
                    state = STATE_FIRST_HIDE_THEN_SHOW;
                    opacity = 0;
                    return state;
                } else {
                    textBitmapTexture = createTextTexture(labelIdentity, labelBitmapTextureID);
                    budget.value--;
                }
            }
            if (textBitmapTexture != null) {
                if (state == STATE_FIRST_HIDE_THEN_SHOW) {
                    fadingStartTime = System.currentTimeMillis();
                    state = STATE_FADE_IN;
                    opacity = 0.1F;
                }
                drawLabelQuad(cx, cy, angleX, scale, angleZ, zoom, labelWidth, labelHeight, iconBitmapTexture, textBitmapTexture, vertextBuffer, textureBuffer);
            } else {
                state = STATE_FIRST_HIDE_THEN_SHOW;
                opacity = 0;
            }
        } else {
            // A label that was never drawn, or was still waiting for its texture, has nothing on
            // screen, so it goes straight to hidden with no fade.
            if (state == 0 || state == STATE_FIRST_HIDE_THEN_SHOW) {
                state = STATE_HIDE;
            } else {
                // A label that was fading in starts fading out from its current opacity. The timer
                // is reset, so this frame subtracts nothing.
                if (state == STATE_FADE_IN) {
                    state = STATE_FADE_OUT;
                    fadingStartTime = System.currentTimeMillis();
                } else {
                    double currentTime = System.currentTimeMillis();
                    // Coming from fully shown, the timer is reset first, so the first fade-out
                    // frame subtracts 0. After that, 90 ms takes opacity from 1 to 0.7, and 300 ms
                    // in total reaches 0 and returns STATE_HIDE.
                    if (state == STATE_SHOW) {
                        fadingStartTime = currentTime;
                    }
                    state = STATE_FADE_OUT;
                    opacity -= (float) (currentTime - fadingStartTime) / TK_FADE_IN_TIME;
                    fadingStartTime = currentTime;
                    if (opacity <= 0) {
                        opacity = 0;
                        state = STATE_HIDE;
                        return state;
                    }
                }
                String labelIdentity = getKey();
                d iconBitmapTexture = createIconTexture(iconBitmapTextureID);
                // While fading out, the label is drawn only if its text texture is already cached;
                // no new text texture is built for a label that is leaving.
                if (labelBitmapTextureID.containsKey(labelIdentity))
                    drawLabelQuad(cx, cy, angleX, scale, angleZ, zoom, labelWidth, labelHeight, iconBitmapTexture, (d) labelBitmapTextureID.get(labelIdentity), vertextBuffer, textureBuffer);
            }
        }
        return state;
    }

    /**
     * Applies the same fade rules as drawFadedLabel to an icon-only label, with no text texture or
     * budget. The icon is drawn whenever its texture can be fetched or built, on the free path and
     * on the occupied path until opacity reaches 0.
     */
    private int drawFadedIcon(float cx, float cy, ScreenRect rect, float angleX, float scale, float angleZ, float zoom, RectCollisionGrid collisionGrid, ByteBuffer vertextBuffer, FloatBuffer textureBuffer, LinkedHashMap iconBitmapTextureID) {
        if (!collisionGrid.isOccupied(rect)) {
            collisionGrid.occupy(rect);
            if (state == 0 || state == STATE_HIDE) {
                fadingStartTime = System.currentTimeMillis();
                state = STATE_FADE_IN;
                opacity = 0.1F;
            } else if (state != STATE_SHOW) {
                double currentTime = System.currentTimeMillis();
                if (state == STATE_FADE_IN) {
                    opacity += (float) (currentTime - fadingStartTime) / TK_FADE_IN_TIME;
                    fadingStartTime = currentTime;
                } else {
                    fadingStartTime = currentTime;
                    state = STATE_FADE_IN;
                }
                if (opacity > 1) {
                    opacity = 1;
                    state = STATE_SHOW;
                }
            }
            d iconBitmapTexture = createIconTexture(iconBitmapTextureID);
            if (iconBitmapTexture != null) {
                drawIconQuad(cx, cy, angleX, scale, angleZ, zoom, iconBitmapTexture, vertextBuffer, textureBuffer);
            }
        } else {
            if (state == 0 || state == STATE_FIRST_HIDE_THEN_SHOW) {
                state = STATE_HIDE;
            } else {
                if (state == STATE_FADE_IN) {
                    state = STATE_FADE_OUT;
                    fadingStartTime = System.currentTimeMillis();
                } else {
                    double currentTime = System.currentTimeMillis();
                    if (state == STATE_SHOW) {
                        fadingStartTime = currentTime;
                    }
                    state = STATE_FADE_OUT;
                    opacity -= (float) (currentTime - fadingStartTime) / TK_FADE_IN_TIME;
                    fadingStartTime = currentTime;
                    if (opacity <= 0) {
                        opacity = 0;
                        state = STATE_HIDE;
                        return state;
                    }
                }
                d iconBitmapTexture = createIconTexture(iconBitmapTextureID);
                if (iconBitmapTexture != null) {
                    drawIconQuad(cx, cy, angleX, scale, angleZ, zoom, iconBitmapTexture, vertextBuffer, textureBuffer);
                }
            }
        }
        return state;
    }

    /**
     * Renders the label text through getTextBitmap into a new GL texture with linear filtering and
     * edge clamping, caches it under labelIdentity and returns it. The stored object keeps the
     * texture id in a and, in b, the values c.a gives for the bitmap width and height;
     * drawLabelQuad uses these as the quad size. On any exception the generated texture name is
     * deleted, nothing is cached and null is returned, so a later call retries.
     */
    private d createTextTexture(String labelIdentity, LinkedHashMap labelBitmapTextureID) {
        IntBuffer textureBufferID = IntBuffer.allocate(1);
        // Generating and binding textures needs a current GL context, so this must run on the
        // rendering thread.
        android.opengl.GLES10.glGenTextures(1, textureBufferID);
        int textureID = textureBufferID.get(0);
        android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureID);
        try {
            Bitmap bitmap = getTextBitmap(style, name, iconId, fontSize, color, fontStrokeWidth, bgColor, labelAutoSplitLine);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
            d bitmapTexture = new d();
            bitmapTexture.b.x = c.a(bitmapWidth);
            bitmapTexture.b.y = c.a(bitmapHeight);
            bitmapTexture.a = textureID;
            labelBitmapTextureID.put(labelIdentity, bitmapTexture);
            return bitmapTexture;
        } catch (Exception e) {
            com.decarta.android.e.d.b("Label", "gen texture catch exception: " + e.getStackTrace());
            // The buffer is refilled with the id at index 0 and rewound, so glDeleteTextures reads
            // exactly that one name.
            textureBufferID.clear();
            textureBufferID.put(0, textureID);
            textureBufferID.position(0);
            GLES10.glDeleteTextures(1, textureBufferID);
        }
        return null;
    }

    /**
     * Returns the cached texture for iconId, or builds one by drawing the source bitmap at the
     * top-left of a new ARGB_8888 bitmap. That bitmap's size is c.a applied to the source size, so
     * the texture size in b can differ from iconSize, which keeps the source size. A missing
     * source bitmap gives a blank 2 by 2 texture that is still cached, so later calls do not
     * retry. On exception the texture name is deleted and null is returned.
     */
    private d createIconTexture(LinkedHashMap iconBitmapTextureID) {
        d iconBitmapTexture = (d) iconBitmapTextureID.get(iconId);
        if (iconBitmapTexture != null) {
            return iconBitmapTexture;
        }
        IntBuffer textureBufferID = IntBuffer.allocate(1);
        GLES10.glGenTextures(1, textureBufferID);
        int textureID = textureBufferID.get(0);
        android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureID);
        try {
            Bitmap bitmapSrc = (Bitmap) sBitmapList.get(iconId);
            int bitmapWidth = 2;
            int bitmapHeight = 2;
            if (bitmapSrc != null) {
                bitmapWidth = c.a(bitmapSrc.getWidth());
                bitmapHeight = c.a(bitmapSrc.getHeight());
            }
            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            if (bitmapSrc != null) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(bitmapSrc, 0, 0, sBitmapPaint);
            }
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
            android.opengl.GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
            iconBitmapTexture = new d();
            iconBitmapTexture.a = textureID;
            iconBitmapTexture.b.x = bitmapWidth;
            iconBitmapTexture.b.y = bitmapHeight;
            // Fills iconSize for styles the constructor left without one, so the later quad and
            // rect math has a size.
            if (iconSize == null) {
                if (bitmapSrc != null)
                    iconSize = new XYInteger(bitmapSrc.getWidth(), bitmapSrc.getHeight());
                else
                    iconSize = new XYInteger(2, 2);
            }
            iconBitmapTextureID.put(iconId, iconBitmapTexture);
            return iconBitmapTexture;
        } catch (Exception e) {
            IntBuffer buffer = IntBuffer.allocate(1);
            buffer.clear();
            buffer.put(0, textureID);
            buffer.position(0);
            GLES10.glDeleteTextures(1, buffer);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Swaps between style 2 (icon with text on its right) and style 3 (text to the left of the
     * icon). The change stays in the field, so a label placed on its alternate side starts from
     * that side on the next frame.
     */
    private void flipStyle() {
        if (style == 2) {
            style = 3;
        } else if (style == 3) {
            style = 2;
        }
    }

    /**
     * Draws the label at (cx, cy), restoring the matrix afterward. Style 2 draws the icon quad
     * centered on the anchor and then the text quad starting at the icon's right half-width. In
     * style 3 the text quad ends at the icon's left edge, and styles 5, 0 and 1 draw only the
     * text, centered. Quads take their size from the texture's b values and their offsets from
     * iconSize and the label size. Any other style draws nothing.
     */
    private void drawLabelQuad(float cx, float cy, float angleX, float scale, float angleZ, float zoom, int labelWidth, int labelHeight, d iconBitmapTexture, d textBitmapTexture, ByteBuffer vertextBuffer, FloatBuffer textureBuffer) {
        GLES10.glPushMatrix();
        float newCx;
        // Scaling by 1/zoom and multiplying the anchor by zoom keeps the same position but rounds
        // it in zoomed units. For example, cx 10.3 at zoom 2 rounds 20.6 to 21, which lands at
        // 10.5 after the scale.
        if (zoom != 1) {
            GLES10.glScalef(1 / zoom, 1 / zoom, 1);
            newCx = (float) Math.round(cx * zoom);
            cy *= zoom;
        } else {
            newCx = (float) Math.round(cx);
        }
        float newCy = (float) Math.round(cy);

        GLES10.glTranslatef(newCx, newCy, 0);
        // The negated z and x rotations, then the scale, are applied about the translated anchor,
        // so they turn and size the quad in place.
        GLES10.glRotatef(-angleZ, 0, 0, 1);
        GLES10.glRotatef(-angleX, 1, 0, 0);
        GLES10.glScalef(scale, scale, 1);
        // All four color components are set to opacity, so every channel of the texture is
        // modulated by the fade.
        GLES10.glColor4f(opacity, opacity, opacity, opacity);
        float x;
        float y;
        if (style == 2) {
            x = -iconSize.x >> 1;
            y = -iconSize.y >> 1;
            android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, iconBitmapTexture.a);
            // Corners are written in triangle-strip order: (x,y), (x,y+h), (x+w,y), (x+w,y+h),
            // where w and h are the texture's stored size.
            textureBuffer.clear();
            textureBuffer.put(x);
            textureBuffer.put(y);
            textureBuffer.put(x);
            textureBuffer.put(y + iconBitmapTexture.b.y);
            textureBuffer.put(x + iconBitmapTexture.b.x);
            textureBuffer.put(y);
            textureBuffer.put(x + iconBitmapTexture.b.x);
            textureBuffer.put(y + iconBitmapTexture.b.y);
            // Both buffers are rewound before each draw so GL reads from index 0.
            vertextBuffer.position(0);
            textureBuffer.position(0);
            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
            // Text starts at the icon's right half-width. With a 20-pixel icon and a 16-pixel-high
            // label, the text quad begins at (10, -8).
            x = iconSize.x >> 1;
            y = -(labelHeight >> 1);
            android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textBitmapTexture.a);
            textureBuffer.clear();
            textureBuffer.put(x);
            textureBuffer.put(y);
            textureBuffer.put(x);
            textureBuffer.put(y + textBitmapTexture.b.y);
            textureBuffer.put(x + textBitmapTexture.b.x);
            textureBuffer.put(y);
            textureBuffer.put(x + textBitmapTexture.b.x);
            textureBuffer.put(y + textBitmapTexture.b.y);
        } else if (style == 3) {
            x = -(iconSize.x >> 1);
            y = -(iconSize.y >> 1);
            android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, iconBitmapTexture.a);
            textureBuffer.clear();
            textureBuffer.put(x);
            textureBuffer.put(y);
            textureBuffer.put(x);
            textureBuffer.put(y + iconBitmapTexture.b.y);
            textureBuffer.put(x + iconBitmapTexture.b.x);
            textureBuffer.put(y);
            textureBuffer.put(x + iconBitmapTexture.b.x);
            textureBuffer.put(y + iconBitmapTexture.b.y);
            vertextBuffer.position(0);
            textureBuffer.position(0);
            GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
            // Text ends at the icon's left edge. With a 20-pixel icon and a 60-pixel label, the
            // quad starts at x = -10 - 60 = -70.
            x = -(iconSize.x >> 1) - labelWidth;
            y = -(labelHeight >> 1);
            android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textBitmapTexture.a);
            textureBuffer.clear();
            textureBuffer.put(x);
            textureBuffer.put(y);
            textureBuffer.put(x);
            textureBuffer.put(y + textBitmapTexture.b.y);
            textureBuffer.put(x + textBitmapTexture.b.x);
            textureBuffer.put(y);
            textureBuffer.put(x + textBitmapTexture.b.x);
            textureBuffer.put(y + textBitmapTexture.b.y);
        } else if (style == 5 || style == 0 || style == 1) {
            x = -(labelWidth >> 1);
            y = -(labelHeight >> 1);
            android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textBitmapTexture.a);
            textureBuffer.clear();
            textureBuffer.put(x);
            textureBuffer.put(y);
            textureBuffer.put(x);
            textureBuffer.put(y + textBitmapTexture.b.y);
            textureBuffer.put(x + textBitmapTexture.b.x);
            textureBuffer.put(y);
            textureBuffer.put(x + textBitmapTexture.b.x);
            textureBuffer.put(y + textBitmapTexture.b.y);

        } else {
            // The pop is needed on this path too, to balance the push at the top.
            GLES10.glPopMatrix();
            return;
        }
        vertextBuffer.position(0);
        textureBuffer.position(0);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
        GLES10.glPopMatrix();
    }

    /**
     * Applies the same transform and rounding as drawLabelQuad, then draws one quad for the icon,
     * centered on the anchor by iconSize and sized by the texture's stored size.
     */
    private void drawIconQuad(float cx, float cy, float angleX, float scale, float angleZ, float zoom, d iconBitmapTexture, ByteBuffer vertextBuffer, FloatBuffer textureBuffer) {
        GLES10.glPushMatrix();
        float newCx;
        if (zoom != 1) {
            GLES10.glScalef(1 / zoom, 1 / zoom, 1);
            newCx = (float) Math.round(cx * zoom);
            cy *= zoom;
        } else {
            newCx = (float) Math.round(cx);
        }
        float newCy = (float) Math.round(cy);

        GLES10.glTranslatef(newCx, newCy, 0);
        GLES10.glRotatef(-angleZ, 0, 0, 1);
        GLES10.glRotatef(-angleX, 1, 0, 0);
        GLES10.glScalef(scale, scale, 1);
        GLES10.glColor4f(opacity, opacity, opacity, opacity);
        float x = -(iconSize.x >> 1);
        float y = -(iconSize.y >> 1);
        android.opengl.GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, iconBitmapTexture.a);
        textureBuffer.clear();
        textureBuffer.put(x);
        textureBuffer.put(y);
        textureBuffer.put(x);
        textureBuffer.put(y + iconBitmapTexture.b.y);
        textureBuffer.put(x + iconBitmapTexture.b.x);
        textureBuffer.put(y);
        textureBuffer.put(x + iconBitmapTexture.b.x);
        textureBuffer.put(y + iconBitmapTexture.b.y);
        vertextBuffer.position(0);
        textureBuffer.position(0);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
        GLES10.glPopMatrix();
    }


    /**
     * Fills iconSize from the source bitmap, or 2 by 2 when it is missing, the same values
     * createIconTexture would set.
     */
    private void ensureIconSize() {
        if (iconSize == null) {
            if (sBitmapList.get(iconId, null) != null) {
                Bitmap bitmapSrc = (Bitmap) sBitmapList.get(iconId);
                iconSize = new XYInteger(bitmapSrc.getWidth(), bitmapSrc.getHeight());
            } else {
                iconSize = new XYInteger(2, 2);
            }
        }
    }


    /**
     * Copies the constructor arguments and mapLayer. The clone runs the constructor again, so it
     * starts at state 0 with opacity 0, a new rect and a freshly computed iconSize.
     */
    @Override
    public SingleRectLabel clone() {
        SingleRectLabel label = new SingleRectLabel(name, color, bgColor, iconId, fontSize, fontStrokeWidth, style, type, priority, point, x, y, z);
        label.mapLayer = mapLayer;
        return label;
    }

    /**
     * Builds a label in state 0 with opacity 0; a negative iconId is stored as 0.
     */
    public SingleRectLabel(String name, int color, int bgColor, int iconId, int fontSize, int fontStrokeWidth, int style, int type, int priority, XYInteger point, int x, int y, int z) {
        this.name = name;
        this.color = color;
        this.bgColor = bgColor;
        this.iconId = (iconId < 0 ? 0 : iconId);
        // fontSize is scaled by screen density plus 1, and the raw value is kept if the result is
        // not larger. Size 12 at density 2 gives 25; at density 0.75 it gives 10, which is
        // replaced by 12.
        this.fontSize = (int) (fontSize * DisplayHolder.displayMetrics.density) + 1;
        if (this.fontSize <= fontSize) {
            this.fontSize = fontSize;
        }
        this.fontStrokeWidth = fontStrokeWidth;
        this.style = style;
        this.type = type;
        this.priority = priority;
        this.point = point;
        this.x = x;
        this.y = y;
        this.z = z;
        this.fadingStartTime = 0;
        this.opacity = 0;
        this.pointNum = 1;
        this.state = 0;
        rect = new ScreenRect();
        // Styles 2, 3, 4 and 5 get iconSize up front from the source bitmap, or 2 by 2 when the
        // bitmap is missing; other styles leave it null until it is needed.
        if (style == 2 || style == 3 || style == 5 || style == 4) {
            if (sBitmapList.get(iconId, null) != null) {
                iconSize = new XYInteger(((Bitmap) sBitmapList.get(iconId)).getWidth(), ((Bitmap) sBitmapList.get(iconId)).getHeight());
            } else {
                iconSize = new XYInteger(2, 2);
            }
        }
    }

    /**
     * Called once per frame: converts tile coordinates to a screen anchor, builds a collision rect
     * for the style and runs the fade and draw logic, returning the new state. Text styles 5, 0
     * and 1 are handled inline, icon style 4 goes to drawFadedIcon, and styles 2 and 3 try their
     * own side first, then the opposite side by flipping style. It returns STATE_HIDE when z
     * differs, the text size is null, the rect is out of bounds, or every side loses.
     */
    @Override
    public int draw(XYInteger texture, a_2 center, XYFloat offsetXY, float angleX, float scale, float angleZ,
                    float sinAngleZ, float cosAngleZ, float zoom, RectCollisionGrid collisionGrid, ByteBuffer vertextBuffer, FloatBuffer textureBuffer, boolean prefetch, Label.IntegerRef budget,
                    LinkedHashMap labelBitmapTextureID, LinkedHashMap iconBitmapTextureID, boolean needRotate) {

        //只绘制当前整数图层的label
        int tileWidthZoom = com.decarta.a_2.c;
        // Tile offset from center times the tile width, minus half a tile. With a width of 256 and
        // this.x one more than center.a, transX is texture.x + offsetXY.x + 128. Y uses center.b -
        // this.y, so its axis is flipped.
        float transX = texture.x + offsetXY.x + (this.x - center.a) * tileWidthZoom - (tileWidthZoom >> 1);
        float transY = texture.y + offsetXY.y + (center.b - this.y) * tileWidthZoom - (tileWidthZoom >> 1);

        if (this.z != center.c) {
            state = STATE_HIDE;
            return state;
        }
        int boundPadding = 0;
        // Below z 9 the margin TK_LABEL_BOUND_SIZE - boundPadding is halved: a bound size of 8
        // gives a margin of 4 there and 8 otherwise.
        if (this.z < 9) {
            boundPadding = TK_LABEL_BOUND_SIZE >> 1;
        }
        if (rect == null) {
            rect = new ScreenRect();
        }


        // cx, cy is the anchor used for GL drawing. spCX, spCY is its offset from texture, scaled
        // by zoom, and is then rotated by angleZ to get the rect center in the grid's space.
        float cx = transX + point.x;
        float cy = transY + point.y;
        float spCX;
        float spCY;
        if (zoom == 1) {
            spCX = (cx - texture.x);
        } else {
            spCX = (cx - texture.x) * zoom;
        }
        if (zoom == 1) {
            spCY = (cy - texture.y);
        } else {
            spCY = (cy - texture.y) * zoom;
        }
        float rectCX;
        float rectCY;
        // A 2D rotation about texture using the caller's sin and cos of angleZ; it is skipped at
        // angle 0 because the result would equal the unrotated offset.
        if (angleZ == 0) {
            rectCX = texture.x + spCX;
            rectCY = texture.y + spCY;
        } else {
            rectCX = texture.x + (cosAngleZ * spCX - spCY * sinAngleZ);
            rectCY = texture.y + (spCX * sinAngleZ + spCY * cosAngleZ);
        }

        // A null text size hides the label without touching the grid.
        XYFloat textSize = calcTextRectSize(this.name, fontSize, style, iconId, labelAutoSplitLine);
        if (textSize == null) {
            state = STATE_HIDE;
            return state;
        }
        int labelWidth = (int) textSize.x;
        int labelHeight = (int) textSize.y;

        //如果是文字图片
        if (style == 5 || style == 0 || style == 1) {
            // The margin is subtracted from left and top, then added back together with the size,
            // so only the left and top edges widen. Center 100, width 40 and margin 8 give left 72
            // and right 120.
            rect.left = (int) (rectCX - (labelWidth >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.right = rect.left + labelWidth + (TK_LABEL_BOUND_SIZE - boundPadding);
            rect.top = (int) (rectCY - (labelHeight >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.bottom = rect.top + labelHeight + (TK_LABEL_BOUND_SIZE - boundPadding);

            // A rect outside the grid is hidden at once, skipping the fade.
            if (collisionGrid.isOutOfBounds(rect)) {
                state = STATE_HIDE;
                return state;
            }
            if (!collisionGrid.isOccupied(rect)) {
                collisionGrid.occupy(rect);
                if (state == 0 || state == STATE_HIDE) {
                    fadingStartTime = System.currentTimeMillis();
                    state = STATE_FADE_IN;
                    opacity = 0.1F;
                } else if (state != STATE_SHOW) {
                    double currentTime = System.currentTimeMillis();
                    if (state == STATE_FADE_IN) {
                        opacity += (float) (currentTime - fadingStartTime) / TK_FADE_IN_TIME;
                    } else if (state == STATE_FADE_OUT) {
                        state = STATE_FADE_IN;
                    }
                    fadingStartTime = currentTime;
                    if (opacity > 1) {
                        opacity = 1;
                        state = STATE_SHOW;
                    }
                }
                String labelIdentity = getKey();
                d textBitmapTexture = (d) labelBitmapTextureID.get(labelIdentity);
                // Without prefetch, a missing text texture is not built here. The label waits in
                // state 6 until the texture shows up in the map, for example through genTexture.
                if (textBitmapTexture == null && !prefetch) {
                    state = STATE_FIRST_HIDE_THEN_SHOW;
                    opacity = 0;
                    return state;
                }
                if (textBitmapTexture == null) {
                    if (budget.value <= 0) {
                        state = STATE_FIRST_HIDE_THEN_SHOW;
                        opacity = 0;
                        return state;
                    }
                    textBitmapTexture = createTextTexture(labelIdentity, labelBitmapTextureID);
                    // The budget is spent before the null check, so a failed build still uses up
                    // one unit.
                    budget.value--;
                    if (textBitmapTexture == null) {
                        state = STATE_FIRST_HIDE_THEN_SHOW;
                        opacity = 0;
                        return state;
                    }
                }
                if (state == STATE_FIRST_HIDE_THEN_SHOW) {
                    fadingStartTime = System.currentTimeMillis();
                    state = STATE_FADE_IN;
                    opacity = 0.1F;
                }
                drawLabelQuad(cx, cy, angleX, scale, angleZ, zoom, labelWidth, labelHeight, null, textBitmapTexture, vertextBuffer, textureBuffer);
                return state;
            }
            // From here on the rect is occupied. A label never drawn, or still waiting for its
            // texture, hides without a fade.
            if (state == 0 || state == STATE_FIRST_HIDE_THEN_SHOW) {
                state = STATE_HIDE;
                return STATE_HIDE;
            }
            // A fading-in label switches to fade-out from its current opacity, with the timer
            // reset. It is drawn this frame only if its text texture is cached; otherwise control
            // falls through to the final return.
            if (state == STATE_FADE_IN) {
                state = STATE_FADE_OUT;
                fadingStartTime = System.currentTimeMillis();
                if (opacity <= 0) {
                    opacity = 0;
                    state = STATE_HIDE;
                    return STATE_HIDE;
                }
                String labelIdentity = getKey();
                d iconBitmapTexture = createIconTexture(iconBitmapTextureID);
                if (labelBitmapTextureID.containsKey(labelIdentity)) {
                    drawLabelQuad(cx, cy, angleX, scale, angleZ, zoom, labelWidth, labelHeight, iconBitmapTexture, (d) labelBitmapTextureID.get(labelIdentity), vertextBuffer, textureBuffer);
                    return state;
                }
            } else {
                // Shown, fading-out and hidden labels subtract elapsed/300 from opacity. Coming
                // from shown, the timer is reset first, so this frame subtracts nothing.
                double currentTime = System.currentTimeMillis();
                if (state == STATE_SHOW) {
                    fadingStartTime = currentTime;
                }
                state = STATE_FADE_OUT;
                opacity -= (float) (currentTime - fadingStartTime) / TK_FADE_IN_TIME;
                fadingStartTime = currentTime;
                if (opacity <= 0) {
                    opacity = 0;
                    state = STATE_HIDE;
                    return STATE_HIDE;
                }
                String labelIdentity = getKey();
                if (labelBitmapTextureID.containsKey(labelIdentity)) {
                    drawLabelQuad(cx, cy, angleX, scale, angleZ, zoom, labelWidth, labelHeight, null, (d) labelBitmapTextureID.get(labelIdentity), vertextBuffer, textureBuffer);
                }
            }
            //如果是图标
        } else if (style == 4) {
            // Icon rects use a quarter of the margin, because the shift applies to the whole
            // difference: a margin of 8 adds 2.
            rect.left = (int) (rectCX - (iconSize.x >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding >> 2));
            rect.right = rect.left + iconSize.x + (TK_LABEL_BOUND_SIZE - boundPadding >> 2);
            rect.top = (int) (rectCY - (iconSize.y >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding >> 2));
            rect.bottom = rect.top + iconSize.y + (TK_LABEL_BOUND_SIZE - boundPadding >> 2);
            if (collisionGrid.isOutOfBounds(rect)) {
                state = STATE_HIDE;
                return STATE_HIDE;
            }
            return drawFadedIcon(cx, cy, rect, angleX, scale, angleZ, zoom, collisionGrid, vertextBuffer, textureBuffer, iconBitmapTextureID);
        } else if (style == 2) {

            // Guards against a null iconSize before the rect math below reads it.
            if (iconSize == null) {
                ensureIconSize();
            }

            // First try: the icon centered on the anchor with text on its right. The rect spans
            // labelWidth plus iconSize.x across, and the taller of icon and text down.
            rect.left = (int) (rectCX - (iconSize.x >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.right = rect.left + labelWidth + iconSize.x + (TK_LABEL_BOUND_SIZE - boundPadding);
            rect.top = (int) (rectCY - (Math.max(iconSize.y, labelHeight) >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.bottom = rect.top + Math.max(iconSize.y, labelHeight) + (TK_LABEL_BOUND_SIZE - boundPadding);
            if (collisionGrid.isOutOfBounds(rect)) {
                state = STATE_HIDE;
                return STATE_HIDE;
            }
            // Any result other than STATE_HIDE, state 6 included, ends placement and returns the
            // state field.
            int tmpState = drawFadedLabel(rect, cx, cy, labelWidth, labelHeight, angleX, scale, angleZ, zoom, collisionGrid, prefetch, budget, vertextBuffer, textureBuffer, labelBitmapTextureID, iconBitmapTextureID);
            if (tmpState != STATE_HIDE) {
                return state;
            }

            // Second try: the rect moves left by labelWidth so the text sits to the left of the
            // icon. Style is flipped to 3 so drawLabelQuad lays it out that way.
            rect.left = (int) (rectCX - (iconSize.x >> 1) - labelWidth - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.right = rect.left + labelWidth + iconSize.x + (TK_LABEL_BOUND_SIZE - boundPadding);
            rect.top = (int) (rectCY - (Math.max(iconSize.y, labelHeight) >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.bottom = rect.top + Math.max(iconSize.y, labelHeight) + (TK_LABEL_BOUND_SIZE - boundPadding);
            if (collisionGrid.isOutOfBounds(rect)) {
                state = STATE_HIDE;
                return STATE_HIDE;

            }
            flipStyle();
            tmpState = drawFadedLabel(rect, cx, cy, labelWidth, labelHeight, angleX, scale, angleZ, zoom, collisionGrid, prefetch, budget, vertextBuffer, textureBuffer, labelBitmapTextureID, iconBitmapTextureID);
            if (tmpState != STATE_HIDE) {
                return state;
            }
            // Both sides failed, so style goes back to 2 and the next frame starts from the right
            // side again.
            flipStyle();
        } else if (style == 3) {

            if (iconSize == null) {
                ensureIconSize();
            }

            // Style 3 mirrors style 2: it tries text on the left first, then the right side with
            // style flipped to 2, and restores the style if both fail.
            rect.left = (int) (rectCX - (iconSize.x >> 1) - labelWidth - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.right = rect.left + labelWidth + iconSize.x + (TK_LABEL_BOUND_SIZE - boundPadding);
            rect.top = (int) (rectCY - (Math.max(iconSize.y, labelHeight) >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.bottom = rect.top + Math.max(iconSize.y, labelHeight) + (TK_LABEL_BOUND_SIZE - boundPadding);
            if (collisionGrid.isOutOfBounds(rect)) {
                state = STATE_HIDE;
                return STATE_HIDE;
            }

            int tmpState = drawFadedLabel(rect, cx, cy, labelWidth, labelHeight, angleX, scale, angleZ, zoom, collisionGrid, prefetch, budget, vertextBuffer, textureBuffer, labelBitmapTextureID, iconBitmapTextureID);
            if (tmpState != STATE_HIDE) {
                return state;
            }

            rect.left = (int) (rectCX - (iconSize.x >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.right = rect.left + labelWidth + iconSize.x + (TK_LABEL_BOUND_SIZE - boundPadding);
            rect.top = (int) (rectCY - (Math.max(iconSize.y, labelHeight) >> 1) - (TK_LABEL_BOUND_SIZE - boundPadding));
            rect.bottom = rect.top + Math.max(iconSize.y, labelHeight) + (TK_LABEL_BOUND_SIZE - boundPadding);
            if (collisionGrid.isOutOfBounds(rect)) {
                state = STATE_HIDE;
                return STATE_HIDE;

            }
            flipStyle();
            tmpState = drawFadedLabel(rect, cx, cy, labelWidth, labelHeight, angleX, scale, angleZ, zoom, collisionGrid, prefetch, budget, vertextBuffer, textureBuffer, labelBitmapTextureID, iconBitmapTextureID);
            if (tmpState != STATE_HIDE) {
                return state;
            }
            flipStyle();
        }
        // Reached when both sides failed, when a fading text label had no cached texture, or for
        // styles not handled above. It returns whatever state the last step left.
        return state;
    }

    /**
     * Treats two labels as equal when their in-tile anchor points differ by less than
     * Bitamp_Min_Width in x and Bitamp_Min_Height in y; name, tile and z are not compared.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (object instanceof SingleRectLabel) {
            SingleRectLabel label = (SingleRectLabel) object;

            if (Math.abs(point.x - label.point.x) < Bitamp_Min_Width && Math.abs(point.y - label.point.y) < Bitamp_Min_Height) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // equals uses a tolerance, so nearby labels must share one hash code.
        return 0;
    }

    /**
     * Builds and caches the text texture for this label's key if none is cached, with no budget. A
     * failed build leaves the key absent.
     */
    @Override
    public void genTexture(LinkedHashMap labelBitmapTextureID) {
        String labelIdentity = getKey();
        if (labelBitmapTextureID.get(labelIdentity) == null) {
            createTextTexture(labelIdentity, labelBitmapTextureID);
        }
    }

    /**
     * Cache key shared by labels with the same text, scaled font size, color and background, so
     * they reuse one text texture. Name Park, size 25, color 255 and bgColor 0 give Park_25_255_0.
     */
    public String getKey() {
        return new StringBuilder(String.valueOf(name)).append("_").append(fontSize).append("_").append(color).append("_").append(bgColor).toString();
    }

    /**
     * Global pixel position at this label's own z: tile x times a_2.c plus the anchor x, and y
     * counted back from the tile's far edge. With 256, tile y 3 and point.y 10, y is 4*256 - 11 =
     * 1013.
     */
    public XYInteger getMerPix() {
        int x = this.x * com.decarta.a_2.c + point.x;
        int y = (this.y + 1) * com.decarta.a_2.c - (point.y + 1);
        return new XYInteger(x, y);
    }

    /**
     * Matches labels with the same name and type whose positions agree once the lower-z point is
     * scaled up to the higher z.
     */
    public boolean isSameLabel(SingleRectLabel other) {
        if (other == this) {
            return true;
        }

        if (!name.equals(other.name)) {
            return false;
        }

        if (type != other.type) {
            return false;
        }

        SingleRectLabel label1 = this;
        SingleRectLabel label2 = other;
        if (this.z > other.z) {
            label1 = other;
            label2 = this;
        }
        // Each z step doubles coordinates, so the lower-z point is shifted left by the z
        // difference and allowed a tolerance of 2^offset - 1. With a difference of 2, (100, 50)
        // becomes (400, 200) and matches anything within 3, such as (402, 199).
        int offset2 = label2.z - label1.z;
        XYInteger point1 = label1.getMerPix();
        point1.x <<= offset2;
        point1.y <<= offset2;
        XYInteger point2 = label2.getMerPix();

        boolean isXEqual = (Math.abs(point1.x - point2.x) <= (1 << offset2) - 1);
        boolean isYEqual = (Math.abs(point1.y - point2.y) <= (1 << offset2) - 1);
        if (isXEqual && isYEqual) {
            return true;
        }

        return false;
    }

}
