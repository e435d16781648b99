/*
 * Base for sprite atlases whose subclasses name the texture resources, their sizes and each
 * frame's SpriteFrame. initialize() must run first: it allocates textureIds with GL_INVALID_VALUE
 * placeholders and builds one Sprite per frame, passing each frame its texture's int[1] slot.
 * loadTextures() then decodes each resource, uploads it with mipmaps and writes the generated
 * texture name into that same slot. It needs a current GL context on the calling thread.
 */
package com.weldedex.zalremex.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class TextureAtlas 
{
	private int pendingCount = 0; 
	private boolean texturesLoaded = false;
	
	protected volatile int[][] textureIds;
	protected Sprite[] sprites;
	private Context mContext;
	
	public TextureAtlas(Context c) {
		mContext = c;
	}
	
	protected abstract int getTextureCount();
	protected abstract int getFrameCount();
	protected abstract int getResourceId(int index);
	protected abstract float getTextureWidth(int index);
	protected abstract float getTextureHeight(int index);
	protected abstract SpriteFrame getFrame(int index);
	
	public void onReset()
	{
	}
	
	private Sprite createSprite(int index)
	{	
		// Out-of-range indices give null; initialize() only passes indices from 0 to
		// getFrameCount()-1.
		if (index < 0 || index >= getFrameCount())
			return null;
		
		SpriteFrame frame = getFrame(index);
		
		Sprite sprite = new Sprite();
		sprite.setFromBounds(textureIds[frame.id],
						 getTextureWidth(frame.id),
						 getTextureHeight(frame.id),
						 frame.x,
						 frame.y,
						 frame.w,
						 frame.h,
						 frame.scaleX,
						 frame.scaleY);
		
		return sprite;		
	}
	
	public final void loadTextures() {
		for (int i = 0; i < getTextureCount(); i++)
		{
			Bitmap tempBitmap;

			try {
				InputStream stream = mContext.getResources().openRawResource(
						getResourceId(i));

				tempBitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				// An unreadable or undecodable resource is skipped and its slot keeps
				// GL_INVALID_VALUE; texturesLoaded is still set afterwards.
				if (tempBitmap == null) continue;
			} catch (IOException e) {
				continue;
			}

			// Writes the new texture name into textureIds[i][0], inside the same array object that
			// was passed to setFromBounds.
			GLES20.glGenTextures(1, textureIds[i], 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i][0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glHint(GLES20.GL_GENERATE_MIPMAP_HINT, GLES20.GL_NICEST);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, tempBitmap, 0);
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
			// The pixels are in GL after texImage2D, so the bitmap memory is released.
			tempBitmap.recycle();
		}
		
		texturesLoaded = true;
	}

	public final void initialize()
	{
		textureIds = new int[getTextureCount()][1];
		
		for (int i=0; i<getTextureCount(); i++)
			textureIds[i][0] = GLES20.GL_INVALID_VALUE; // until the texture is loaded
	
		sprites = new Sprite[getFrameCount()];

		for (int i=0; i<getFrameCount(); i++) {
			sprites[i] = createSprite(i);
		}
	}
	
	public final Sprite get(int index)
	{
		// Throws if the index is out of range or if initialize() has not run.
		return sprites[index];
	}
}
