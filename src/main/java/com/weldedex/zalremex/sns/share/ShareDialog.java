/*
 * Bottom-anchored dialog fragment offering a three-column grid of share targets for one or more
 * image paths. onCreate collects the paths from the arguments. onCreateView builds the grid and a
 * TOP event guide, and each grid cell either launches its target with a shared extras Bundle or
 * toggles the event bubble. After a target is launched, the next onResume closes the dialog;
 * onDestroyView then closes the bubble, runs dismissAction, and drops the pending share path for
 * logged-out users. mode must be set before the view is created, since both the header text and
 * the item list read it there.
 */
package com.weldedex.zalremex.sns.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.weldedex.zalremex.data.BasicInfo.BasicInfoDataManager;
import com.weldedex.zalremex.sns.PendingPathManager;
import com.weldedex.zalremex.sns.base.BaseViewHolder;
import com.weldedex.xui.R;
import com.sollara.nextmem.auth.util.AccountDataStore;

import java.util.ArrayList;

public class ShareDialog extends AppCompatDialogFragment implements View.OnClickListener
{

    public static final String TAG = ShareDialog.class.getSimpleName();

    /**
     * Built on the first share and reused for every later target in this dialog, so all targets
     * receive the same tag and the same path list.
     */
    private Bundle extras;

    private EventGuide guide;

    /**
     * Set when a target is launched, so the next onResume makes the same dismiss() call as the
     * close button.
     */
    private boolean shared;
    /**
     * Filled in onCreate from the single "share_image" argument, followed by any
     * "share_image_list" entries.
     */
    private ArrayList<String> imagePaths;

    /**
     * Defaults to SHARE_AFTER_SAVE and is read in onCreateView and in ShareAdapter's constructor,
     * so changing it afterwards does not alter a view that is already built.
     */
    public ShareMode mode;
    /**
     * Run on the UI thread when the dialog view is destroyed.
     */
    public Runnable dismissAction;


    public enum ShareMode
    {
        SHARE_AFTER_SAVE,

        SHARE_AFTER_UPLOAD
    }


    /**
     * Only the single-path argument is set here; the "share_image_list" key that onCreate also
     * reads is not.
     */
    public static ShareDialog newInstance(String imagePath)
    {
        ShareDialog fragment = new ShareDialog();
        Bundle args = new Bundle();
        args.putString("share_image", imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    public ShareDialog()
    {
        mode = ShareMode.SHARE_AFTER_SAVE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        imagePaths = new ArrayList<>();
        if (args != null)
        {
            // An empty or missing single path is skipped, so imagePaths may end up empty.
            if (!TextUtils.isEmpty(args.getString("share_image")))
            {
                imagePaths.add(args.getString("share_image"));
            }

            ArrayList<String> imageList = args.getStringArrayList("share_image_list");
            if (imageList != null) {
                imagePaths.addAll(imageList);
            }
        }
        setStyle(2, R.style.ShareDialog);
        // A retained instance keeps mode, shared and imagePaths across configuration changes
        // instead of rebuilding them from the arguments.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.sns_share_dialog, container, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            int lrMargin = getResources().getDimensionPixelOffset(R.dimen.share_item_lr_margin);
            int tbMargin = getResources().getDimensionPixelOffset(R.dimen.share_item_tb_margin);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                int count = state.getItemCount();
                // The +1 makes index % 3 == 0 pick every third item. With 6 items, indices 1 to
                // 3 get a bottom margin and 4 to 6 do not.
                int index = parent.getChildAdapterPosition(view) + 1;

                // Every cell except the third of each row gets a right margin; indices 3 and 6 get
                // none.
                if (index % 3 != 0) outRect.right = lrMargin;

                // Only cells with at least three cells after them get a bottom margin; with 5
                // items, indices 1 and 2 get it.
                if ((count - index) >= 3) outRect.bottom = tbMargin;
            }
        });

        recyclerView.setAdapter(new ShareAdapter());

        TextView textTitle = (TextView) root.findViewById(R.id.txt_title);
        TextView textMessage = (TextView) root.findViewById(R.id.txt_message);

        // After a save, the title says the photo was saved and a recommendation line follows;
        // after an upload, the recommendation becomes the title and the second line is hidden.
        if (mode == ShareMode.SHARE_AFTER_SAVE)
        {
            textTitle.setText(R.string.photo_saved);
            textMessage.setText(R.string.share_recommend_info);
            textMessage.setVisibility(View.VISIBLE);
        }
        else
        {
            textTitle.setText(R.string.share_recommend_info);
            textMessage.setVisibility(View.GONE);
        }

        root.findViewById(R.id.btn_close).setOnClickListener(this);

