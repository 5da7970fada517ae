/*
 * Keeps every download and playback-cache task in memory and decides which one runs. The first
 * getInstance call loads the tasks from the database. TaskStore calls change the shared static
 * maps, persist through DbManager and call activate, which records the id in activeIds and starts
 * the task. Task status callbacks return through onStatusChanged. There a finished, failed or
 * paused task frees its place, and onTaskDone picks the next waiting download when hasDownloading
 * finds none active. Listeners learn of changes through events posted to DispatchQueue under
 * OBSERVER_DOWNLOAD.
 */
package com.melnodex.download;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.core.model.source.PlayableSource;
import com.melnodex.async.DispatchQueue;
import com.melnodex.async.ThreadMode;
import com.melnodex.b.comparator.ItemComparator;
import com.melnodex.b.db.DbManager;
import com.melnodex.b.model.BookExtra;
import com.melnodex.b.model.DownloadBean;
import com.melnodex.common.FileUtils;
import com.melnodex.common.PrefHelper;
import com.melnodex.common.StoragePaths;
import com.melnodex.common.StringUtils;
import com.melnodex.listener.AppEventListener;
import com.melnodex.service.PlayerController;
import com.melnodex.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton download manager. Tasks live in static maps: tasksById is keyed by chapterId, and
 * tasksByBook is keyed by bookId. activeIds holds the ids of started tasks. Only one slot,
 * cacheTask, tracks the chapter being cached for playback.
 */
public final class DownloadAgentImpl implements TaskStore {
    /**
     * Set by the first getInstance call, which also loads the stored records into the maps and
     * registers observer.
     */
    private static DownloadAgentImpl instance;
    /**
     * Holds the ids passed to activate. onTaskDone, stopCache, deleteTask, deleteBook and
     * pauseBook remove ids, and failWaiting clears the set. hasDownloading reads it to decide
     * whether a new download may start.
     */
    static HashSet activeIds;
    /**
     * Each value is a List of DownloadTask. addTasks sorts the list with ItemComparator, and
     * insertTask places a new task by its bean's order value. removeTask drops the entry once its
     * list is empty.
     */
    private static SparseArray tasksByBook;
    /**
     * Tasks reach both maps through addTasks or insertTask, and removeTask and deleteBook remove
     * them from both.
     */
    static SparseArray tasksById;
    /**
     * save replaces this slot for each new cache request after stopCache releases the previous
     * one. onTaskDone releases it when the chapter it tracks ends.
     */
    TaskSlot cacheTask;
    /**
     * Given to every DownloadTask this class creates.
     */
    private Handler handler;
    /**
     * Set by failWaiting and read by NetworkListener, which passes it to retryFailed when the
     * state becomes enabled. It stays 0 until a failure is reported.
     */
    int failedBookId;
    /**
     * Registered with DispatchQueue under OBSERVER_APP, once, in getInstance.
     */
    private AppEventListener observer;

    static {
        // The maps are static and shared by the static helpers, so they exist before any instance
        // is built.
        activeIds = new HashSet();
        tasksById = new SparseArray();
        tasksByBook = new SparseArray();
    }

    /**
     * Private, so getInstance is the only way to build the agent. It starts with an empty cache
     * slot.
     */
    private DownloadAgentImpl() {
        this.cacheTask = new TaskSlot();
        this.failedBookId = 0;
        this.handler = new DownloadHandler(this);
        this.observer = new NetworkListener(this);
    }

