/*
 * Builds a bottom panel of five fixed meme template icons. loadItems fills a list of asset name
 * pairs and flags a refresh. refreshItems then turns each pair into a MemeSprite queued in
 * pendingItems and flags a reload. onItemReady later decodes both images of a pair from the meme
 * asset folder, squares them and hands them to the sprite. Whether the first icon shows a "new"
 * sticker depends on an update date kept in shared preferences. The panel is laid out just above
 * the confirm dialog's panel.
 */
package com.weldedex.zalremex.render.meme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.editor.AbstractItemPanel;
import com.weldedex.zalremex.render.editor.ConfirmDialog;
import com.weldedex.zalremex.render.editor.TexturedSprite;
import com.weldedex.zalremex.render.editor.TextureUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bottom panel for selecting a meme template.
 */
public final class MemeIconPanel extends AbstractItemPanel {
	/**
	 * Pairs of asset file names in icon order, with the normal image first and the pressed image
	 * second. The list stays null until loadItems runs, and hasItems relies on that.
	 */
	private ArrayList<String[]> memeIcons;
	/**
	 * Preferences file holding the stored version code and update date that decide whether the
	 * first icon gets its sticker.
	 */
	final SharedPreferences newFeaturePrefs;

	public MemeIconPanel(Context context) {
		super(context, 0, 100.0f, 18.0f, 80.0f, 80.0f, 10.0f);		
		enableHighlight();
		newFeaturePrefs = context.getSharedPreferences("NEW_FEATURE", Context.MODE_PRIVATE);		
		
    }

	/**
	 * The index selects the template, and the normal and tapped button frame sprites are shared by
	 * every icon.
	 */
	private MemeSprite createIcon(int iconIndex) {
		return new MemeSprite(mContext, iconIndex, itemWidth,
				getItemWidth(),
				RenderView.SPRITE.get(SR.edit_listitem_btn2_nor),
				RenderView.SPRITE.get(SR.edit_listitem_btn_tap));
	}
	
	@Override
	public boolean isReadyToShow() {
		// Ready only while the inherited busy flag is clear.
		return !busy;
	}

	@Override
	public void drawBackground(float alpha) {
        // Draw the background
		final float left = getAbsoluteX();
		final float top = getAbsoluteY();
		// Dark gray fill at 24/255 on each channel, covering the panel's whole absolute bounds and
		// faded by alpha.
		renderView.fillRect(left, top, getWidth(), getHeight(), 24.0f / 255.0f, 24.0f / 255.0f,
				24.0f / 255.0f, alpha);
    }

	@Override
	public void loadItems(Context context) {
		memeIcons = new ArrayList<String[]>(5);
		memeIcons.add(new String[] {"meme_icon01_nor.png", "meme_icon01_tap.png" });
		memeIcons.add(new String[] {"meme_icon02_nor.png", "meme_icon02_tap.png" });
		memeIcons.add(new String[] {"meme_icon03_nor.png", "meme_icon03_tap.png" });
		memeIcons.add(new String[] {"meme_icon04_nor.png", "meme_icon04_tap.png" });
		memeIcons.add(new String[] {"meme_icon05_nor.png", "meme_icon05_tap.png" });
		// Only marks the list dirty; the sprites are built later in refreshItems.
		needsRefresh = true;
	}

	@Override
	public void refreshItems() {
		pendingItems.clear();
		Calendar c = Calendar.getInstance();
		long cal = c.getTimeInMillis();
		int code = newFeaturePrefs.getInt("VERSION_CODE", 0);
		long currentDate;
		// A stored version code below 45, or a missing one read as 0, treats the update as
		// happening right now, so the sticker shows. Otherwise the stored date is used, defaulting
		// to now if absent. For example, a date stored 16 days ago fails the check below, so no
		// sticker is shown.
		if(code < 45){
			currentDate =  cal;
		}else{
			currentDate = newFeaturePrefs.getLong("NEW_UPDATE_DATE", cal);
		}

		// The first icon shows the "new" sticker for 15 days after the update.
		final boolean isNewOn = cal < currentDate + 1296000000L;
		
		for (int i = 0; i < memeIcons.size(); i++) {
			String[] icon = memeIcons.get(i);			
			
			MemeSprite sprite = createIcon(i);
			sprite.userData = icon;
			// Only the first icon is given a sticker value; the others keep the sprite's default.
			if(i == 0){
				sprite.showSticker = isNewOn;
			}
			pendingItems.add(sprite);
		}
		// Signals that the queued sprites still need their bitmaps, which arrive one item at a
		// time through onItemReady.
		needsReload = true;
	}

	@Override
	public void onItemReady(TexturedSprite item) {
		// userData holds the name pair set in refreshItems.
		String[] names = (String[]) item.userData;
	
		Bitmap bitmap = loadBitmap("meme/" + names[0]);
		Bitmap bitmap2 = loadBitmap("meme/" + names[1]);
		Rect r1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Both images are converted to 128-pixel square textures and passed to the sprite, normal
		// first and tapped second.
		bitmap = TextureUtil.toSquare128(bitmap);
		Rect r2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
		bitmap2 = TextureUtil.toSquare128(bitmap2);
		item.setBitmaps(bitmap, bitmap2);		
	}
	
	/**
	 * Decodes an asset path relative to the assets root. An IOException while opening leaves the
	 * result null.
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap mBitmap = null;
		InputStream is = null;
		try {
			is = mContext.getAssets().open(path);
			mBitmap = BitmapFactory.decodeStream(is);
		}
		catch (IOException e) {
		}
		finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		
		return mBitmap;
	}

	@Override
	public boolean hasItems() {
		return memeIcons != null;
	}
	
	@Override
	public void onActivated() {
		// Lays the panel out at full parent width and topY high, with y = parent height − topY −
		// ConfirmDialog.panelHeight; for example, 1000 − 100 − 120 gives 780.
		setLayout(0, parent.getHeight() - topY - ConfirmDialog.panelHeight,
				parent.getWidth(), topY, 0, 0);
	}
	
	@Override
	public void drawChildren(GL10 gl, float width, float height) {
		// Recomputes the layout from the parent's current size on every call instead of drawing
		// children.
		onActivated();
	}
	
	@Override
	public void setVisibilityAnimated(SceneNode.Visibility visibility, boolean showNow) {
		super.setVisibilityAnimated(visibility, showNow);
		if(visibility == SceneNode.Visibility.VISIBLE)
		{
			// On becoming visible, both offsets start at minus the combined height of this panel
			// and the confirm panel.
			offsetY = slideOffset = -(ConfirmDialog.panelHeight + topY);
		}
	}
}