        // TOP placement never touches the once-a-day suppression, so a guide can come back each
        // time the view is built; the result is null when no event is active.
        guide = EventGuide.create(getActivity(), EventGuide.Placement.TOP);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        // The window attributes are changed in place, so the dialog slides in with the share
        // animation and is pinned to the bottom edge.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ShareDialogAnimation;
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (shared)
        {
            dismiss();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The guide's popup sits in its own window, so it is closed here explicitly when the
        // dialog view goes away.
        if (guide != null)
        {
            guide.dismiss();
        }

        if (dismissAction != null) getActivity().runOnUiThread(dismissAction);

        // For logged-out users, the pending SNS share-image path is removed when the dialog view
        // is destroyed.
        if (!AccountDataStore.getInstance().isLoggedIn(getActivity()))
        {
            PendingPathManager.getInstance().removePending(PendingPathManager.PathType.PATH_SNS_SHARE_IMAGE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    /**
     * Holds the ordered list of share targets, built once per view; a target's index in this list
     * is its grid position.
     */
    final class ShareAdapter extends RecyclerView.Adapter
    {

        ArrayList<ShareTarget> items;

        public ShareAdapter()
        {
            ShareFactory factory = new ShareFactory(ShareDialog.this.getActivity());
            items = new ArrayList<>();

            BasicInfoDataManager infoDataManager = BasicInfoDataManager.getInstance();
            // The code 13 target goes first, and only after a save while uploads are not stopped.
            // The grid therefore has 6 cells in that case and 5 otherwise.
            if (!infoDataManager.isUploadStop() && mode == ShareMode.SHARE_AFTER_SAVE)
            {
                items.add(factory.createShare(13));
            }

            items.add(factory.createShare(11));
            items.add(factory.createShare(10));
            items.add(factory.createShare(12));
            items.add(factory.createShare(14));
            items.add(factory.createShare(16));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItem((BaseViewHolder) holder, position);
        }

        /**
         * Create a new RecyclerView item ViewHolder.
         *
         * @return A new ViewHolder that holds a share item view.
         */
        private BaseViewHolder createViewHolder(ViewGroup parent)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.sns_share_item, parent, false);
            return new ShareItemViewHolder(view);
        }

        private void bindItem(BaseViewHolder hold, int position)
        {
            hold.bind(items.get(position));
        }

        @Override
        public int getItemCount()
        {
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        /**
         * One grid cell. The icon launches its target. The event button is shown only when the
         * guide matches the target, and it toggles the bubble. eventOpen tracks whether this cell
         * considers the bubble open.
         */
        final class ShareItemViewHolder extends BaseViewHolder implements View.OnClickListener
        {
            final TextView titleView;
            final ImageView iconView;
            final ImageView eventButton;
            boolean eventOpen;

            public ShareItemViewHolder(View itemView)
            {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.share_title);
                iconView = (ImageView) itemView.findViewById(R.id.share_icon);
                eventButton = (ImageView) itemView.findViewById(R.id.share_event);

                iconView.setOnClickListener(this);
                eventButton.setOnClickListener(this);
            }

            @Override
            public void bind(Object item)
            {
                bind((ShareTarget) item);
            }

            private void bind(ShareTarget target)
            {
                iconView.setImageResource(target.iconRes);
                iconView.setSelected(target.selected);
                // The target travels in the icon's tag, so onClick can find it without a position
                // lookup.
                iconView.setTag(target);

                boolean hasEvent;
                if (guide != null)
                {
                    hasEvent = guide.matchesTarget(target);
                    // PopupWindow keeps a single dismiss listener, so each bind replaces it. Any
                    // close of the bubble, the timed one included, then rebinds every cell, which
                    // resets eventOpen and the button icon through setEventOpen(false).
                    guide.setDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            ShareAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                else
                {
                    hasEvent = false;
                }
                titleView.setText(target.mName);
                eventButton.setVisibility(hasEvent ? View.VISIBLE : View.GONE);
                setEventOpen(false);
            }

            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.share_icon:
                        ShareTarget target = (ShareTarget) v.getTag();
                        // The icon's selected state, copied from target.selected in bind, decides
                        // between launching the target and showing the no-app toast.
                        if (v.isSelected())
                        {
                            // Set before launching, so onResume closes the dialog when the user
                            // comes back.
                            shared = true;
                            share(target);
                        }
                        else
                        {
                            Toast.makeText(ShareDialog.this.getActivity(), R.string.share_noti_noapp, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.share_event:
                        onEventClick(v);
                        break;
                }
            }

            private void share(ShareTarget item)
            {
                if (extras == null)
                {
                    extras = new Bundle();

                    extras.putString("tag", "#zalremex");

                    extras.putStringArrayList("data", imagePaths);
                }
                // Replaces the bundle the ShareTarget constructor built, so its "title" entry is
                // not passed on.
                item.extras = extras;
                item.share();
            }

            /**
             * Open/close event dialog.
             *
             * @param anchor The view where the dialog will appear to.
             */
            private void onEventClick(View anchor)
            {
                // eventOpen flips before the guide call; guide.show does nothing when the bubble
                // is already open.
                setEventOpen(!eventOpen);
                if (anchor != null && guide != null)
                {
                    if (eventOpen)
                    {
                        guide.show(anchor);
                    }
                    else
                    {
                        guide.dismiss();
                    }
                }
            }

            private void setEventOpen(boolean opened)
            {
                eventOpen = opened;
                if (eventOpen)
                {
                    eventButton.setImageResource(R.drawable.ic_new_share_event_close);
                }
                else
                {
                    eventButton.setImageResource(R.drawable.ic_new_share_event);
                }
            }
        }
    }
}