    /**
     * Resolves the save folder for a category and creates it on disk. The base comes from the
     * save_dir preference, or from a storage path when that preference is empty. An empty dir uses
     * a fixed default folder name. Example: base /s and dir 'Jazz ' give /s/Jazz, while '../y'
     * resolves outside /s/, so the default folder is used instead.
     */
    private static String buildDirectory(String dir) {
        String base = PrefHelper.getString("save_dir");
        if (StringUtils.isEmpty(base)) {
            base = StoragePaths.getStoragePath(2);
        }
        String sub = dir;
        if (StringUtils.isEmpty(sub)) {
            sub = "综合";
        }
        // The trailing slash lets isInside compare against the base as a folder.
        String root = new StringBuilder(String.valueOf(base)).append("/").toString();
        File file = new File(new StringBuilder(root).append(sub.trim()).append("/").toString());
        // isInside compares canonical paths, so '..' segments or links that lead out of the base
        // send the file to the default folder.
        if (!isInside(new File(root), file)) {
            file = new File(new StringBuilder(root).append("综合").append("/").toString());
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns true only when file's canonical path starts with the base's canonical path plus a
     * separator. The base itself and siblings such as /a2 therefore fail for base /a, while /a/b
     * passes. Any IOException counts as outside.
     */
    private static boolean isInside(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // Requeues failed tasks, restarts the given book and resumes the cache task.
    static void retryFailed(DownloadAgentImpl agent, int bookId) {
        // The list only shows whether any task failed. When none did, nothing is restarted or
        // notified.
        List retry = new ArrayList();
        for (int index = 0; index < tasksById.size(); index++) {
            DownloadTask dp = (DownloadTask) tasksById.get(tasksById.keyAt(index));
            if (dp.getStatus() == DownloadStatus.FAILED) {
                dp.waitToStart(false);
                retry.add(dp.getBean());
            }
        }
        if (retry.size() != 0) {
            // bookId comes from failedBookId, and startAll does nothing for a book with no task
            // list.
            agent.startAll(bookId);
            // The cache slot is resumed separately because startAll only picks download-mode
            // tasks.
            if (agent.cacheTask != null && agent.cacheTask.hasTask()) {
                activate(agent.cacheTask.getTask());
            }
            // -1 tells listeners that the change spans more than one book.
            agent.notifyUpdate(-1);
        }
    }

    /**
     * Forwards to the instance's private notifyProgress.
     */
    static void dispatchProgress(DownloadAgentImpl agent, DownloadBean bean) {
        agent.notifyProgress(bean);
    }

    /**
     * statusIndex is a DownloadStatus ordinal, and values()[statusIndex] throws
     * ArrayIndexOutOfBoundsException when the index is out of range. COMPELETED, FAILED and PAUSE
     * end a run, so onTaskDone frees the slot before listeners hear the new state. Other statuses
     * only post the event.
     */
    static void onStatusChanged(DownloadAgentImpl agent, DownloadBean bean, int statusIndex) {
        DownloadStatus status = DownloadStatus.values()[statusIndex];
        Logger.debug("DownloadAgentImpl", new StringBuilder(String.valueOf(bean.name)).append(":  ").append(status).toString());
        switch (status) {
            case COMPELETED:
            case FAILED:
            case PAUSE:
                agent.onTaskDone(bean);
                break;
            default:
                break;
        }
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_DOWNLOAD, new StateChangedEvent(agent, bean, status));
    }

    /**
     * The id is added before start so that hasDownloading already counts the task. A null task is
     * ignored.
     */
    private static void activate(DownloadTask bean) {
        if (bean != null && activeIds != null) {
            activeIds.add(Integer.valueOf(bean.getId()));
            bean.start();
        }
    }

    /**
     * Handles one book per call. The first record's bookId is taken as the group, and records of
     * other books go to a recursive call. Example: books 5, 7, 5 give this call both 5s and the
     * recursion the 7. New tasks are merged with the book's existing list and re-sorted.
     */
    private void addTasks(List list) {
        if (list != null) {
            int bookId = 0;
            List otherTask = new ArrayList();
            List listTasks = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                DownloadBean task = (DownloadBean) it.next();
                if (bookId == 0) {
                    bookId = task.bookId;
                }
                if (bookId != task.bookId) {
                    otherTask.add(task);
                } else {
                    DownloadTask dp = new DownloadTask(task, this.handler);
                    tasksById.put(task.chapterId, dp);
                    listTasks.add(dp);
                }
            }
            if (otherTask.size() != 0) {
                addTasks(otherTask);
            }
            if (listTasks.size() != 0) {
                List records = (List) tasksByBook.get(bookId);
                if (records != null) {
                    listTasks.addAll(records);
                }
                // insertTask later places new tasks by scanning this list for a higher order
                // value.
                Collections.sort(listTasks, ItemComparator.getInstance());
                tasksByBook.put(bookId, listTasks);
            }
        }
    }

    /**
     * A completed record whose files exist at neither filePath nor downloadPath is reset to paused at
     * zero and persisted. The same applies to a partial record whose filePath is gone. The same
     * object is returned, and null is returned as null.
     */
    private DownloadBean checkTask(DownloadBean status) {
        if (status == null) {
            return null;
        }
        // A completed file may sit at either path, because switchToCache moves a finished cache
        // file from filePath to downloadPath.
        if (status.status == DownloadStatus.COMPELETED) {
            if (!FileUtils.exists(status.filePath) && !FileUtils.exists(status.downloadPath)) {
                resetTask(status);
            }
        } else if (status.downLength != 0 && !FileUtils.exists(status.filePath)) {
            resetTask(status);
        }
        return status;
    }

    /**
     * Marks every WAITING task failed and clears activeIds, so hasDownloading reports false
     * afterwards. Running tasks are not told anything here. failedBookId is kept for retryFailed.
     */
    static void failWaiting(DownloadAgentImpl agent, int failedBookId) {
        agent.failedBookId = failedBookId;
        for (int index = 0; index < tasksById.size(); index++) {
            DownloadTask task = (DownloadTask) tasksById.get(tasksById.keyAt(index));
            if (task.getStatus() == DownloadStatus.WAITING) {
                task.markFailed();
            }
        }
        activeIds.clear();
        agent.notifyUpdate(-1);
    }

    /**
     * Posts the total length, once it is known, to OBSERVER_DOWNLOAD listeners inside a
     * FileLengthEvent.
     */
    static void postFileLength(DownloadAgentImpl agent, DownloadBean bean, int fileLength) {
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_DOWNLOAD, new FileLengthEvent(agent, bean, fileLength));
    }

