/*
 * Runs on the handler's thread and passes each message posted by a DownloadTask to
 * DownloadAgentImpl by its kind. msg.what holds a MessageType ordinal and msg.obj the task's
 * snapshot bean. arg1 holds a status ordinal, a file length or an ErrorCode ordinal, depending on
 * the kind.
 */
package com.melnodex.download;

import android.os.Handler;
import android.os.Message;

import com.melnodex.b.model.DownloadBean;
import com.melnodex.media.ErrorCode;
import com.melnodex.service.PlayerController;
import com.melnodex.common.MessageHelper;
import com.melnodex.common.Messages;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.util.log.Logger;

final class DownloadHandler extends Handler
{
  private DownloadAgentImpl agent;

  DownloadHandler(DownloadAgentImpl agent)
  {
    this.agent = agent;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    DownloadBean record = (DownloadBean)msg.obj;
    // Messages without a record are dropped.
    if (record != null)
    {
      MessageType type = MessageType.values()[msg.what];
      switch (type)
      {
      default:
        break;
      case STATE_CHANGED:
        DownloadAgentImpl.onStatusChanged(this.agent, record, msg.arg1);
        break;
      case PROGRESS_REPORT:
        DownloadAgentImpl.dispatchProgress(this.agent, record);
        break;
      case FILELENGTH_REPORT:
        DownloadAgentImpl.postFileLength(this.agent, record, msg.arg1);
        break;
      case ERROR:
        // With no connection, or on the space error, the book id goes to failWaiting and this
        // record is not marked FAILED.
        if (!NetworkStateReceiver.isConnectedNow())
        {
          DownloadAgentImpl.failWaiting(this.agent, record.bookId);
          return;
        }
        try
        {
          if (ErrorCode.values()[msg.arg1] == ErrorCode.Not_Enough_Space)
          {
            if (!PlayerController.getInstance().isCurrentTrack(record.chapterId))
              MessageHelper.showToast(Messages.noSpaceMessage);
            DownloadAgentImpl.failWaiting(this.agent, record.bookId);
            return;
          }
        }
        catch (Exception localException)
        {
          Logger.logException("DownloadAgentImpl", localException);
        }
        DownloadAgentImpl.onStatusChanged(this.agent, record, DownloadStatus.FAILED.ordinal());
      }
    }
  }
}
