/*
 * Runnable that reports one save outcome to its ProgressCallback when run: mode 0 calls
 * SaveImage.reportComplete, mode 1 calls reportSaved, and any other value calls reportFailed.
 */
package com.dallazo.samedayphoto.imagesources;

public final class SaveImageTask implements Runnable {
    public final int mode;
    public final ProgressCallback progressCallback;

    public SaveImageTask(ProgressCallback progressCallback, int mode){
        this.mode = mode;
        this.progressCallback = progressCallback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SaveImage.reportComplete(progressCallback);
                return;
            case 1:
                SaveImage.reportSaved(progressCallback);
                return;
            default: SaveImage.reportFailed(progressCallback);
                return;
        }
    }
}
