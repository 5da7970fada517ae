/*
 * Runs one download attempt: it checks the network, then free storage of at least 15 by
 * getAvailableStorageMb, and reports an error if either check fails. Without a URL it builds one
 * through prepareAndDownload; otherwise it marks the task downloading and resumes at the stored
 * URL. handleError also calls run() directly to retry.
 */
package com.melnodex.download;

import com.melnodex.media.ErrorCode;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.StringUtils;

final class DownloadRunnable
  implements Runnable
{
  private DownloadTask task;

  DownloadRunnable(DownloadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    if (!NetworkStateReceiver.isConnectedNow())
      this.task.handleError(ErrorCode.NETWORK_UNAVAILABLE);
    else if (MessageHelper.getAvailableStorageMb() < 15)
      this.task.handleError(ErrorCode.Not_Enough_Space);
    else if (StringUtils.isEmpty(this.task.url))
    {
      DownloadTask.prepareAndDownload(this.task);
    }
    else
    {
      this.task.notifyStateChanged(DownloadStatus.DOWNLODING);
      this.task.download(this.task.url, this.task.bean.filePath);
    }
  }
}
