/*
 * Draws a vertical beauty slider with six evenly spaced tick dots, a text label for the current
 * value, and a thumb that snaps to the nearest tick when released. layoutSlots computes the tick
 * coordinates and must run before the first draw or release, because drawTicks and releaseThumb
 * both index sliderPositions, which stays null until then. Touch handling lives in
 * dispatchTouchEvent, and the handle's own handleTouch is empty. Only the Y coordinate drives
 * dragging, and setRange fixes the thumb's travel at 215 units whatever the value range is.
 * updateSlide and onVisibilityChangedTo together ease a slide-in offset after the slider becomes
 * visible.
 */
package com.weldedex.zalremex.render.camera.livefilter;

import android.content.Context;
import android.view.MotionEvent;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.Sprite;
import com.weldedex.zalremex.render.VerticalSlider;
import com.weldedex.zalremex.render.editor.HorizontalSlider;
import com.weldedex.xui.R;

import javax.microedition.khronos.opengles.GL10;

public final class BeautySlider extends HorizontalSlider {
  /**
   * Six tick Y coordinates, filled by layoutSlots in descending order from index 0 to index 5,
   * each 43 units from the next.
   */
  float[] sliderPositions = null;

  @Override
	public final void onDrawThumb(float percent, float thumbX, float thumbY, float value) {
	}

  @Override
  public final void updateSlide(float progress) {
    // Eases from the full width at progress = 0 to zero at progress = 1 on a quarter sine wave. For
    // example, progress = 0.5 gives about 0.707 of the width.
    this.slideOffset = (float) (Math.sin((1.0f - progress) * Math.PI / 2.0d) * getWidth());
    // offsetX closes a third of its gap to slideOffset on each call. For example, with offsetX 70
    // and slideOffset 0 it moves to about 46.7, then to about 31.1.
    this.offsetX += (this.slideOffset - this.offsetX) / 3.0f;
  }

  @Override
  public final void onVisibilityChangedTo(SceneNode.Visibility newVisibility, SceneNode.Visibility prevVisibility, boolean force) {
    // Restarts the slide-in from 70 when the node becomes visible from another state, or whenever
    // force is set.
    if ((force || prevVisibility != SceneNode.Visibility.VISIBLE) && newVisibility == SceneNode.Visibility.VISIBLE) {
      // Both values are set together so the easing starts with no gap between them.
      this.offsetX = 70.0f;
      this.slideOffset = 70.0f;
    }
  }

