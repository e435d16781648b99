/*
 * Shows the activity's photos that a face-photo content provider lists, and lets the user start a
 * face scan. loadFacePhotos picks a provider URI from the current album path and reads the photo
 * paths it returns. It keeps each activity photo whose path appears there, in the activity's
 * order, and puts them in selectedItems, which PeopleFaceAdapter displays. A FaceScanBar follows
 * list scrolling and hides in select mode. Its start button queries the album's images and passes
 * the cursor to a FaceScanner.
 */
package com.weldedex.camera.photoalbum;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.photoalbum.data.Album;
import com.weldedex.camera.photoalbum.data.ThumbImageItem;
import com.weldedex.camera.photoalbum.view.FaceScanBar;
import com.weldedex.zalremex.permission.PermissionUtils;
import com.weldedex.xui.R;

import java.util.ArrayList;

public class PeopleFragment extends PhotoListFragment implements View.OnClickListener, ThumbGridAdapter.ThumbActionListener {
	private static final String TAG = PeopleFragment.class.getSimpleName();
    /**
     * Path segments appended to the provider URI; loadFacePhotos reads the "/faceall/" entry.
     */
    private final String[] pathPrefixes = { "/self/1/", "/face/P/", "/face/G/", "/faceall/" };
	/**
	 * Content authority of the face-photo provider that both loadFacePhotos and onClick query.
	 */
	private final String providerUri = "content://Zalremex.ZalremexPhotoContentProvider";
	private TextView emptyTextView;
	private FaceScanBar faceScanBar;

    @Override
    protected final void onReload() {
        this.loadFacePhotos();
    }

