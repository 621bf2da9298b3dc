/*
 * Shows a swipeable, full-screen pager of photos that lets the user toggle captions, share the
 * current photo, or set it as wallpaper. Each photo's file name, title and caption come from three
 * parallel string arrays. The pager adapter builds one viewer fragment per index and keeps weak
 * references by position, so a caption toggle can reach every live fragment; page-change callbacks
 * re-apply the shared captionState as pages come into view. Wallpaper requests pass a
 * storage-permission check, whose grant leads to applyWallpaper. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast only while wallpaperPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery115660_Content
		extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so one resolver is shared by every instance; only isParentReachable uses it.
	 */
	private static MivorioActivity.ThemeResolver themeResolver = new MivorioActivity.ThemeResolver();

	int initialIndex = -1;
    /**
     * When true, onCreate jumps to the page given by the "index_position" extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Computed once per instance; it gates the context menu item, the options menu item and all of
     * applyWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

	// receives wallpaper change broadcasts
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and cleared on IOException
	 * or after the receiver shows its toast.
	 */
	private boolean wallpaperPending = false;

    /**
     * Starts at the captionsEnabled default; onCreate and onRestoreInstanceState overwrite it from
     * the "CaptionState" key. Every new fragment and every page-change update receives it.
     */
    private boolean captionState = captionsEnabled;

    PhotoViewPager viewPager;
    /**
     * Set to 2 before each request; onRequestPermissionsResult only acts on case 2.
     */
    private int permissionRequestCode;
	// hold a reference to the image loader helper
	private ImageLoader imageLoader = null;

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// create the context menu
        if (wallpaperEnabled) {
		    // Every item uses id 0, so the group id (1 for wallpaper, 3 for share) is what
		    // onContextItemSelected switches on.
		    menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
		    menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (null != menu) {
            // Items are removed after inflation, so the menu resource must declare both ids for
            // these calls to have an effect.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
			// The share action is added in code rather than inflated; its id R.id.share is matched
			// in onOptionsItemSelected.
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (null != shareItem) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (null != shareItem) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// get the current photo index
        int viewPosition = viewPager.getCurrentItem();
        if (viewPosition != -1) {
            // Dispatch goes by group id, matching the groups assigned in onCreateContextMenu.
            switch (item.getGroupId()) {

                case 1:
                    // request storage permission if needed, then apply the wallpaper
                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }
                    return true;

                case 2:
                    // menu item not applicable here
                    return true;

                case 3:
                    if (shareEnabled) {
                        // createShareIntent returns null when the current position has no photo
                        // path; the check keeps startActivity from being called with nothing.
                        Intent chooserIntent = createShareIntent(viewPosition);
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
	}

    /**
     * If storage write permission is already held, the current page is applied at once. Otherwise
     * permission is requested, behind a rationale dialog when the platform asks for one. In that
     * case the wallpaper is applied later, from onRequestPermissionsResult.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The platform reports true when the user has denied this permission before without
            // choosing not to be asked again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Only the positive button triggers the request; cancel just dismisses, so
                        // no wallpaper is applied.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(
                                        Gallery115660_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create().show();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            //noinspection ConstantConditions
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    private Uri exportPhotoToPictures(int viewPosition, boolean wallpaper) {

        final String fileLoc = getPhotoPath(viewPosition);
        File exportFile = null;
        String fileName = null;
        String fileExt = null;
        Uri exportedURI = null;

        if (fileLoc != "") {
            Uri imageUri = Uri.parse(fileLoc);

            if (null != imageUri) {

                fileName = imageUri.getLastPathSegment();
                // The extension includes its dot: "sunset.jpg" gives ".jpg".
                fileExt = fileName.substring(fileName.lastIndexOf("."));

                if (wallpaper) {
                    if (null != fileName && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (null == fileName || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }

                File exportFolder;
                // Before Froyo the public-directory helper does not exist, so the Pictures path is
                // built by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Temples Wallpaper");
                } else {
                    exportFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Temples Wallpaper");
                }

                if (!exportFolder.exists()) {
                    // Creates the whole folder chain on first export.
                    exportFolder.mkdirs();
                }

                String fileUrl = exportFolder.getAbsolutePath();

                if (fileUrl != null)
                    fileUrl = buildUniqueFileUrl(fileUrl, fileName, fileExt);

                if (fileUrl != null) {
                    Uri fileUri = Uri.parse(fileUrl);
                    if (fileUri != null) {
                        exportedURI = fileUri;
                        exportFile = new File(fileUri.getPath());
                    }
                }

                if (exportFile != null) {
                    AssetFileDescriptor assetFd = null;
                    try {
                        // fileLoc is a path relative to the assets root. Any IOException from
                        // opening or copying is only logged here, and the Uri is still returned.
                        assetFd = getResources().getAssets().openFd(fileLoc);
                        copyAssetToFile(assetFd, exportFile);
                        // make new file "discoverable" by media scanners
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedURI));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return exportedURI;
    }

    private static String buildUniqueFileUrl(
            final String folder, final String file, final String extension) {
        String fullName = file + extension;
        File testFile = new File(folder, fullName);
        int counter = 0;
        while (testFile.exists()) {
            counter++;
            fullName = file + counter + extension;
            testFile = new File(folder, fullName);
        }
        return "file://" + folder + File.separator + fullName;
    }

    /**
     * Streams the asset to destFile through an 8 KB buffer. Both streams are closed in finally,
     * and IOExceptions are logged and then rethrown to the caller.
     */
    private static void copyAssetToFile(
            final AssetFileDescriptor assetFile,
            final File destFile) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            byte[] buff = new byte[8192];
            is = new BufferedInputStream(assetFile.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            int num;
            // read returns -1 at end of stream. Writing only num bytes keeps the last, partial
            // chunk from carrying stale buffer bytes.
            while ((num = is.read(buff)) != -1) {
                os.write(buff, 0, num);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
                if (null != os) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (null != outState) {
			// The same "CaptionState" key is read back in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionState);
		}
	}
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key restores captions as shown (true).
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		// Flips the shared state and animates only the visible page. Every other live fragment is
		// updated without animation, so pages the user swipes to already match.
		if (itemId == R.id.captions) {
			captionState = !captionState;
			int viewPosition = viewPager.getCurrentItem();
			updateFragmentState(viewPosition, captionState, true);
			// update all fragments except current one (has just changed state)
			for (int index = 0; index < pagerAdapter.getCount(); index++) {
				Fragment fragment = null;
				// Pages that were never created or were destroyed have no reference, or a cleared
				// one, and are skipped.
				WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(index);
				if (weakRef != null) {
					fragment = weakRef.get();
				}
				PhotoViewerFragment f = (PhotoViewerFragment) fragment;
				if (index != viewPosition) {
					if (f != null) {
						f.setCaptionState(captionState, false);
					}
				}
			}
			return true;
		} else if (itemId == R.id.share) {
			int viewPosition = viewPager.getCurrentItem();
			// Unlike the context-menu path, the chooser result is passed on without a null check.
			startActivity(createShareIntent(viewPosition));
			return true;
		} else if (itemId == R.id.set_as_wallpaper) {
            // apply the wallpaper image
            setWallpaperWithPermission();
            return true;
        } else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The bounds check lets callers pass position+1 past the last page. instantiateItem returns
	 * the fragment the adapter already holds for that position, or creates one.
	 */
	private void updateFragmentState(int position, boolean state, boolean useAnimation) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (f != null) {
				f.setCaptionState(state, useAnimation);
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	PhotoPagerAdapter pagerAdapter;

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps each position to its current fragment. Entries are replaced in instantiateItem and
		 * cleared in destroyItem; weak references leave ownership with the fragment manager.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(final FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			Resources res = getResources();
			// The page count is the length of the file array alone. getItem indexes the title and
			// caption arrays with the same n, so they must be at least as long.
			return res.getStringArray(R.array.Gallery115660_photo_files).length;
		}

		@Override
		public Fragment getItem(final int n) {
			PhotoViewerFragment fragment = null;
			Resources res = getResources();
			if (null != res) {
				String[] photoFiles = res.getStringArray(R.array.Gallery115660_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery115660_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery115660_photo_captions);
				if ((photoFiles != null) && (titles != null) && (captions != null)) {
					// The asset folder prefix must match the one in getPhotoPath, because share
					// and wallpaper locate the same file through that method.
					fragment = PhotoViewerFragment.newInstance("Gallery115660/gallery_709588_614544_115660/" + photoFiles[n], titles[n], captions[n],
							captionState, imageLoader);
				}
			}
			return fragment;
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakRef = fragmentRefs.get(position);
			if (weakRef != null) {
				// The entry stays in the map with a cleared referent, which the caption loop
				// treats as absent.
				weakRef.clear();
			}
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				WeakReference<Fragment> weakRef = fragmentRefs.get(position);
				if (weakRef != null) {
					// Clears any stale reference left by an earlier fragment at this position
					// before storing the new one.
					weakRef.clear();
				}
				weakRef = new WeakReference<Fragment>((Fragment) obj);
				fragmentRefs.put(position, weakRef);
			}
			return obj;
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// While swiping, both partly visible pages (position and position+1) get the current
		// captionState without animation.
		updateFragmentState(position, captionState, false);
		updateFragmentState(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(final int position) {
		viewPager.currentView = null;
		// The newly selected page gets the current captionState without animation.
		updateFragmentState(position, captionState, false);
	}

	private String getPhotoPath(int viewPosition) {
		final Resources res = getResources();
		String[] files = res.getStringArray(R.array.Gallery115660_photo_files);
		// Out-of-range positions and blank array entries yield the empty-string literal. Export,
		// share and wallpaper test for it and skip the photo.
		if ((viewPosition < 0) || (viewPosition >= files.length) || files[viewPosition].equals("")) {
			return "";
		}
		return "Gallery115660/gallery_709588_614544_115660/" + files[viewPosition];
	}

	/**
	 * Builds an ACTION_SEND image/jpeg intent whose stream is a content URI under the app's asset
	 * provider authority, then wraps it in a chooser. It returns null when sharing is off or the
	 * position has no photo.
	 */
	private Intent createShareIntent(int viewPosition) {

		Intent chooserIntent = null;
		Intent shareIntent = null;

		if (shareEnabled) {

			shareIntent = null;

			if (shareEnabled) {
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String photoPath = getPhotoPath(viewPosition);
				if (photoPath != "") {
					shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev614544.app709588.provider.FileAssetProvider/" + photoPath));
				} else {
					shareIntent = null;
				}
			}
		}
		if (shareIntent != null) {
			chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}
		return chooserIntent;
	}

	/**
	 * There are two routes. Before Gingerbread, when WallpaperSupport.isSetAsSupported() is false,
	 * the asset stream goes straight to WallpaperManager. Otherwise the photo is copied to Pictures
	 * and handed to a chooser through ACTION_ATTACH_DATA. Only the direct routes set
	 * wallpaperPending, so only they produce the success toast.
	 */
	private void applyWallpaper(int viewerPosition) {

        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSetAsSupported()) {
                // set the wallpaper directly on older devices
                String photoPath = getPhotoPath(viewerPosition);
                if (photoPath != "") {
                    try {
                        // manually set the wallpaper
                        wallpaperPending = true;
                        // The stream is closed in finally even when setStream fails, and the
                        // IOException still reaches the catch below.
                        InputStream in = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // indicate a wallpaper change failure
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(viewerPosition);
                    Uri imageUri = null;
                    if (photoPath != "") {
                        // Exports under the "wallpaper" base name because wallpaperEnabled is true
                        // on this branch.
                        imageUri = exportPhotoToPictures(viewerPosition, wallpaperEnabled);
                        // set the wallpaper
                        File imageFile = new File(imageUri.getPath());
                        String path = imageFile.getAbsolutePath();

                        Uri currentImgUri = null;

                        // Looks up an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[]{path}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            // Builds the row's content URI by appending the numeric id to the
                            // external images URI.
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            currentImgUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else {
                            // no entry in the MediaStore, insert one
                            if (imageFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, path);
                                // Registers the file when the scanner has not indexed it yet,
                                // giving the chooser a content URI to work with.
                                currentImgUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            // The cursor is closed on both the found and not-found paths.
                            cursor.close();
                        }
                        if (null != currentImgUri) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(currentImgUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            // The grant flags let the app the user picks open the MediaStore URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent wallpaperChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chosen wallpaper app start in its own task.
                            wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                // let the user pick the app that sets the wallpaper
                                startActivity(wallpaperChooser);
                            } catch (ActivityNotFoundException ex) {
                                // no activity available, fall back
                                if (WallpaperSupport.isFallbackAvailable()) {
                                    WallpaperSupport.showFallback(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // manually set the wallpaper
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(in);
                                                } finally {
                                                    in.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                // indicate a wallpaper change failure
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // nop
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
	}

	/**
	 * Runs on every ACTION_WALLPAPER_CHANGED broadcast while the activity is registered, and only
	 * toasts when this activity started a direct change.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// confirm that the requested wallpaper has been applied
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Resetting the flag keeps a later change, made elsewhere, from showing the toast
				// again.
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
		
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
	}

	@Override
	protected void onPause() {
        super.onPause();
	}

    @Override
    protected boolean isParentReachable() {
        // The parent counts as reachable only when the resolver reports the "material" theme for
        // this activity.
        return themeResolver.usesTheme(this, "material");
    }

    @Override
	protected boolean isToolbarEnabled() {
		return true;
	}

    @Override
	protected boolean isDetailActivity() {
		return true;
	}

    /**
     * Turns the unpinned detail styles into their pinned equivalents; any other style id is
     * returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (R.style.DetailOverrides_UnpinnedWithBackgroundImage == resId) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (R.style.DetailOverrides_UnpinnedNoImage == resId) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery115660_activity_title);
    }

    /** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery115660_activity_title);
		// Without saved state, the captionsEnabled default applies; with saved state but no key,
		// captions are on.
		captionState = (null != savedInstanceState) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

		// obtain the image loader helper
        imageLoader = ImageLoader.getInstance(this);
		
		// listen for wallpaper changes
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; registering here keeps the receiver active
		// for the activity's whole life.
		registerReceiver(wallpaperChangedReceiver, intentFilter);
			
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages; at a density of 2.0 that is 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	    if (scrollToIntentIndex) {
	        Bundle extras = getIntent().getExtras();
	        int bundleIndex = -1;
	        if (extras != null) {
	            bundleIndex = extras.getInt("index_position", -1);
	        }
	        // -1 means the extra is absent; any other value is passed to the pager unchecked.
	        if(bundleIndex != -1) {
	        	viewPager.setCurrentItem(bundleIndex, false);
	        }
	    }
	    
	    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
	    // The same content ad slot is loaded again in onDelayedAdLoad.
	    AdLoader.loadAd(this, adLayout, AdConfig.Position.CONTENT);
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// unregister the broadcast receiver
		unregisterReceiver(wallpaperChangedReceiver);
    }

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.Position.CONTENT);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the value setWallpaperWithPermission stores before each request.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    applyWallpaper(viewPager.getCurrentItem());
                }
                return;

            default:
                // this is not one of our permission requests
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
