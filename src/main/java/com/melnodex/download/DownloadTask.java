/*
 * Downloads one chapter over HTTP into a resumable cache file and reports each change to a Handler
 * as a message whose obj is the snapshot copy of the bean. start() either completes at once from
 * an existing local file or runs DownloadRunnable on a new thread. That thread reaches download():
 * openCacheFile seeks to the resume point, openConnection learns the length or sets a Range, and
 * the loop writes buffered chunks while posting progress. The volatile stopped flag links the
 * threads: pause(), stop() and every non-downloading state set it, and the loop checks it before
 * each read. Errors pass through handleError, which may retry inline before reporting failure.
 */
package com.melnodex.download;

import android.os.Handler;
import android.os.Message;

import com.melnodex.b.db.DbManager;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.media.ErrorCode;
import com.melnodex.service.PlayerController;
import com.melnodex.common.FileUtils;
import com.melnodex.common.NetworkStateReceiver;
import com.melnodex.common.RateLimiter;
import com.melnodex.common.StringUtils;
import com.melnodex.config.AppConfig;
import com.melnodex.util.log.Logger;

import com.melnodex.common.AppUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public final class DownloadTask
{
  /**
   * Every task passes this same key, so the 10-second limit on progress writes in download() goes
   * through one shared key.
   */
  private static String progressReportKey = "db_report_progress_func";
  private Handler handler;
  DownloadBean bean;
  /**
   * Refreshed from bean right before each post; this one instance is the obj of every message the
   * task sends.
   */
  private DownloadBean snapshot = new DownloadBean();
  /**
   * True until start() or a retry clears it; any state change other than DOWNLODING sets it, so
   * the read loop leaves at its next check.
   */
  private volatile boolean stopped = true;
  String url;
  /**
   * Consecutive failed attempts, reset by start() and after each buffer written.
   */
  private int retryCount = 0;
  /**
   * Attempts over the whole run, reset only by start().
   */
  private int totalRetryCount = 0;
  /**
   * Set by pauseForWaiting() so that the next PAUSE notice is posted as WAITING.
   */
  private boolean waitAfterPause = false;
  private Runnable downloadRunnable = new DownloadRunnable(this);
  /**
   * 32768 bytes for Cache tasks and 65536 otherwise; a null bean gets the larger size.
   */
  private int bufferSize;

  public DownloadTask(DownloadBean info, Handler handler)
  {
       this.handler = handler;
       this.bean = info;
       if ((info != null) && (info.taskType == TaskType.Cache))
         this.bufferSize = 32768;
       else
         this.bufferSize = 65536;
  }

  /**
   * Returns the cache file positioned at the resume point, or null once completion or an error has
   * been reported, which makes download() return. Example: downLength 500, 400 bytes on disk and
   * fileLength 1000 give fileSize 400 and a seek to 400; with fileLength 400 the task is reported
   * COMPELETED instead.
   */
  private RandomAccessFile openCacheFile(String file)
  {

       RandomAccessFile closeable = null;
       try {
         long actualLen = FileUtils.getFileSize(file);
         // Resume from the shorter of the recorded and the on-disk length
         long fileSize = Math.min(this.bean.downLength, actualLen);
         if ((fileSize == this.bean.fileLength) && (fileSize != 0L)) {
           this.bean.downLength = this.bean.fileLength;
           this.bean.progress = 100;
           notifyStateChanged(DownloadStatus.COMPELETED);
         } else {
           // rwd mode writes each change to the file content to storage synchronously.
           closeable = new RandomAccessFile(new File(file), "rwd");

           // Start over when the total size is unknown or the partial file is longer than it
           if (((fileSize <= this.bean.fileLength) || (this.bean.fileLength <= 0L)) && (this.bean.fileLength > 0L)) {
             closeable.seek(fileSize);
           } else {
             // Zero lengths make openConnection ask the server for the length and read from byte 0
             // with no Range.
             this.bean.fileLength = 0L;
             this.bean.downLength = 0L;
             closeable.seek(0L);
           }
         }


       } catch (FileNotFoundException e) {
         // Opening failed, so null is returned after the error is reported.
         Logger.logException("Downloader", e);
         ErrorCode error = ErrorCode.File_NotFound;
         handleError(ErrorCode.File_NotFound);
       } catch (IOException e2) {
         AppUtils.closeAll(new Closeable[] { closeable });
         closeable = null;
         handleError(ErrorCode.FILE_IO_ERROR);
       }
       return closeable;
  }

  /**
   * start is the first byte to request. Returns null once an error or completion has been
   * reported.
   */
  private HttpURLConnection openConnection(String url, long start)
  {
    HttpURLConnection connection = null;
    try
    {
       connection = (HttpURLConnection)new URL(url).openConnection();
    }
    catch (IOException e2)
    {
         handleError(ErrorCode.OPEN_CONNECTION_ERROR);
         AppUtils.logEventWithValue("CurPosition_Duration", "" + ErrorCode.OPEN_CONNECTION_ERROR);
         return null;
    }
    // A timeout surfaces as an IOException in download().
    connection.setConnectTimeout(10000);
    connection.setReadTimeout(10000);
    // An unencoded body keeps the content length equal to the bytes written to the file.
    connection.setRequestProperty("Accept-Encoding", "identity");
    try
    {
      connection.setRequestMethod("GET");
    }
    catch (ProtocolException e)
    {
      handleError(ErrorCode.PROTOCOL_ERROR);
      connection.disconnect();
      return null;
    }
    // With no known length no Range is sent; getContentLength() returns -1 when the server gives
    // none, which ends in UNKOWN_FILE_LENGTH.
    if (this.bean.fileLength <= 0L)
    {
      this.bean.fileLength = connection.getContentLength();
      Logger.debug("Downloader", "文件总大小：" + this.bean.fileLength);
      int filelen = (int)this.bean.fileLength;
      notifyLength(filelen);
      if (this.bean.fileLength > 0L)
      {
        // When the cache file or the finished file already has this length, the task is reported
        // complete and null is returned without reading the body.
        boolean hasBufferFile = this.bean.fileLength == FileUtils.getFileSize(this.bean.filePath);
        boolean hasMessageFile = this.bean.fileLength == FileUtils.getFileSize(this.bean.downloadPath);
        if ((hasMessageFile) || (hasBufferFile))
        {
          notifyStateChanged(DownloadStatus.COMPELETED);
          connection.disconnect();
          connection = null;
        }
      }
      else
      {
        connection.disconnect();
        handleError(ErrorCode.UNKOWN_FILE_LENGTH);
        AppUtils.logEventWithValue("CurPosition_Duration", "" + ErrorCode.UNKOWN_FILE_LENGTH);
        connection = null;
      }
    }
    else
    {
      // start is the byte count already saved.
      connection.setRequestProperty("Range", "bytes=" + start + "-" + this.bean.fileLength);
    }
    return connection;
  }



  /**
   * Stores the length on the bean, saves it for the chapter and posts FILELENGTH_REPORT with the
   * length in arg1.
   */
  private void notifyLength(int length)
  {
    this.bean.fileLength = length;
    this.snapshot.copyFrom(this.bean);
    DbManager.getInstance().updateDownloadSize(this.bean.chapterId, length);
    if (this.handler != null)
    {
      int ordinal = MessageType.FILELENGTH_REPORT.ordinal();
      this.handler.sendMessage(this.handler.obtainMessage(ordinal, length, 0, this.snapshot));
    }
  }

  /**
   * Every status except DOWNLODING sets stopped, so a running loop exits. A status equal to the
   * current one is dropped, which also swallows the second DOWNLODING that DownloadRunnable posts
   * after start(). Only COMPELETED, PAUSE and FAILED are written to the database.
   */
  final void notifyStateChanged(DownloadStatus status)
  {
    Logger.debug("Downloader", "notifyStateChanged: " + status.toString());
    if (status != DownloadStatus.DOWNLODING)
      this.stopped = true;
    if (status == this.bean.status)
    {
      // A repeated pause only goes on when it was requested through pauseForWaiting()
      if ((status != DownloadStatus.PAUSE) || (!this.waitAfterPause))
        return;
      this.waitAfterPause = false;
      status = DownloadStatus.WAITING;
    }
      // A completed DOWNLOAD-mode task copies the cache file to downloadPath. The cache copy is
      // deleted once the target exists, unless the chapter is the current track.
      if (status == DownloadStatus.COMPELETED)
      {
        this.bean.downloadPath = DownloadAgentImpl.getInstance().getLocalPath(this.bean);
        AppUtils.logEventWithValue("Download", "Success");
        this.bean.downLength = this.bean.fileLength;
        this.bean.progress = 100;
        this.bean.status = DownloadStatus.COMPELETED;
        if ((this.bean.taskType.matches(StorageMode.DOWNLOAD)) && (FileUtils.exists(this.bean.filePath)))
        {
          FileUtils.copyFile(this.bean.filePath, this.bean.downloadPath);
          if (!PlayerController.getInstance().isCurrentTrack(this.bean.chapterId))
          {
            boolean exists = FileUtils.exists(this.bean.downloadPath);
            if (exists)
              FileUtils.deleteRecursively(this.bean.filePath);
          }
        }
      }
      this.bean.status = status;
      if ((status == DownloadStatus.COMPELETED) || (status == DownloadStatus.PAUSE) || (status == DownloadStatus.FAILED))
        DbManager.getInstance().updateDownloadRecord(this.bean);
      this.snapshot.copyFrom(this.bean);
      if (this.handler != null)
      {
        int ordinal = MessageType.STATE_CHANGED.ordinal();
        this.handler.sendMessage(this.handler.obtainMessage(ordinal, status.ordinal(), 0, this.snapshot));
      }
  }

  /**
   * Ignored while the status is PAUSE. NETWORK_UNAVAILABLE, PARAM_ERROR and Not_Enough_Space fail
   * at once. Any other error, with the network up, reruns DownloadRunnable inline on the calling
   * thread, nested inside the failed attempt. Example: three errors with no buffer written between
   * them leave retryCount at 3; the fourth makes it 4 and the task fails. The eleventh error since
   * start() also fails, whatever resets happened.
   */
  final void handleError(ErrorCode error)
  {
    if (this.bean.status != DownloadStatus.PAUSE)
    {
      Logger.warn("Downloader", error.toString());
      if ((error != ErrorCode.NETWORK_UNAVAILABLE) && (error != ErrorCode.PARAM_ERROR) && (error != ErrorCode.Not_Enough_Space))
      {
        Logger.flush();
        // Retry at most 3 times in a row and 10 times in total while the network is up
        boolean retried;
        if (!NetworkStateReceiver.isConnectedNow())
        {
          retried = false;
        }
        else
        {
          Logger.warn("Downloader", "retry time:" + this.retryCount);
          Logger.warn("Downloader", "network is avaliable");
          this.retryCount = (1 + this.retryCount);
          this.totalRetryCount = (1 + this.totalRetryCount);
          if ((this.retryCount <= 3) && (this.totalRetryCount <= 10))
          {
            // Cleared so the rerun loop does not stop at its first check.
            this.stopped = false;
            Logger.debug("Downloader", this.bean.name + "  重试：" + this.retryCount + ", URL:" + this.url);
            this.downloadRunnable.run();
            retried = true;
          }
          else
          {
            retried = false;
          }
        }
        if (retried)
          return;
      }
      // Failure marks the bean FAILED and posts ERROR with the error ordinal in arg1;
      // DownloadHandler decides what follows.
      this.stopped = true;
      this.bean.status = DownloadStatus.FAILED;
      this.bean.errorCode = error;
      this.snapshot.copyFrom(this.bean);
      AppUtils.logEventWithValue("Download", error.toString());
      if (this.handler != null)
      {
        int ordinal = MessageType.ERROR.ordinal();
        Message message = this.handler.obtainMessage(ordinal, error.ordinal(), 0, this.snapshot);
        this.handler.sendMessage(message);
      }
    }
  }

  /**
   * Builds the URL from cdnHost, a three-digit folder of chapterId modulo 1000, and remotePath.
   * Chapter 12345 gives folder 345/ and chapter 7 gives 007/. The URL is kept in url, so retries
   * skip this step.
   */
  static void prepareAndDownload(DownloadTask task)
  {
    if (task.bean == null)
    {
      task.handleError(ErrorCode.PARAM_ERROR);
      return;
    }
    task.notifyStateChanged(DownloadStatus.DOWNLODING);
    task.url = AppConfig.cdnHost + "/tingshu/" + String.format("%03d/", task.bean.chapterId % 1000) + task.bean.remotePath;
    task.bean.filePath = DownloadAgentImpl.getInstance().getDatFileName(task.bean.chapterId);
    // The resume point never exceeds the bytes on disk.
    task.bean.downLength = Math.min(task.bean.downLength, FileUtils.getFileSize(task.bean.filePath));
    task.download(task.url, task.bean.filePath);
  }

  public final DownloadBean getBean()
  {
    return this.bean;
  }

  /**
   * Has no effect on a completed task. While running it only sets stopped, and the loop posts
   * PAUSE. With notifyChange false the status becomes PAUSE first, so the loop's notice equals it
   * and is dropped, and nothing is posted. When idle it posts PAUSE or sets it silently.
   */
  public final void pause(boolean notifyChange)
  {
    Logger.debug("Downloader", "用户暂停");
    if (this.bean.status != DownloadStatus.COMPELETED)
      if (!this.stopped)
      {
        if (!notifyChange)
          this.bean.status = DownloadStatus.PAUSE;
        this.stopped = true;
      }
      else if (notifyChange)
      {
        notifyStateChanged(DownloadStatus.PAUSE);
      }
      else
      {
        this.bean.status = DownloadStatus.PAUSE;
      }
  }

  public final DownloadStatus getStatus()
  {
    return this.bean == null ? DownloadStatus.FAILED : this.bean.status;
  }

  /**
   * Acts only on a task that is neither completed nor running.
   */
  public final void waitToStart(boolean notifyChange)
  {
    if (this.bean.status != DownloadStatus.COMPELETED)
    {
      if (!this.stopped)
        return;
      if (notifyChange)
      {
        notifyStateChanged(DownloadStatus.WAITING);
      }
      else
      {
        this.bean.status = DownloadStatus.WAITING;
      }
    }
  }

  public final boolean isRunning()
  {
    return !this.stopped;
  }

  /**
   * 0 when there is no bean.
   */
  public final int getId()
  {
    int id = 0;
    if (this.bean != null){
        id = this.bean.chapterId;
    }
    return id;
  }

  public final int getBookId()
  {
    int bid = 0;
    if (this.bean != null)
        bid = this.bean.bookId;
    return bid;
  }

  /**
   * Synchronized, so two concurrent calls cannot both pass the isRunning check. A non-empty file
   * at downloadPath completes the task at once without network use. Otherwise the retry counters
   * are reset and the work runs on a thread named after the chapter id.
   */
  public final synchronized void start()
  {
    if (isRunning())
         Logger.debug("Downloader", "不要重复开始");
    else{
        if (StringUtils.isEmpty(this.bean.downloadPath))
           this.bean.downloadPath = DownloadAgentImpl.getInstance().getLocalPath(this.bean);
         boolean isLocalMessageFileExist =  FileUtils.exists(this.bean.downloadPath);
         if (isLocalMessageFileExist) {
             final  long fileSize =  FileUtils.getFileSize(this.bean.downloadPath);
             if (fileSize != 0L) {
                 this.bean.downLength = fileSize;
                 this.bean.fileLength = fileSize;
                 this.bean.progress = 100;
                 notifyLength((int)fileSize);
                 notifyStateChanged(DownloadStatus.COMPELETED);
                 return;
             }
         }
         this.stopped = false;
         this.retryCount = 0;
         this.totalRetryCount = 0;
         notifyStateChanged(DownloadStatus.DOWNLODING);
         Thread thread = new Thread(this.downloadRunnable);
         thread.setName("DownloadTask-" + this.bean.chapterId);
         thread.start();

    }

  }

  public final void markFailed()
  {
    this.bean.status = DownloadStatus.FAILED;
  }

  public final void stop()
  {
    Logger.debug("Downloader", "用户stop");
    this.stopped = true;
    // The loop keeps DELET and posts PAUSE only for other statuses.
    notifyStateChanged(DownloadStatus.DELET);
  }

  /**
   * Sets PAUSE without posting. When the running loop then reports PAUSE, notifyStateChanged sees
   * the same status with waitAfterPause set and posts WAITING instead.
   */
  public final void pauseForWaiting()
  {
    if (this.bean.status != DownloadStatus.COMPELETED)
    {
      this.bean.status = DownloadStatus.PAUSE;
      this.waitAfterPause = true;
      this.stopped = true;
    }
  }

  /**
   * Runs one attempt on the caller's thread. Empty arguments fail with PARAM_ERROR, and a null
   * file or connection means the outcome was already reported.
   */
  final void download(String strUrl, String cacheFilePath)
  {
    boolean isValid = true;
    long downloadLength;
    if (StringUtils.isEmpty(strUrl))
    {
      this.bean.error = new Exception("Url is null");
      handleError(ErrorCode.PARAM_ERROR);
      isValid = false;
    } else if (StringUtils.isEmpty(cacheFilePath)) {
      this.bean.error = new Exception("cacheFilePath is null");
      handleError(ErrorCode.PARAM_ERROR);
      isValid = false;
    }
    HttpURLConnection conn;
    // Bytes held in the buffer; reads fill it before each write.
    int offset = 0;

    if (!isValid)
      return;
    RandomAccessFile cacheFile = openCacheFile(cacheFilePath);
    if (cacheFile == null)
       return;
     downloadLength = this.bean.downLength;
      conn = openConnection(strUrl, downloadLength);
      if (conn == null) {
          AppUtils.closeAll(new Closeable[] { cacheFile });
          return;
     }
    InputStream is = null;
    try
    {
      is = conn.getInputStream();
      // A server that ignores Range answers 200 with the whole file, so it is written from the
      // start.
      if ((downloadLength > 0L) && (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)) {
        cacheFile.seek(0L);
        downloadLength = 0L;
      }
    }
    catch (IOException e2)
    {
         // If the stream or status cannot be read, the file and connection are closed before the
         // error is reported.
         AppUtils.closeAll(new Closeable[] { cacheFile });
         conn.disconnect();
         ErrorCode error = ErrorCode.GET_NETSTREAM_ERROR;
         handleError(ErrorCode.GET_NETSTREAM_ERROR);
         return;
    }
    try
      {
          byte[] bytes = new byte[this.bufferSize];
          int read;
          do
          {
                if (!NetworkStateReceiver.isConnected()) {
                    this.bean.error = new Exception("无网络连接");
                    handleError(ErrorCode.NETWORK_UNAVAILABLE);
                    break;
                }
                // A task stopped for deletion stays deleted.
                if (this.stopped) {
                    if (this.bean.status != DownloadStatus.DELET)
                      notifyStateChanged(DownloadStatus.PAUSE);
                    break;
                }
                read = is.read(bytes, offset, this.bufferSize - offset);
                offset += (read == -1 ? 0 : read);
                // Write once the buffer is full or the stream has ended
                if ((offset >= this.bufferSize) || ((read == -1) && (offset > 0)))
                {
                    // Progress was made, so the consecutive retry limit starts over.
                    this.retryCount = 0;
                    cacheFile.write(bytes, 0, offset);
                    downloadLength += offset;
                    // Example with fileLength 100000 and a 65536-byte buffer: the first write
                    // reaches 65536 and posts progress 65. The stream then gives 34464 bytes and
                    // -1, and the final write reaches 100000 and leaves the loop for completion
                    // below.
                    if (downloadLength >= this.bean.fileLength)
                      break;
                    int downloadPos = (int)downloadLength;
                    // After pause(false) the bytes still go to disk, but progress is neither
                    // stored on the bean nor posted.
                    boolean isPaused = this.bean.status == DownloadStatus.PAUSE;
                    if (!isPaused)
                    {
                        this.bean.downLength = downloadPos;
                        if (this.bean.fileLength != 0L)
                        {
                          double percent = this.bean.downLength * 100.0D / this.bean.fileLength;
                          int p = (int)percent;
                          if (p > 100)
                            p = 100;
                          this.bean.progress = p;
                        }
                        this.snapshot.copyFrom(this.bean);
                        // The database is written only when the RateLimiter allows it under the
                        // 10-second window; the handler gets every update.
                        if ((RateLimiter.tryAcquire(progressReportKey, 10000L)) || (this.snapshot.progress == 100)) {
                          DbManager.getInstance().updateDownloadRecord(this.snapshot);
                        }
                        if (this.handler != null)
                        {
                          int ordinal = MessageType.PROGRESS_REPORT.ordinal();
                          this.handler.sendMessage(this.handler.obtainMessage(ordinal, 0, 0, this.snapshot));
                        }
                    }
                    offset = 0;
                }
            } while (read != -1);
            // A stream ending short of fileSize, with no pause or stop asked for, is an error.
            if (downloadLength >= this.bean.fileLength)
              notifyStateChanged(DownloadStatus.COMPELETED);
            else if (!this.stopped)
              handleError(ErrorCode.DOWNLOAD_IO_ERROR);
            // Whatever the outcome, the task counts as not running after the loop.
            this.stopped = true;
            return;
      }
      catch (IOException ioe)
      {
          // A read failure or timeout becomes DOWNLOAD_IO_ERROR and may retry inside handleError;
          // other exceptions become DOWNLOAD_WEB_ERROR.
          ErrorCode error = ErrorCode.DOWNLOAD_IO_ERROR;
          handleError(ErrorCode.DOWNLOAD_IO_ERROR);
      }
      catch (Exception e)
      {
          handleError(ErrorCode.DOWNLOAD_WEB_ERROR);
      }
    finally
    {
      // Stream, connection and file are closed after every outcome, including after an inline
      // retry returns.
      if (is != null)
        AppUtils.closeAll(new Closeable[] { is });

      if (conn != null)
        conn.disconnect();
      if (cacheFile != null)
        AppUtils.closeAll(new Closeable[] { cacheFile });
    }

  }
}
