package com.cyrivia.support.pikachu.dataloader.core;

import android.arch.lifecycle.LifecycleOwner;

import com.cyrivia.support.pikachu.dataloader.interfaces.LoadListener;
import com.cyrivia.support.pikachu.dataloader.interfaces.LoadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs pre-load tasks on a pool and keeps each by id, so listeners added later still get its data.
 */
public class DataLoaderManager {
    private static final DataLoaderManager INSTANCE = new DataLoaderManager();
    /**
     * incrementAndGet starts ids at 1, so 0 is never a task id.
     */
    private final AtomicInteger mIds = new AtomicInteger();
    /**
     * This class never removes a task, so every id it has handed out stays valid. The concurrent
     * map allows lookups from any thread.
     */
    private final Map<Integer, DataLoadTask<?>> mTasks = new ConcurrentHashMap<>();
    private ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static DataLoaderManager get() {
        return INSTANCE;
    }

    public <T> int addTask(LoadTask<T> task) {
        int id = mIds.incrementAndGet();
        DataLoadTask<T> dataLoadTask = new DataLoadTask<>(task);
        // The task is stored before it starts, so its id resolves as soon as addTask returns.
        mTasks.put(id, dataLoadTask);
        mExecutor.execute(dataLoadTask);
        return id;
    }

    /**
     * With an owner the listener lives as long as that owner; without one until removeListener.
     */
    @SuppressWarnings("unchecked")
    public <T> void addListener(int taskId, LifecycleOwner owner, LoadListener<T> listener) {
        DataLoadTask<T> task = (DataLoadTask<T>) mTasks.get(taskId);
        // For an unknown id the listener is dropped without notice.
        if (task == null) {
            return;
        }
        if (owner != null) {
            task.addListener(owner, listener);
        } else {
            task.addListener(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void removeListener(int taskId, LoadListener<T> listener) {
        DataLoadTask<T> task = (DataLoadTask<T>) mTasks.get(taskId);
        if (task != null) {
            task.removeListener(listener);
        }
    }

    /**
     * True for every id addTask has returned, because tasks are never removed here.
     */
    public boolean exists(int taskId) {
        return mTasks.containsKey(taskId);
    }

    /**
     * Loads the task's data again; its listeners get the new data.
     */
    public void refresh(int taskId) {
        DataLoadTask<?> task = mTasks.get(taskId);
        if (task != null) {
            mExecutor.execute(task);
        }
    }

    /**
     * Only tasks added or refreshed after this call use the new executor.
     */
    public void setExecutor(ExecutorService executor) {
        mExecutor = executor;
    }
}
