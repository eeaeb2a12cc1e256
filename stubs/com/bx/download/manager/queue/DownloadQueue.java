// Stand-in for the billing SDK's download queue (no registry serves it): the list of files to download.
package com.bx.download.manager.queue;

import com.bx.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {
	public static List<DownloadInfo> tasks = new ArrayList<DownloadInfo>();
}
