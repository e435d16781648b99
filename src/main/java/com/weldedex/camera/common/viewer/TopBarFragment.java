/*
 * Fragment for the image viewer's top bar, with close, check or star, and info buttons plus
 * current-index and total text. onCreateView inflates the layout, keeps the widgets and routes all
 * three button clicks to onClick, which passes the view id to clickListener. The setters
 * dereference the widgets found in onCreateView, so they must run only after the view exists.
 * animateVisibility slides the whole fragment view in from above or out upwards.
 */
package com.weldedex.camera.common.viewer;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weldedex.camera.common.imageutil.DisplayUtils;
import com.weldedex.xui.R;

public class TopBarFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned directly from the same package. While it is null, button clicks are dropped.
     */
    TopBarClickListener clickListener;
	private ImageButton checkButton, infoButton;
	private ImageButton closeButton;
	private TextView currentIndexText;
	private TextView totalPhotosText;
	/**
	 * Chooses the icon pair that setChecked uses. This class never sets it back to false.
	 */
	private boolean checkMode;
	

    /**
     * The widgets exist only after onCreateView fills these fields.
     */
    public TopBarFragment() {
    	clickListener = null;
    	checkButton = null;
    	closeButton = null;
    	currentIndexText = null;
    	totalPhotosText = null;
    	infoButton = null;
    }
    

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Passing false for attachToRoot leaves it to the fragment manager to add the returned
    	// view to the container.
    	View contentView = inflater.inflate(R.layout.image_viewer_top, container, false);
        
        closeButton = (ImageButton) contentView.findViewById(R.id.close);
        checkButton = (ImageButton) contentView.findViewById(R.id.acut);
		currentIndexText = (TextView) contentView.findViewById(R.id.current_index);
		totalPhotosText = (TextView) contentView.findViewById(R.id.total_photos);
		infoButton = (ImageButton) contentView.findViewById(R.id.btn_photo_info);
        
        closeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        return contentView;
    }
    
    /**
     * Both numbers are shown exactly as given, with no offset. For example, setPhotoIndex(3, 10)
     * displays "3" and "10".
     */
    public final void setPhotoIndex(int current, int total) {
    	currentIndexText.setText(String.valueOf(current));
    	totalPhotosText.setText(String.valueOf(total));
    }
    
    public final void setButtonsEnabled(boolean enabled) {
		closeButton.setEnabled(enabled);
    	infoButton.setEnabled(enabled);
		checkButton.setEnabled(enabled);
    }
    
	public final void setInfoButtonVisible(boolean visible) {
		if (visible) {
			infoButton.setVisibility(View.VISIBLE);
		} else {
			infoButton.setVisibility(View.GONE);
		}
	}
    
    public final void enableCheckMode() {
    	checkMode = true;
    	// Adds 15dp of right padding, converted to pixels, to the check button.
    	checkButton.setPadding(0, 0, (int) DisplayUtils.dpToPx(getContext(), 15.0f), 0);
    }
    
    /**
     * In check mode the check or uncheck icons are used; otherwise the star on or off icons.
     */
    public final void setChecked(boolean checked) {
    	if (checkMode) {
            checkButton.setImageResource(checked ? R.drawable.pic_check_tab : R.drawable.pic_uncheck);
    	} else {
    		checkButton.setImageResource(checked ? R.drawable.star_btn_on : R.drawable.star_btn_off);
    	}
    }

	public final void setCheckButtonVisible(boolean visible) {
		checkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * getView() is null before onCreateView or after the view is destroyed, and then nothing is
	 * animated.
	 */
	public final void animateVisibility(boolean visible, long delay) {
		animateView(visible, delay, getView());
	}
    
    // Slides the view in from above or out upwards
    private void animateView(final boolean show, long delay, final View view) {
        if (view != null) {
        	Animation animation;
        	if (show) {
        		// Relative-to-self -1.0 is one full bar height, so a 56px bar starts 56px above
        		// its place and slides down to 0. Hiding runs the same path in reverse.
        		animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        			animation.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.interpolator.decelerate_cubic));
        		}
        	} else {
        		animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
        	}
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                    // This runs for hiding too, so the bar stays visible while it slides out.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                	if (show) {
                		view.setVisibility(View.VISIBLE);
                	} else {
                		// INVISIBLE keeps the bar's layout space, unlike GONE.
                		view.setVisibility(View.INVISIBLE);
                	}
                }
            });
            animation.setDuration(200L);
            // The delay postpones the start of the 200 ms slide.
            animation.setStartOffset(delay);
            view.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View view) {
    	// The id tells the close, check and info buttons apart.
    	if (clickListener != null) {
	    	clickListener.onTopBarButtonClick(view.getId());
    	}
    }

}
