/*
 * Builds one viewer page from its argument bundle: the photo comes from the ImageLoader cache or
 * an ImageLoadTask, and the title and caption are plain strings. The caption's shown state lives
 * in the same bundle. setCaptionState can therefore update a page whose view doesn't exist yet,
 * and the value comes back when the view is rebuilt or the fragment is restored.
 */
package com.mivorio.dev614544.app709588;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys into the argument bundle; newInstance writes them and onCreateView and setCaptionState
     * read them.
     */
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_STATE = "captionState";

    private ImageLoader imageLoader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionState, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_STATE, captionState);
        fragment.setArguments(args);
        // Kept in a field rather than the bundle, so it is lost when the system recreates the
        // fragment, and onCreateView then falls back to the singleton.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // A long-press on the photo opens the viewer's context menu (share, wallpaper).
        registerForContextMenu(photo);
        if (imageLoader == null) {
            // A page that the system rebuilt after recreation gets the shared loader.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        // Tagged before loadDrawable so that a task started there finds the path on the view when
        // it finishes.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit no task is started, and clearing the tag means no pending ImageLoadTask can
            // match this view later and replace the image.
            photo.setTag(null);
        }

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // Read from the bundle each time, so a state set while the view was gone takes effect.
        captionView.setVisibility(args.getBoolean(CAPTION_STATE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so setCaptionState only records the state until a new view
        // exists.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is true. A page without a view yet takes
     * the state when its view is made.
     */
    public void setCaptionState(boolean shown, boolean animate) {
        // Stored first so the state is kept even when there is no view to change.
        getArguments().putBoolean(CAPTION_STATE, shown);
        // Returns when no view exists or the caption already matches; for example, shown true with
        // a VISIBLE caption returns before any animation starts.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == shown) return;
        if (animate) {
            Animation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // Uses the platform's short animation duration.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