    /**
     * Puts the task after every task whose order value is equal or lower, so equal orders keep
     * arrival order. Example: orders [1,3,3,7] with a new order of 3 stop the scan at index 3 (the
     * 7), giving [1,3,3,3,7]. A book without a list gets a new one-element list.
     */
    private static void insertTask(DownloadTask task) {
        if (task != null) {
            int taskId = task.getId();
            tasksById.put(taskId, task);
            int bookId = task.getBookId();
            List bookTasks = (List) tasksByBook.get(bookId);
            if (bookTasks != null) {
                int index;
                int order = task.getBean().order;
                int i = 0;
                while (i < bookTasks.size()) {
                    if (order < ((DownloadTask) bookTasks.get(i)).getBean().order) {
                        break;
                    }
                    i++;
                }
                index = i;
                if (index == bookTasks.size()) {
                    bookTasks.add(task);
                    return;
                } else {
                    bookTasks.add(index, task);
                    return;
                }
            }
            List newTasks = new ArrayList();
            newTasks.add(task);
            tasksByBook.put(bookId, newTasks);
        }
    }

    /**
     * Later calls return the same object without touching the database.
     */
    public static DownloadAgentImpl getInstance() {
        if (instance == null) {
            instance = new DownloadAgentImpl();
            List records = DbManager.getInstance().getDownloads();
            if (records != null) {
                for (DownloadBean bean : (List<DownloadBean>) records) {
                    // No task runs right after loading, so unfinished download-mode records are
                    // shown as paused.
                    if (bean.taskType.matches(StorageMode.DOWNLOAD) && bean.status != DownloadStatus.COMPELETED) {
                        bean.status = DownloadStatus.PAUSE;
                    }
                    if (bean.fileLength != 0) {
                        // Computed in double so that downLength*100 cannot overflow. Example: 512
                        // of 2048 bytes gives 25. Values over 100 are clamped, and a fileLength of
                        // 0 leaves the stored progress as it is.
                        int progress = (int) ((((double) bean.downLength) * 100.0d) / ((double) bean.fileLength));
                        if (progress > 100) {
                            progress = 100;
                        }
                        bean.progress = progress;
                    }
                }
                instance.addTasks(records);
            }
            DispatchQueue.getInstance();
            DispatchQueue.register(ThreadMode.OBSERVER_APP, instance.observer);
        }
        return instance;
    }

