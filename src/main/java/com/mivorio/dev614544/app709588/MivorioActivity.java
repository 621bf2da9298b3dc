/*
 * Base for the app's screens. onCreate can layer a detail style over the theme, then lets the
 * subclass set its content and turns on the Up arrow when a parent screen resolves. Pressing Up
 * restarts that parent with CLEAR_TOP and finishes this screen. Subclasses answer the abstract
 * questions that steer these choices, and the nested StyleChecker compares the manifest theme's
 * name with a style word.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Shared behaviour of the app's screens: content view, action bar title, Up to the parent screen
 * and the detail style of detail screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView so that inflated views resolve the
            // overridden attributes; force lets them replace values the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        // Both conditions must hold, so an empty or unresolvable parent list leaves the arrow off.
        if (actionBar != null && isParentReachable() && getParentClass() != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A parent lookup happens only for the home item and only when the parent is reachable;
        // every other item goes to the superclass.
        Class<?> parentClass = item.getItemId() == android.R.id.home && isParentReachable() ? getParentClass() : null;
        if (parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            // CLEAR_TOP reuses an existing parent instance in the task and drops the screens above
            // it, and finish removes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The first class named in getParentClassNamesArray() other than this screen's own, or null.
     */
    private Class<?> getParentClass() {
        // Names are tried in array order. The screen's own class name is skipped so it never
        // becomes its own parent, and a class absent at run time falls through to the next name.
        for (String className : getParentClassNamesArray()) {
            if (!className.equals(getClass().getName())) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // Not in this build; try the next one.
                }
            }
        }
        return null;
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        // Does nothing when the subclass turns the toolbar off or when there is no action bar.
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    protected int getDetailOverridesResId() {
        // Default style for detail screens; subclasses override it to choose another.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when a delayed ad load is due. */
    public void onDelayedAdLoad() {
    }

    /**
     * Called from onCreate right after super.onCreate.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Candidate parent class names, tried in order by getParentClass.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * True makes onCreate apply getDetailOverridesResId over the theme.
     */
    protected abstract boolean isDetailActivity();

    /**
     * Gates both the Up arrow and the handling of the home item.
     */
    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /** Tells whether the app's theme is of the named style, such as "material". */
    public static class StyleChecker {
        public boolean isStyle(Context context, String style) {
            // Uses the manifest's application theme, not this context's current theme. A manifest
            // without a theme gives 0, for which getResourceEntryName throws
            // Resources.NotFoundException.
            String themeName = context.getResources().getResourceEntryName(ThemeHelper.getThemeId(context));
            // A case-insensitive substring test, using Locale.US so the result doesn't shift with
            // the device language: an entry name of AppTheme.Material matches "material".
            return themeName.toLowerCase(Locale.US).contains(style.toLowerCase(Locale.US));
        }
    }

    public static class ThemeResolver extends StyleChecker {
        public boolean usesTheme(Context context, String theme) {
            // Runs the same test as isStyle under another name.
            return isStyle(context, theme);
        }
    }
}
