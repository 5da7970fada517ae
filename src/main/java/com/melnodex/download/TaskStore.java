package com.melnodex.download;

import com.player.core.source.PlayableSource;
import com.melnodex.b.model.DownloadBean;

import java.util.HashSet;
import java.util.List;

/**
 * Lists and sets are raw types, so element types are not checked at compile time and callers must
 * cast what they read.
 */
public abstract interface TaskStore
{
  public abstract List getTasksByBook(int paramInt);

  public abstract void load();

  public abstract void save(PlayableSource paramPlayableSource, DownloadBean paramDownloadBean);

  public abstract void saveAll(PlayableSource paramPlayableSource, List paramPlayableLibBeans);

  public abstract boolean update(PlayableSource paramPlayableSource, DownloadBean paramDownloadBean, boolean paramBoolean);

  public abstract HashSet getTaskIdsByBook(int paramInt);

  public abstract List getAll();

  public abstract DownloadBean findById(int paramInt);

  public abstract DownloadBean getTask(int paramInt);

  public abstract void removeTask(int paramInt);

  public abstract void removeBook(int paramInt);

  public abstract void pauseTask(int paramInt);

  public abstract void pauseBook(int paramInt);

  public abstract void startTask(int paramInt);

  public abstract void startBook(int paramInt);
}
