/*
 * Storage for download records. Records can be queried by book, by chapter id or all at once, and
 * saved singly or in batches against a PlayableSource. Tasks can be deleted, paused or started one
 * by id or for a whole book. Lists and sets are raw types, so callers cast their elements.
 */
package com.melnodex.download;

import com.core.model.source.PlayableSource;
import com.melnodex.b.model.DownloadBean;

import java.util.HashSet;
import java.util.List;

public abstract interface TaskStore
{
  public abstract List queryByBook(int bookId);

  public abstract void clearAll();

  public abstract void save(PlayableSource book, DownloadBean bean);

  public abstract void saveAll(PlayableSource book, List beans);

  public abstract boolean update(PlayableSource book, DownloadBean bean, boolean updateNew);

  public abstract HashSet queryIds(int bookId);

  public abstract List queryAll();

  public abstract DownloadBean findById(int id);

  public abstract DownloadBean findAnyById(int id);

  public abstract void deleteTask(int id);

  public abstract void deleteBook(int bookId);

  public abstract void pauseTask(int id);

  public abstract void pauseBook(int bookId);

  public abstract void startTask(int id);

  public abstract void startBook(int bookId);
}
