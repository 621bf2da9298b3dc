/*
 * Callback that receives the index of a photo the user selected.
 */
package com.mivorio.dev614544.app709588;

public interface PhotoClickListener {
    void onPhotoSelected(int index);
}
