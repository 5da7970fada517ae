package com.melnodex.download;

import com.core.model.source.PlayableSource;
import com.melnodex.b.model.DownloadBean;

import java.util.HashSet;
import java.util.List;

/**
 * Lists and sets are raw types, so element types are not checked at compile time and callers must
 * cast what they read.
 */
public abstract interface TaskStore
{
  public abstract List queryByState(int paramInt);

  public abstract void clearAll();

  public abstract void save(PlayableSource paramPlayableSource, DownloadBean paramDownloadBean);

  public abstract void saveAll(PlayableSource paramPlayableSource, List paramPlayableLibBeans);

  public abstract boolean update(PlayableSource paramPlayableSource, DownloadBean paramDownloadBean, boolean paramBoolean);

  public abstract HashSet queryIds(int paramInt);

  public abstract List queryAll();

  public abstract DownloadBean findById(int paramInt);

  public abstract DownloadBean findByUrlId(int paramInt);

  public abstract void removeById(int paramInt);

  public abstract void markDeleted(int paramInt);

  public abstract void markCompleted(int paramInt);

  public abstract void markFailed(int paramInt);

  public abstract void markPaused(int paramInt);

  public abstract void markWaiting(int paramInt);
}