	/**
	 * Uses the normal and tapped bar sprites for the track and the selected dot for the thumb,
	 * then clears the top and bottom sprite lists.
	 */
	public BeautySlider(Context context) {
		super(context, RenderView.SPRITE.get(SR.zoom_slider_bar_v_nor), RenderView.SPRITE.get(SR.zoom_slider_bar_v_tap),
		    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_select));
		clearTopSprites();
		clearBottomSprites();
		setMargins(10.0f);
	}

  /**
   * For panelWidth 0 the center is 60, which gives ticks at 167.5, 124.5, 81.5, 38.5, -4.5 and
   * -47.5, an even 43 apart, with the middle pair straddling the center.
   */
  public final void layoutSlots(float panelWidth) {
    float center = panelWidth + 60.0f;
    this.sliderPositions = new float[]{(center + 21.5f) + 86.0f, (center + 21.5f) + 43.0f, center + 21.5f,
        (center - 21.5f), (center - 21.5f) - 43.0f, (center - 21.5f) - 86.0f};
  }

	@Override
	public final void drawNormalTrack(float percent, float trackX, float trackY, float trackHeight) {
	}

	@Override
	public final void drawSelf(final GL10 gl, final float alpha) {
		// The base slider is drawn first, so the ticks and the label appear on top of it.
		super.drawSelf(gl, alpha);
    float x = this.getAbsoluteX();
    float y = this.getAbsoluteY();
    drawTicks(x, alpha);
    // The label sits 144.5 units above the slider's absolute Y and shows the slider's current
    // value.
    drawSliderLabel(x, y - 144.5f, this.value, alpha);
	}

  /**
   * Ticks share the slider's absolute X and take their Y coordinates from sliderPositions. They
   * are drawn from index 5 up to index 0 with the same sprite.
   */
  private void drawTicks(float x, float sliderAlpha) {
    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_nor).drawAt(x, this.sliderPositions[5], sliderAlpha);
    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_nor).drawAt(x, this.sliderPositions[4], sliderAlpha);
    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_nor).drawAt(x, this.sliderPositions[3], sliderAlpha);
    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_nor).drawAt(x, this.sliderPositions[2], sliderAlpha);
    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_nor).drawAt(x, this.sliderPositions[1], sliderAlpha);
    RenderView.SPRITE.get(SR.ic_beauty_bar_dot_nor).drawAt(x, this.sliderPositions[0], sliderAlpha);
  }

  private static void drawSliderLabel(float x, float y, float percent, float alpha) {
    // Values beyond ±99.1 become exactly ±100 before the value is rounded.
    if (percent < -99.1f) {
      percent = -100.0f;
    } else if (percent > 99.1f) {
      percent = 100.0f;
    }
    // Labels exist only for the 20-step positions
    switch (Math.round(percent * 0.1f) * 10) {
      // The switch value is percent rounded to the nearest ten. So 57 becomes 60 and draws the 60
      // label, while 53 becomes 50 and, like every negative result, falls to default and draws
      // nothing.
      case 100 :
        RenderView.PrimarySpriteCache.get(R.string.beauty_slider_100)[0].drawAt(x, y, alpha);
        return;
      case 80 :
        RenderView.PrimarySpriteCache.get(R.string.beauty_slider_80)[0].drawAt(x, y, alpha);
        return;
      case 60 :
        RenderView.PrimarySpriteCache.get(R.string.beauty_slider_60)[0].drawAt(x, y, alpha);
        return;
      case 40 :
        RenderView.PrimarySpriteCache.get(R.string.beauty_slider_40)[0].drawAt(x, y, alpha);
        return;
      case 20 :
        RenderView.PrimarySpriteCache.get(R.string.beauty_slider_20)[0].drawAt(x, y, alpha);
        return;
      // Any value from -5 up to just under 5 rounds to 0 and shows the off label.
      case 0 :
        RenderView.PrimarySpriteCache.get(R.string.beauty_slider_off)[0].drawAt(x, y, alpha);
        return;
      default :
        return;
    }
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
    // Down and move drag the thumb, and up snaps it. Every event is consumed.
    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      // Only the Y coordinate is passed on, because the thumb moves vertically.
      dragThumb(motionEvent.getY());
    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
      releaseThumb(motionEvent.getY());
    }
    return true;
  }

	@Override
	public final void setRange(final float minValue, final float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		// The thumb limits are fixed at ±107.5, so travel is always 215 whatever minValue and
		// maxValue are.
		this.topLimit = -107.5f;
		this.bottomLimit = 107.5f;
		this.travel = this.bottomLimit - this.topLimit;
		// reversed becomes 1 only when the range straddles zero. For example, -100..100 gives 1,
		// while 0..100 gives 0.
		if (this.minValue < 0 && this.maxValue > 0) {
			this.reversed = 1;
		} else {
			this.reversed = 0;
		}
	}

  @Override
  public final VerticalSlider.VerticalThumb createThumb(Context context, Sprite spriteRenderer) {
	  // The returned handle ignores touches, which leaves all dragging to this slider's
	  // dispatchTouchEvent.
	  return new BeautySliderHandle(context, spriteRenderer);
	}

	@Override
	public final void releaseThumb(final float y) {
		float snapY = y;
		float snapDistance = 100.0f;
    // Snap to the nearest tick within range
    for (int i = 0; i < this.sliderPositions.length; i++) {
      // The comparison is strict and the distance shrinks as closer ticks are found, so a tick
      // exactly 100 away is never chosen and a tie keeps the lower index. With the ticks from
      // layoutSlots(0) and y = 100, the snap moves through 167.5 and 124.5 to end at 81.5. If no
      // tick is within 100, the raw y is kept.
      if (Math.abs(y - this.sliderPositions[i]) < snapDistance) {
        snapY = this.sliderPositions[i];
        snapDistance = Math.abs(y - this.sliderPositions[i]);
      }
    }
		// The offset is the thumb's absolute Y minus the snap point. It is then clamped to the
		// limits set in setRange before it becomes the thumb position.
		float off = -(snapY - (this.getAbsoluteY() + this.thumb.getY()));
		if (off < this.topLimit) {
			off = this.topLimit;
		} else if (off > this.bottomLimit) {
			off = this.bottomLimit;
		}
		this.thumb.position = off;
	}

	/**
	 * A thumb whose handleTouch does nothing, so touch input reaches it only through the slider.
	 */
	public final class BeautySliderHandle extends VerticalThumb {
		public BeautySliderHandle(final Context context, Sprite texture) {
			super(context, texture, null);
		}

		@Override
    protected final void handleTouch(final MotionEvent e) {
		}
	}
}