    /**
     * Writes the reset back through DbManager so it outlasts a restart.
     */
    private static void resetTask(DownloadBean status) {
        status.status = DownloadStatus.PAUSE;
        status.downLength = 0;
        status.progress = 0;
        DbManager.getInstance().updateDownloadRecord(status);
    }

    /**
     * Drops the book's entry once its list is empty, so callers get null rather than an empty
     * list. activeIds is left to the caller.
     */
    private static void removeTask(DownloadTask task) {
        if (task != null) {
            tasksById.remove(task.getId());
            int bookId = task.getBookId();
            if (-1 != tasksByBook.indexOfKey(bookId)) {
                List ignore = (List) tasksByBook.get(bookId);
                ignore.remove(task);
                if (ignore.size() == 0) {
                    tasksByBook.remove(bookId);
                }
            }
        }
    }

    /**
     * The cache slot is released only when this chapter matches cacheTask.getTaskId(). When no
     * download is active afterwards, a waiting task of the same book is preferred over other
     * books.
     */
    private void onTaskDone(DownloadBean bean) {
        // The chapter must match the slot, so a callback from an older cache request does not free
        // a newer one.
        boolean cacheDone = bean.taskType.matches(StorageMode.CACHE) && bean.chapterId == this.cacheTask.getTaskId();
        if (cacheDone) {
            Logger.debug("DownloadAgentImpl", "CACHE RELEASE");
            this.cacheTask.release();
        }
        activeIds.remove(Integer.valueOf(bean.chapterId));
        // A new download starts only when a download-mode task ended and no other download is
        // still active. The same book is tried first.
        if (bean.taskType.matches(StorageMode.DOWNLOAD) && !hasDownloading()) {
            Logger.debug("DownloadAgentImpl", "start next task");
            DownloadTask task = findWaitingTask(bean.bookId);
            if (task != null) {
                activate(task);
            } else {
                startNextWaiting();
            }
        }
    }

