/*
 * Shows a grid of bundled photo thumbnails read from an asset folder, opens a detail screen on
 * tap, and offers a long-press menu to share a photo or set it as wallpaper. Setting a wallpaper
 * either streams the asset straight into WallpaperManager, or copies it into a public Pictures
 * subfolder, registers the copy with MediaStore and hands its content URI to a "set as" chooser.
 * The wallpaper menu action first asks for write-storage permission and caches the chosen index in
 * selectedIndex, so onRequestPermissionsResult can resume the action. wallpaperPending is set
 * before a direct wallpaper write and cleared by the receiver registered in onCreate, which shows
 * a success toast on the system's wallpaper-changed broadcast.
 */
package com.mivorio.dev614544.app709588;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery115660 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static so that ThumbnailHolder can read it without a reference to the activity; it decides
     * whether the share entry is added to the context menu.
     */
    private static boolean canShare = true;
    /**
     * Evaluated once when the class loads. It gates the wallpaper menu entry and every branch of
     * setAsWallpaper.
     */
    private static boolean canSetWallpaper = !DeviceUtils.isWallpaperDisabled();
    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static MivorioActivity.StyleChecker styleChecker = new MivorioActivity.StyleChecker();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    /**
     * -1 means the theme has not been resolved yet; onCreate fills it in only while it still holds
     * -1.
     */
    int themeId = -1;
    private int pendingIndex = -1;
    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
     * so the success toast appears only for changes this activity started. It is reset to false
     * when the write throws.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so the object registered in onCreate is the same one unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * thumbnailSize and columnCount are computed from the display in onCreate. layoutType 1
     * selects a grid; any other value gives a single-column list.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    private Uri copyAssetToPictures(int imageIndex, boolean isWallpaper) {
        Uri copiedUri = null;
        File copyFile = null;

        String assetPath = assetPath(imageIndex);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = "";
                String fileExtension = "";
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its dot: a last segment of "temple.jpg" gives ".jpg".
                fileExtension = baseName.substring(baseName.lastIndexOf("."));
                // Wallpaper copies are all named "wallpaper" plus the original extension, so
                // repeated use yields wallpaper.jpg, wallpaper1.jpg and so on through
                // uniqueFileUri.
                if (isWallpaper) {
                    if (baseName == null || "".equals(baseName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = baseName.substring(baseName.lastIndexOf("."));
                    }
                } else {
                    if (baseName == null || "".equals(baseName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    } else {
                        fileName = baseName;
                    }
                }

                File picturesDirectory;
                // getExternalStoragePublicDirectory exists only from API 8, so older devices build
                // the same Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Temples Wallpaper");
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Temples Wallpaper");
                }
                // The mkdirs result is not checked; a failure shows up later as an IOException
                // when the copy opens its output file.
                if (!picturesDirectory.exists())
                    picturesDirectory.mkdirs();

                String baseDir = picturesDirectory.getAbsolutePath();
                String baseUri = null;
                if (baseDir != null)
                    baseUri = uniqueFileUri(baseDir, fileName, fileExtension);
                if (baseUri != null) {
                    copiedUri = Uri.parse(baseUri);
                    if (copiedUri != null) copyFile = new File(copiedUri.getPath());
                }

                if (copyFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; for
                        // other assets it throws, which lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), copyFile);
                        // The scan broadcast asks the media scanner to index the new file, which
                        // setAsWallpaper then looks up in MediaStore by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return copiedUri;
    }

    private static String uniqueFileUri(String baseDir, String baseFileName, String extension) {
        int suffix = 0;
        String fileName = baseFileName + extension;
        File file = new File(baseDir, fileName);

        while (file.exists()) {
            suffix++;
            fileName = baseFileName + suffix + extension;
            file = new File(baseDir, fileName);
        }

        return "file://" + baseDir + File.separator + fileName;
    }

    /**
     * Streams the asset in 8 KB chunks. Errors are printed and rethrown, so the caller's catch
     * decides what happens next. Both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int bytesRead = 0;
            // read returns -1 at the end of the stream. Only bytesRead bytes are written because
            // the last chunk is usually short: 20000 bytes arrive as 8192, 8192 and 3616.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path through the photo_files array. An empty entry yields
     * "", which callers test to skip the photo. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String assetPath(int index) {
        String assetPath = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery115660_photo_files);
        if (!photoFiles[index].equals("")) {
            assetPath = "Gallery115660/gallery_709588_614544_115660/" + photoFiles[index];
        }

        return assetPath;
    }

    private void setAsWallpaper(int imageIndex) {
        if (!canSetWallpaper) return;

        // Two routes: below API 9, when the helper reports no "set as" support, the asset is
        // streamed directly into the wallpaper; otherwise it is copied and offered through a
        // chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSetAsSupported()) {
            // Set the wallpaper directly on Android < 2.3 when "set as" is not supported
            if (canSetWallpaper) {
                String assetPath = assetPath(imageIndex);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that it is already true when the
                        // resulting wallpaper-changed broadcast reaches the receiver.
                        wallpaperPending = true;
                        InputStream inStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inStream);
                        } finally {
                            inStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException wallpaperError) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
        } else {
            if (canSetWallpaper) {
                String assetPath = assetPath(imageIndex);
                if (assetPath != "") {
                    // canSetWallpaper is true on this path, so the copy is always made with
                    // wallpaper naming.
                    Uri copiedUri = (canSetWallpaper) ? copyAssetToPictures(imageIndex, canSetWallpaper) : null;

                    File outFile = null;
                    if (copiedUri != null) outFile = new File(copiedUri.getPath());
                    String imagePath = outFile.getAbsolutePath();

                    Uri imageUri = null;
                    String[] projection = new String[]{MediaStore.Images.Media._ID};
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (outFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);
                        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) cursor.close();

                    if (imageUri != null) {
                        // ACTION_ATTACH_DATA is the system "set as" action. The URI grant flags
                        // let whichever app the user picks read the MediaStore entry.
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setAsIntent.setDataAndType(imageUri, "image/*");
                        setAsIntent.putExtra("mimeType", "image/*");
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        // The chooser is launched as a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (WallpaperSupport.isFallbackAvailable()) {
                                WallpaperSupport.showFallback(this);
                                return;
                            }

                            try {
                                String fallbackAssetPath = assetPath(imageIndex);
                                if (fallbackAssetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inStream = getResources().getAssets().open(fallbackAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inStream);
                                        } finally {
                                            inStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException wallpaperError) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored: the wallpaper simply stays unchanged.
                            }

                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoSelected(int index) {
        Class<?> contentClass = null;
        try {
            contentClass = Class.forName("com.mivorio.dev614544.app709588.Gallery115660_Content");
            Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            Navigator.start(this, intent);
        } catch (ClassNotFoundException error) {
            // No content activity available; nothing to open.
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery115660_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a string-array resource, not from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
	}

	@Override
	protected boolean isParentReachable() {
        // Up navigation to a parent is offered only when the "material" style is active.
        return styleChecker.isStyle(this, "material");
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // A pending state
    int pendingRequestCode;
    /**
     * Holds the tapped position while the permission request is outstanding, so
     * onRequestPermissionsResult can pass it to setAsWallpaper once the user answers.
     */
    private int selectedIndex;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        final int index;

        index = item.getItemId();
        if (index == -1) return super.onContextItemSelected(item);
        switch(item.getGroupId()) {
            case 1: {
                if (canSetWallpaper) {
                    // The request code 2 must match case 2 in onRequestPermissionsResult, which
                    // resumes the action.
                    pendingRequestCode = 2; // access files - the answer we request by calling requestPermissions(...) later
                    selectedIndex = index; // cached as a pending action
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears when the user has already denied the
                        // permission once. Only OK re-requests it; Cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String request = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE: {
                                            ActivityCompat.requestPermissions(Gallery115660.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                            break;
                                        }
                                        default:
                                    }
                                }
                            };
                            new AlertDialog.Builder(this).setMessage(request).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                        }
                        // On final answer we will run setAsWallpaper(selectedIndex);
                    } else {
                        // The permission is already held, so the wallpaper is set at once with the
                        // tapped index.
                        setAsWallpaper(index);
                    }
                }
                return true;
            }
            case 2: {
                return true;
            }
            case 3: {
                Intent shareIntent = null;
                if (canShare) {

                    if (canShare) {
                        intent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always image/jpeg, whatever the asset's extension.
                        intent.setType("image/jpeg");
                        String assetPath = assetPath(index);
                        if (assetPath != "") {
                            // The share URI is the provider authority plus the asset path, so the
                            // receiving app reads the bundled asset through that content provider
                            // and no copy is made on storage.
                            Uri photoUri = Uri.parse("content://com.mivorio.dev614544.app709588.provider.FileAssetProvider/" + assetPath);
                            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
                            shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        if (shareIntent != null) startActivity(shareIntent);
                        return true;
                    }
                }
                return true;
            }

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must stay paired with the unregisterReceiver call in onDestroy; registering here lets
        // the success toast fire while the activity exists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) themeId = ThemeHelper.getThemeId(this);

        setToolbarTitle(R.string.Gallery115660_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Thumbnails start at a third of the shorter side. The column count is the width
            // divided by that size, rounded up, and the size is then recomputed so the columns
            // fill the width exactly. On 1080x1920: min(360,640)=360, 1080/360=3 columns, size
            // 360. On 1920x1080: size 360, 1920/360=5.33 rounds up to 6 columns, size 1920/6=320.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if(columnCount < (double)display.getWidth() / (double)thumbnailSize)
                columnCount++;
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the computed size for square cells and this activity as its tap
            // listener.
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            if(layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // The ad container is looked up by id; onDelayedAdLoad repeats the same load later.
        AdLoader.loadAd(this, layout);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

	@Override
	public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
        super.onPause();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request was interrupted, so length is checked
                // first. A denial leaves the cached selectedIndex unused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // File write/save access has been granted.
                    setAsWallpaper(selectedIndex);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	protected void onResume() {
        super.onResume();
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.recycler and R.id.contentAdLayout, which onCreate looks up;
        // a missing recycler skips the grid setup.
        setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made by other apps arrive with the flag false and produce no
            // toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final static class GalleryAdapter extends RecyclerView.Adapter {
        /**
         * Thumbnails come from the photo_index_files array, while the activity indexes photo_files
         * with the same position, so both arrays are read in the same order.
         */
        int photoArrayId = R.array.Gallery115660_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener listener;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;

        public GalleryAdapter(Context context, int size, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(this.photoArrayId);
            thumbnailSize = size;
            this.listener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder tHolder = (ThumbnailHolder) holder;
            // The holder or its thumbnail view may be missing, and such cells are left unbound.
            if (tHolder == null || tHolder.thumbnail == null) return;

            String imagePath = "Gallery115660/gallery_709588_614544_115660/" + this.photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(tHolder.thumbnail, imagePath);
            // The tag records which asset path this view is waiting for. It is cleared when
            // loadDrawable returns a drawable immediately and that drawable is shown at once.
            tHolder.thumbnail.setTag(imagePath);
            BitmapDrawable imageDrawable = imageLoader.loadDrawable(imagePath, task);
            if(imageDrawable != null) {
                tHolder.thumbnail.setImageDrawable(imageDrawable);
                tHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);

                this.listener = clickListener;
                itemView.setOnClickListener(this);

                // The context menu listener is attached only if at least one menu action is
                // enabled, so long presses do nothing otherwise.
                if(Gallery115660.canSetWallpaper || Gallery115660.canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Forces square cells of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be -1 when the holder is not bound; the value is
                    // passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The group id encodes the action (1 wallpaper, 3 share) and the item id encodes
                // the position, which onContextItemSelected decodes.
                if (Gallery115660.canSetWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (Gallery115660.canShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
    }

}
