/*
 * Fragment holding the image viewer's bottom row of action buttons. Every button forwards its own
 * view id to the shared TopBarClickListener. The hidden flag sets the root view's visibility and
 * blocks setButtonsEnabled while it is true. Unlike hide(), setHidden can clear the flag.
 */
package com.weldedex.camera.common.viewer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.weldedex.xui.R;

public class BottomBarFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Assigned from within the package; while it is null, clicks do nothing.
	 */
	TopBarClickListener listener = null;
	
	private Context mContext;
	
	private ImageButton editButton = null;
	private ImageButton collageButton = null;
	private ImageButton uploadButton = null;
	private ImageButton deleteButton = null;
	private ImageButton printButton = null;
	private ImageButton wallpaperButton = null;
	
	private View rootView = null;
	private boolean hidden = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All six buttons are looked up from this layout, so every later method needs onCreateView
		// to have run first.
		rootView = inflater.inflate(R.layout.image_viewer_bottom, container, false);
		
		editButton = (ImageButton) rootView.findViewById(R.id.btn_bottom_edit);
		collageButton = (ImageButton) rootView.findViewById(R.id.btn_bottom_collage);
		uploadButton = (ImageButton) rootView.findViewById(R.id.btn_bottom_upload);
		deleteButton = (ImageButton) rootView.findViewById(R.id.btn_bottom_delete);
		printButton = (ImageButton) rootView.findViewById(R.id.btn_bottom_print);
		wallpaperButton = (ImageButton) rootView.findViewById(R.id.btn_bottom_wallpaper);

		editButton.setOnClickListener(this);
		collageButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		printButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
		
		return rootView;
	}
	
	public final void hide() {
		hidden = true;
		rootView.setVisibility(View.GONE);
	}
	
	/**
	 * True hides the root with GONE and false shows it again. The buttons' enabled states are not
	 * changed here.
	 */
	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
		this.rootView.setVisibility(this.hidden ? View.GONE : View.VISIBLE);
	}

	/**
	 * printButton is not part of this list and keeps its current state. While hidden, no button
	 * changes.
	 */
	public final void setButtonsEnabled(boolean enabled) {
		if (!hidden) {
			editButton.setEnabled(enabled);
			collageButton.setEnabled(enabled);
			uploadButton.setEnabled(enabled);
			deleteButton.setEnabled(enabled);
			wallpaperButton.setEnabled(enabled);
		}
	}

	/**
	 * The listener receives the raw view id, for example R.id.btn_bottom_delete for the delete
	 * button.
	 */
	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onTopBarButtonClick(view.getId());
		}
	}
}