    /**
     * Counts only ids whose task exists and whose bean matches DOWNLOAD mode, so cache-only tasks
     * don't block downloads. An empty set gives false.
     */
    private static boolean hasDownloading() {
        for (Integer chapterId : (HashSet<Integer>) activeIds) {
            DownloadTask bean = (DownloadTask) tasksById.get(chapterId.intValue());
            if (bean != null) {
                DownloadBean download = bean.getBean();
                if (download != null && download.taskType.matches(StorageMode.DOWNLOAD)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks books in the order queryAll returns them and activates the first waiting download it
     * finds. It does nothing while a download is active or when queryAll gives null or no books.
     */
    private void startNextWaiting() {
        if (!hasDownloading()) {
            List dirs = queryAll();
            if (dirs != null && dirs.size() != 0) {
                Iterator it = dirs.iterator();
                while (it.hasNext()) {
                    DownloadTask task = findWaitingTask(((BookExtra) it.next()).bookId);
                    if (task != null) {
                        activate(task);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Delivered to listeners through onProgress, which receives the bean's progress.
     */
    private void notifyProgress(DownloadBean status) {
        Logger.debug("下载", new StringBuilder(String.valueOf(status.name)).append(" 下载进度:  ").append(status.progress).toString());
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_DOWNLOAD, new TaskProgressEvent(this, status));
    }

    /**
     * Only the slot and the active id are cleared. The task itself gets no pause or stop call
     * here.
     */
    private void stopCache() {
        if (this.cacheTask != null && this.cacheTask.hasTask()) {
            Logger.debug("DownloadAgentImpl", "暂停正在缓存：");
            activeIds.remove(Integer.valueOf(this.cacheTask.getTaskId()));
            this.cacheTask.release();
        }
    }

    /**
     * Only Cache records change. They become CAndD with a local path in downloadPath, and true tells
     * the caller to persist them.
     */
    private boolean switchToCache(DownloadBean bean) {
        if (bean.taskType != TaskType.Cache) {
            return false;
        }
        bean.taskType = TaskType.CAndD;
        bean.downloadPath = getLocalPath(bean);
        // The file now being played is copied, so it stays at filePath. Any other finished file is
        // moved.
        if (bean.status == DownloadStatus.COMPELETED) {
            if (PlayerController.getInstance().isCurrentTrack(bean.chapterId)) {
                FileUtils.copyFile(bean.filePath, bean.downloadPath);
            } else {
                FileUtils.renameFile(bean.filePath, bean.downloadPath);
            }
        } else if (bean.status != DownloadStatus.DOWNLODING) {
            bean.status = DownloadStatus.WAITING;
        }
        return true;
    }

    /**
     * Appends userId and '.mp3.dat' to the storage path exactly as given, with no separator added.
     * Example: D/ and 42 give D/42.mp3.dat.
     */
    public static String getDatFileName(int userId) {
        String sDir = StoragePaths.getStoragePath(7);
        StringBuilder sb = new StringBuilder(sDir);
        sb.append(userId).append(".mp3.dat");
        return sb.toString();
    }

    /**
     * When no download is active, the first unfinished download-mode task in list order is
     * activated. Every other unfinished one is set waiting, and if a download is already running
     * all of them are. Completed and cache-only tasks are skipped.
     */
    final void startAll(int bookId) {
        List tasks = (List) tasksByBook.get(bookId);
        if (tasks != null) {
            boolean active = hasDownloading();
            Logger.debug("DownloadAgentImpl", "StartALlTASK::" + active);
            DownloadTask activeTask = null;
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTask bean = (DownloadTask) it.next();
                if (bean.getStatus() != DownloadStatus.COMPELETED && bean.getBean().taskType.matches(StorageMode.DOWNLOAD)) {
                    if (active) {
                        bean.waitToStart(false);
                    } else {
                        active = true;
                        activeTask = bean;
                    }
                }
            }
            if (activeTask != null) {
                activate(activeTask);
            }
        }
    }

    /**
     * Returns the first WAITING download-mode task in list order, or null for an unknown book or
     * when none is waiting.
     */
    private static DownloadTask findWaitingTask(int bookId) {
        List records = (List) tasksByBook.get(bookId);
        if (records != null) {
            for (DownloadTask bean : (List<DownloadTask>) records) {
                DownloadBean status = bean.getBean();
                if (status != null && bean.getStatus() == DownloadStatus.WAITING && status.taskType.matches(StorageMode.DOWNLOAD)) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Bulk changes pass -1 to say that more than one book changed.
     */
    final void notifyUpdate(int bookId) {
        Logger.debug("下载", "更新全书：" + bookId);
        DispatchQueue.getInstance().post(ThreadMode.OBSERVER_DOWNLOAD, new UpdateEvent(this, bookId));
    }

    /**
     * A path already stored in downloadPath is returned unchanged. Slashes in the name are replaced so
     * the name cannot add path segments, and a null name gives "null.mp3".
     */
    public final String getLocalPath(DownloadBean status) {
        if (status == null) {
            return null;
        }
        String localPath = status.downloadPath;
        if (!StringUtils.isEmpty(localPath)) {
            return localPath;
        }
        String title = String.valueOf(status.name).replace('/', '_').replace('\\', '_');
        // Example: name 'A/B' gives A_B.mp3.
        String filename = String.format("%s.mp3", new Object[]{title});
        // buildDirectory creates the folder now, even though no file is written here.
        String saveDir = DownloadAgentImpl.buildDirectory(status.directory);
        File dir = new File(saveDir);
        return new File(dir, filename).getAbsolutePath();
    }

    @Override
    public final List queryByBook(int bookId) {
        List records = (List) tasksByBook.get(bookId);
        if (records == null) {
            return null;
        }
        List result = new ArrayList();
        Iterator it = records.iterator();
        while (it.hasNext()) {
            DownloadBean record = ((DownloadTask) it.next()).getBean();
            if (!(record == null || !record.taskType.matches(StorageMode.DOWNLOAD))) {
                result.add(checkTask(record));
            }
        }
        return result;
    }

    @Override
    public final void clearAll() {
        List ignore = new ArrayList();
        for (Integer taskId : (HashSet<Integer>) activeIds) {
            DownloadBean status;
            DownloadTask activate = (DownloadTask) tasksById.get(taskId.intValue());
            if (activate != null) {
                status = activate.getBean();
                if (status != null && status.status == DownloadStatus.DOWNLODING) {
                    ignore.add(status);
                }
            }
        }
        DbManager.getInstance().updateDownloads(ignore);
        if (this.cacheTask != null) {
            this.cacheTask.release();
        }
    }

    @Override
    public final void save(PlayableSource book, DownloadBean source) {
        DownloadTask task;
        DownloadBean dbTask;
        while (true) {
            Logger.debug("DownloadAgentImpl", "缓存：" + source.name);
            if (activeIds.contains(Integer.valueOf(source.chapterId))) {
                return;
            }
            task = (DownloadTask) tasksById.get(source.chapterId);
            if (task == null) {
                source.taskType = TaskType.Cache;
                source.status = DownloadStatus.WAITING;
                DbManager.getInstance().insertDownloadIfAbsent(book, source);
                task = new DownloadTask(source, this.handler);
                insertTask(task);
                // The previous cache is released first so the slot tracks only this chapter.
                stopCache();
                this.cacheTask = new TaskSlot(task, DownloadStatus.PAUSE);
                activate(task);
                return;
            }
            dbTask = task.getBean();
            if (dbTask != null) {
                break;
            }
            // A task without a record is dropped and the lookup is retried.
            removeTask(task);
        }
        if (dbTask.taskType.matches(StorageMode.CACHE) && task.isRunning()) {
            Logger.debug("DownloadAgentImpl", "已经开始缓冲，不用重复开启");
        } else if (task.getStatus() == DownloadStatus.COMPELETED && FileUtils.exists(dbTask.downloadPath)) {
            Logger.debug("DownloadAgentImpl", "已经缓冲完成，不用重复缓冲");
            // Listeners still get a progress event so the completed state shows.
            notifyProgress(dbTask);
        } else {
            if (dbTask.taskType == TaskType.Download) {
                dbTask.taskType = TaskType.CAndD;
                DbManager.getInstance().updateDownloadRecord(dbTask);
            }
            stopCache();
            this.cacheTask = new TaskSlot(task, task.getStatus());
            activate(task);
        }
    }

    @Override
    public final void saveAll(PlayableSource source, List beans) {
        List waitAdd = new ArrayList();
        List waitUpdate = new ArrayList();
        Iterator it = beans.iterator();
        while (it.hasNext()) {
            DownloadBean task = (DownloadBean) it.next();
            DownloadTask dp = (DownloadTask) tasksById.get(task.chapterId);
            if (dp == null) {
                task.taskType = TaskType.Download;
                task.status = DownloadStatus.WAITING;
                task.downloadPath = getLocalPath(task);
                waitAdd.add(task);
                continue;
            }
            DownloadBean record = dp.getBean();
            if (switchToCache(record)) {
                waitUpdate.add(record);
            }
        }
        addTasks(waitAdd);
        DbManager.getInstance().insertDownloads(source, waitAdd);
        DbManager.getInstance().updateDownloads(waitUpdate);
        startNextWaiting();
    }

    @Override
    public final boolean update(PlayableSource source, DownloadBean task, boolean updateNew) {
        if (activeIds.contains(Integer.valueOf(task.chapterId))) {
            DownloadBean dbTask = ((DownloadTask) tasksById.get(task.chapterId)).getBean();
            if (dbTask.taskType == TaskType.Cache && dbTask.chapterId == task.chapterId) {
                dbTask.taskType = TaskType.CAndD;
                DbManager.getInstance().updateDownloadRecord(dbTask);
            }
        } else {
            DownloadTask dp = (DownloadTask) tasksById.get(task.chapterId);
            if (dp == null) {
                task.taskType = TaskType.Download;
                task.status = DownloadStatus.WAITING;
                DbManager.getInstance().insertDownloadIfAbsent(source, task);
                insertTask(new DownloadTask(task, this.handler));
            } else {
                DownloadBean record = dp.getBean();
                if (switchToCache(record)) {
                    DbManager.getInstance().updateDownloadRecord(record);
                }
            }
            startNextWaiting();
        }
        return true;
    }

    @Override
    public final HashSet queryIds(int bookId) {
        HashSet ids = new HashSet();
        List records = (List) tasksByBook.get(bookId);
        if (records == null) {
            return ids;
        }
        for (DownloadTask task : (List<DownloadTask>) records) {
            DownloadBean status = task.getBean();
            if (status != null && status.taskType.matches(StorageMode.DOWNLOAD)) {
                ids.add(Integer.valueOf(status.chapterId));
            }
        }
        return ids;
    }

    @Override
    public final List queryAll() {
        List result = DbManager.getInstance().getDirs();
        if (result == null) {
            return null;
        }
        SparseIntArray counts = new SparseIntArray();
        SparseIntArray completes = new SparseIntArray();
        for (int index = 0; index < tasksById.size(); index++) {
            DownloadTask task = (DownloadTask) tasksById.get(tasksById.keyAt(index));
            if (task != null) {
                DownloadBean status = task.getBean();
                if (status.taskType.matches(StorageMode.DOWNLOAD)) {
                    counts.put(status.bookId, counts.get(status.bookId, 0) + 1);
                    if (status.status == DownloadStatus.COMPELETED) {
                        completes.put(status.bookId, completes.get(status.bookId, 0) + 1);
                    }
                }
            }
        }
        int i = 0;
        // i advances only when an entry is kept, because remove shifts the next entry into
        // position i.
        while (i < result.size()) {
            int count = counts.get(((BookExtra) result.get(i)).bookId, 0);
            if (count > 0) {
                ((BookExtra) result.get(i)).taskCount = count;
                ((BookExtra) result.get(i)).completedCount = completes.get(((BookExtra) result.get(i)).bookId, 0);
                i++;
            } else {
                result.remove(i);
            }
        }
        return result;
    }

    @Override
    public final DownloadBean findById(int id) {
        DownloadTask task = (DownloadTask) tasksById.get(id);
        if (task == null) {
            return null;
        }
        DownloadBean status = task.getBean();
        // Cache-only tasks come back as null here, while findAnyById returns them.
        return !status.taskType.matches(StorageMode.DOWNLOAD) ? null : checkTask(status);
    }

    @Override
    public final DownloadBean findAnyById(int id) {
        DownloadTask bean = (DownloadTask) tasksById.get(id);
        if (bean == null) {
            return null;
        }
        return checkTask(bean.getBean());
    }

    @Override
    public final void deleteTask(int id) {
        DownloadTask bean = (DownloadTask) tasksById.get(id);
        if (bean != null) {
            bean.stop();
            if (PrefHelper.getBoolean("sp_del_download_with_file", true)) {
                DownloadBean record = bean.getBean();
                if (record != null) {
                    FileUtils.deleteRecursively(record.filePath);
                    FileUtils.deleteRecursively(record.downloadPath);
                    FileUtils.deleteIfEmpty(DownloadAgentImpl.buildDirectory(record.directory));
                }
            }
            DbManager.getInstance().deleteChapter(id);
            removeTask(bean);
            activeIds.remove(Integer.valueOf(id));
        }
    }

    @Override
    public final void pauseTask(int id) {
        // Completed and already paused tasks are ignored. onTaskDone runs directly so the slot is
        // freed and the next waiting download can start.
        DownloadTask activateTask = (DownloadTask) tasksById.get(id);
        if (activateTask != null && activateTask.getStatus() != DownloadStatus.COMPELETED && activateTask.getStatus() != DownloadStatus.PAUSE) {
            activateTask.pause(false);
            onTaskDone(activateTask.getBean());
        }
    }

    @Override
    public final void startTask(int id) {
        // Running and completed tasks are ignored. The task is queued with waitToStart(true) while
        // another download is active, and started now otherwise.
        DownloadTask activateTask = (DownloadTask) tasksById.get(id);
        if (activateTask != null && activateTask.getStatus() != DownloadStatus.DOWNLODING && activateTask.getStatus() != DownloadStatus.COMPELETED) {
            if (hasDownloading()) {
                activateTask.waitToStart(true);
            } else {
                activate(activateTask);
            }
        }
    }

    @Override
    public final void startBook(int id) {
        // notifyUpdate follows so listeners refresh that book.
        startAll(id);
        notifyUpdate(id);
    }

    @Override
    public final void pauseBook(int bookId) {
        // Pauses each unfinished download-mode task of the book and drops its active id.
        // startNextWaiting can then move on to another book's waiting task.
        List tasks = (List) tasksByBook.get(bookId);
        if (tasks != null) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTask task = (DownloadTask) it.next();
                if (task.getStatus() != DownloadStatus.COMPELETED && task.getBean().taskType.matches(StorageMode.DOWNLOAD)) {
                    task.pause(false);
                    activeIds.remove(Integer.valueOf(task.getId()));
                }
            }
            notifyUpdate(bookId);
            startNextWaiting();
        }
    }

    @Override
    public final void deleteBook(int bookId) {
        // Deletes the book's database rows first, then stops running tasks and clears each one
        // from activeIds and tasksById. With the delete-files preference on, files are removed and
        // one folder is deleted recursively at the end. path stays null otherwise.
        List bookTasks = (List) tasksByBook.get(bookId);
        if (bookTasks != null) {
            DbManager.getInstance().deleteBookDownloads(bookId);
            String path = null;
            boolean f = true;
            Iterator it = bookTasks.iterator();
            while (it.hasNext()) {
                DownloadTask bean = (DownloadTask) it.next();
                int taskId = bean.getId();
                if (bean.isRunning()) {
                    bean.stop();
                }
                if (PrefHelper.getBoolean("sp_del_download_with_file", true)) {
                    DownloadBean record = bean.getBean();
                    // f stays true until a folder is picked, so only the first record with a
                    // non-empty directory decides path.
                    if (!(!f || record == null || StringUtils.isEmpty(record.directory))) {
                        path = DownloadAgentImpl.buildDirectory(record.directory);
                        f = false;
                    }
                    if (record != null) {
                        FileUtils.deleteRecursively(record.filePath);
                        FileUtils.deleteRecursively(record.downloadPath);
                    }
                }
                activeIds.remove(Integer.valueOf(taskId));
                tasksById.remove(taskId);
            }
            // The whole list is dropped at once, without going through removeTask.
            tasksByBook.remove(bookId);
            FileUtils.deleteRecursively(path);
            startNextWaiting();
        }
    }
}
