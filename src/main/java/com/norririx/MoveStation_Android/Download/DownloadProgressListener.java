/*
 * Callback that receives a download size, as an int, through onDownloadSize.
 */
package com.norririx.MoveStation_Android.Download;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