    private void loadFacePhotos() {
        PhotoBoxActivity activity = (PhotoBoxActivity)this.getActivity();
        if (activity != null) {
            String albumPath = activity.currentAlbum.path;
            // Restricts rows to person type P or G. The filter is kept only for the "best" and
            // "self" URIs.
            String selection = "photo_persontype=" + "'P'" + " or " + "photo_persontype=" + "'G'";

            Uri CONTENT_URI;
            // An empty album path is handled as "all".
            if(albumPath.equalsIgnoreCase("")) {
                albumPath = "all";
            }

            if (albumPath.equalsIgnoreCase("all")) {
                // "all" becomes .../faceall/all. Any other name except "best" and "self" is
                // URI-encoded and appended after /faceall/.
                CONTENT_URI = Uri.parse(this.providerUri + this.pathPrefixes[3] + albumPath);
                selection = null;
            } else if (albumPath.equalsIgnoreCase("best")) {
                String newPath = "best/1/all";
                CONTENT_URI = Uri.parse(this.providerUri + "/" + newPath);
            } else if (albumPath.equalsIgnoreCase("self")) {
                String newPath = "self/1/all";
                CONTENT_URI = Uri.parse(this.providerUri + "/" + newPath);
            } else {
                CONTENT_URI = Uri.parse(this.providerUri + this.pathPrefixes[3]);
                CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, Uri.encode(albumPath));
                selection = null;
            }

            String[] projection = new String[] {
                "photo_idx",
                "photo_path",
                "photo_folderpath",
                "photo_persontype",
                "photo_cameranum",
            };
            ArrayList<String> facePhotos = new ArrayList<String>();

            Cursor cr = this.getActivity().getContentResolver().query(CONTENT_URI, projection, selection, null, null);
            if (cr != null) {
                if (cr.moveToFirst()) {
                    do {
                        // Column 1 of the projection is photo_path.
                        String path = cr.getString(1);
                        facePhotos.add(path);
                    } while (cr.moveToNext());
                }
                cr.close();
            }

            ArrayList<ThumbImageItem> cameraPhotos = this.getActivityItems();

            this.selectedItems.clear();
            // If the activity list is null, selectedItems stays cleared and the adapter is not
            // updated.
            if (cameraPhotos != null) {
                for (Object it : cameraPhotos) {
                    ThumbImageItem item = (ThumbImageItem)it;
                    // Removing each matched path means every provider row matches at most one
                    // activity photo. The loop stops once every path has been matched.
                    int cameraIndex = facePhotos.indexOf(item.path);
                    if (cameraIndex >= 0) {
                        facePhotos.remove(cameraIndex);
                        // Matched items are flagged valid and keep the activity list's order.
                        item.valid = true;
                        this.selectedItems.add(item);
                    }

                    if (facePhotos.size() <= 0) {
                        break;
                    }
                }

                // With no activity photos, the empty text is set and the scan bar is hidden.
                // Otherwise the bar is shown, and the empty text is refreshed only when no
                // provider path is left unmatched.
                if (cameraPhotos.size() == 0) {
                    PhotoDbHelper.setEmptyTextWithFaces(this.getActivity(), this.emptyTextView, cameraPhotos.size() != 0);
                    this.faceScanBar.setVisibility(View.GONE);
                } else {
                    if (facePhotos.size() == 0) {
                        PhotoDbHelper.setEmptyTextWithFaces(this.getActivity(), this.emptyTextView, facePhotos.size() == 0);
                    }
                    this.faceScanBar.setVisibility(View.VISIBLE);
                }

                this.updateItems(this.selectedItems);
            }
        }
    }

	public PeopleFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photobox_list_people, container, false);

        ListView pListView = (ListView)rootView.findViewById(android.R.id.list);
        this.mListView = pListView;

        ThumbGridAdapter adapter = new PeopleFaceAdapter(this.getActivity(), this.selectedItems);
        this.setAdapter(adapter);

        pListView.setEmptyView(rootView.findViewById(android.R.id.empty));
        this.emptyTextView = (TextView)rootView.findViewById(R.id.emptytv);

        this.faceScanBar = (FaceScanBar)rootView.findViewById(R.id.face_scan_bar);
        this.faceScanBar.findViewById(R.id.start_face_scan).setOnClickListener(this);

        pListView.setOnTouchListener(new android.view.View.OnTouchListener() {
            // Y of the previous touch event, so handleScroll gets the start and end of each move.
            float lastY;

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the list keep its own scrolling.
                switch(motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        this.lastY = motionEvent.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Scroll feedback goes to the bar only when the adapter has rows.
                        if(PeopleFragment.this.adapter != null && PeopleFragment.this.adapter.getCount() > 0) {
                            PeopleFragment.this.faceScanBar.setFirstScroll(true);
                        }

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float newY = motionEvent.getY();
                        if(PeopleFragment.this.adapter != null && PeopleFragment.this.adapter.getCount() > 0) {
                            PeopleFragment.this.faceScanBar.handleScroll(((int)this.lastY), ((int)newY));
                        }

                        this.lastY = newY;
                        break;
                    }
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public final ArrayList<ThumbImageItem> getSelectedItems() {
        return this.selectedItems;
    }

    @Override
    public final void setSelectMode(boolean selectMode) {
        super.setSelectMode(selectMode);
        // In select mode the bar is hidden and cannot be moved; leaving select mode restores both.
        // This needs onCreateView to have set faceScanBar first.
        if(selectMode) {
            this.faceScanBar.hide();
            this.faceScanBar.setMovable(false);
        } else {
            this.faceScanBar.show();
            this.faceScanBar.setMovable(true);
        }
    }

	@Override
	public void onClick(View v) {
        // The scan starts only when requestPermissions returns true for reading external storage.
        if (PermissionUtils.requestPermissions(this.getActivity(), true, new String[]{ "android.permission.READ_EXTERNAL_STORAGE" })) {
            Analytics.logEvent("gallery_sorting_face_start");
            FaceScanner scanner = new FaceScanner(this.getActivity());
            Album album = ((PhotoBoxActivity)this.getActivity()).currentAlbum;
            Uri uri;
            String selection;
            String[] selectionArgs;
            String[] projection;
            String sortOrder;
            long id = album.id;
            // Locked albums with id -2 or -3 read paths from the provider's best or self list
            // instead of from MediaStore.
            if(album.locked == true && (id == -3 || id == -2)) {
                uri = Uri.parse(id == -2? "content://Zalremex.ZalremexPhotoContentProvider/best/1/all":"content://Zalremex.ZalremexPhotoContentProvider/self/1/all");
                selection = null;
                selectionArgs = null;
                projection = new String[]{ "photo_path" };
                sortOrder = null;
            } else {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Otherwise MediaStore JPEG and PNG images are queried, newest added first. A
                // locked album with id -1 takes all of them; any other album takes only its own
                // bucket_id.
                if(album.locked == true && id == -1) {
                    selection = "mime_type in (?, ?)";
                    selectionArgs = new String[]{ "image/jpeg", "image/png" };
                } else {
                    selection = "mime_type in (?, ?)" + " and " + "bucket_id" + "= ?";
                    selectionArgs = new String[]{ "image/jpeg", "image/png", String.valueOf(id) };
                }

                projection = new String[]{ "_data", "orientation" };
                sortOrder = "date_added desc";
            }

            Cursor cursor = this.getActivity().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
            if(cursor != null) {
                // The cursor is handed to the scanner and is not closed here.
                scanner.startBatchDetection(cursor);
            }
        }
    }
}
