/*
 * Loads one asset image on an AsyncTask worker. Back on the main thread it stores the image in the
 * ImageLoader cache and shows it only if the ImageView still expects that path.
 * ImageLoader.loadDrawable starts it and passes itself as the single execute argument.
 */
package com.mivorio.dev614544.app709588;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one asset off the main thread, hands it to the ImageLoader's cache and shows it, if the
 * image view's tag still names that path.
 */
public class ImageLoadTask extends AsyncTask<ImageLoader, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;
    /**
     * Set from the execute argument in doInBackground and read in onPostExecute, which runs after
     * it.
     */
    private ImageLoader loader;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageLoader... loaders) {
        loader = loaders[0];
        try (InputStream in = imageView.getContext().getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A failed decode ends as null, like an IOException does, so nothing is cached or
            // shown.
            return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) return;
        loader.put(path, drawable);
        // The tag comparison drops the result for a view that was retagged for another path in the
        // meantime, though the drawable is still cached.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
