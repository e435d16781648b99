/*
 * Draws a three-button history bar in the editor scene and keeps it in step with the shared
 * EditDataManager. The constructor registers it as an observer, so each change the history
 * notifies reaches refreshButtons through update. undo, redo and goToIndex move the history
 * position, refresh the buttons, and then load that step's bitmap into the ImageEditView. The
 * panel slides in horizontally over panelWidth, with offsetX easing toward a cosine of the draw
 * progress.
 */
package com.weldedex.zalremex.render.editor;

import android.content.Context;
import android.graphics.Bitmap;

import com.weldedex.common.effect.EditDataManager;
import com.weldedex.zalremex.render.RenderView;
import com.weldedex.zalremex.render.SR;
import com.weldedex.zalremex.render.SceneNode;
import com.weldedex.zalremex.render.TouchButton;

import java.util.Observable;
import java.util.Observer;

import javax.microedition.khronos.opengles.GL10;

 public final class HistoryToolbar extends SceneNode implements Observer {

	private TouchButton prevButton;
	private TouchButton nextButton;
	private TouchButton addButton;
	private float slideOffset;
	/**
	 * Distance the panel starts from its place; drawSelf eases offsetX from here toward 0.
	 */
	private float panelWidth = 187;
	private ImageEditView editView;
	private EditDataManager history = EditDataManager.getInstance();

	public HistoryToolbar(
			Context context, RenderView renderView,
			ImageEditView callback) {
		super(context, renderView);

		history.addObserver(this);

		editView = callback;

		prevButton = new TouchButton(context, 300, 0, 0, RenderView.SPRITE.get(SR.btn_history_back_nor), RenderView.SPRITE.get(SR.btn_history_back_tap), null);

		nextButton = new TouchButton(context, 301, 0, 0, RenderView.SPRITE.get(SR.btn_history_forward_nor), RenderView.SPRITE.get(SR.btn_history_forward_tap), null);

		addButton = new TouchButton(context, 299, 0, 0, RenderView.SPRITE.get(SR.btn_history_all_nor), RenderView.SPRITE.get(SR.btn_history_all_tap), null);

		addChild(prevButton);
		addChild(nextButton);
		addChild(addButton);

		// Runs only after all three buttons exist, since setButtonStates dereferences each of
		// them.
		refreshButtons();
	}

	@Override
	public final void setVisibilityAnimated(Visibility newVisibility, boolean force) {
		super.setVisibilityAnimated(newVisibility, force);
		if(newVisibility == Visibility.VISIBLE) {
			// Starts the slide one panel width out, so drawSelf eases it in from there.
			slideOffset = panelWidth;
			offsetX = panelWidth;
		}
	}

	@Override
	public final void drawChildren(GL10 gl, float width, float height) {
		final float baseX = 10;

		// Puts the bar's 55-pixel height plus a 10-pixel gap above EditorToolbar.barHeight,
		// measured up from the bottom edge.
		final float baseY = height - EditorToolbar.barHeight - 55 - 10;

		setLayout(baseX, baseY, 177 , 55, 0, 0);

		super.drawChildren(gl, width, height);

		// Buttons sit 61 pixels apart at x 27.5, 88.5 and 149.5 and are centered vertically; 149.5
		// + 27.5 reaches the 177 width set above.
		prevButton.setPosition(27.5f, getHeight() / 2.0f);
		nextButton.setPosition(27.5f + 61, getHeight() / 2.0f);
		addButton.setPosition(27.5f + 61 + 61, getHeight() / 2.0f);
	}

	@Override
	public final void drawSelf(GL10 gl, float progress) {

		// The target is panelWidth at progress 0 and 0 at progress 1. offsetX closes a third of
		// the remaining gap each frame, e.g. from 187 to about 124.7 when the target is 0.
		slideOffset =
				(float) (Math.cos(progress * Math.PI / 2)
						* panelWidth);
		offsetX += (slideOffset - offsetX) / 3.0f; 

		super.drawSelf(gl, progress);
	}

	public final void undo() {
		if(history == null)
			return;

		if(!history.canUndo()) {
			return;
		}

		history.undo();

		refreshButtons();

		showCurrentImage();
	}

	public final void redo() {
		if(history == null)
			return;

		if(!history.canRedo()) {
			return;
		}

		history.redo();

		refreshButtons();

		showCurrentImage();
	}

	private void showCurrentImage() {

		// When cachedCount is positive and not below the current index, step 0 is loaded instead.
		// For example, cachedCount 3 with index 2 loads step 0, while index 5 loads step 5. A null
		// bitmap leaves the view unchanged.
		int startStep = history.currentIndex;

		final int exportedCnt = history.cachedCount;
		if(exportedCnt > 0 && exportedCnt >= startStep) {

			startStep = 0;
		}

		Bitmap newBitmap =
				history.loadStep(startStep, false);
		if(newBitmap != null) {
			editView.loadImage(null, newBitmap, null, false);
		}
	}

	public final void goToIndex(int nextIndex) {

		int startStep = nextIndex;

		// Only positive indices are shifted by cachedCount, so index 2 with cachedCount 3 becomes
		// 5, and 0 stays 0.
		if(startStep > 0) {

			startStep += history.cachedCount;
		}

		history.currentIndex = startStep;

		refreshButtons();

		// Side panel mode is on for any position other than 0.
		renderView.getEditorRootLayout().setSidePanelMode(
				history.currentIndex !=  0);

		Bitmap bitmap =
				history.loadStep(
						history.currentIndex, false);
		if(bitmap != null) {
			editView.loadImage(null, bitmap, null, false);
		}
	}

	public final void refreshButtons() {
		boolean canPrev, canNext, canAdd;

		// Uses the same cachedCount mapping as showCurrentImage, so the button states match the
		// step that is shown.
		int startStep = history.currentIndex;

		final int exportedCnt = history.cachedCount;
		if(exportedCnt > 0 && exportedCnt >= startStep) {

			startStep = 0;
		}

		// With size 4 and an effective step of 4, back is enabled and forward is disabled. The
		// third button is enabled whenever the list is non-empty.
		final int endStep = history.history.size();

		canPrev = startStep > 0;

		canNext = startStep < endStep;

		canAdd = endStep > 0;

		setButtonStates(canPrev, canNext, canAdd);
	}

	private void setButtonStates(boolean canPrev, boolean canNext, boolean canAdd) {
		prevButton.setState(canPrev ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED);
		// A disabled button also stops taking touches, not just changing its look.
		prevButton.touchEnabled = canPrev;

		nextButton.setState(canNext ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED);
		nextButton.touchEnabled = canNext;

		addButton.setState(canAdd ? TouchButton.ButtonState.NORMAL : TouchButton.ButtonState.DISABLED);
		addButton.touchEnabled = canAdd;
	}

	public final void clearHistory() {

		history.clearHistory();

		refreshButtons();
	}

	@Override
	public final void update(Observable observable, Object data) {
		refreshButtons();
	}
}
