package com.weldedex.camera.photoalbum;

/**
 * A screen that is told when one of its dialogs is cancelled.
 */
interface DialogOwner {
    void onDialogCancel();
}
