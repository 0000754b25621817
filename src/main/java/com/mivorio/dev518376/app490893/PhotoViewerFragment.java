/*
 * Stores the photo path, title, caption and caption state in the arguments bundle, which survives
 * recreation; the image loader is only a field. onCreateView builds the page from those arguments
 * and asks the loader for the image. The image comes either at once from the cache or later,
 * matched by the view's tag.
 */
package com.mivorio.dev518376.app490893;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. A long press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is not kept in the bundle, so it is lost when the fragment is recreated.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), true);

        ImageView photo = view.findViewById(R.id.photo);
        String assetPath = args.getString(ASSET_PATH);
        // Tagged before the request so that ImageLoader's later callback can check the view still
        // waits for this path.
        photo.setTag(assetPath);
        // A page that the pager restores after recreation is not handed a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageRequest(photo, assetPath));
        if (drawable != null) {
            // A cache hit is shown at once and the tag is cleared, just as the loader's callback
            // would do.
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Long presses on the photo then reach the activity's onCreateContextMenu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * A page whose view exists shows the state at once, whether or not it is the current page
     * (showNow); a page without one keeps it for the view it makes.
     */
    public void setCaptionVisible(boolean visible, boolean showNow) {
        // Written to the arguments so that a view made later, or after recreation, reads the new
        // state in onCreateView.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Null until onCreateView has run.
        if (captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
