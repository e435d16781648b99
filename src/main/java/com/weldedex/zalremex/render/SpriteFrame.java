/*
 * Value holder for one atlas frame: texture index id, source rectangle x, y, w, h and per-axis
 * scale, read by TextureAtlas.createSprite.
 */
package com.weldedex.zalremex.render;

public final class SpriteFrame
{
	public int id;
	public int x, y, w, h;
	public float scaleX;
	public float scaleY;
	
	public SpriteFrame(int id, int x, int y, int w, int h, float scaleX, float scaleY)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
}
