/*
 * Static front end over the DataLoaderManager singleton. Registering a LoadTask returns an integer
 * id, and listeners are attached or removed by that id, either tied to a LifecycleOwner or with no
 * owner. The id returned by load is the handle that listen, removeListener, exists and refresh all
 * take.
 */
package com.cyrivia.support.pikachu.dataloader;

import android.arch.lifecycle.LifecycleOwner;

import com.cyrivia.support.pikachu.dataloader.core.DataLoaderManager;
import com.cyrivia.support.pikachu.dataloader.interfaces.LoadListener;
import com.cyrivia.support.pikachu.dataloader.interfaces.LoadTask;

import java.util.concurrent.ExecutorService;

/**
 * 预加载器
 */
public final class PreLoader {


    /**
     * 数据加载
     * @param task                                  数据加载task
     * @param <T>                                   泛型
     * @return                                      任务id
     */
    public static <T> int load(LoadTask<T> task) {
        // Registers the task without any listener; pass the returned id to listen to receive its
        // data.
        return DataLoaderManager.get().addTask(task);
    }

    public static <T> int load(LoadTask<T> task, LoadListener<T> listener) {
        int taskId = DataLoaderManager.get().addTask(task);
        // Passes null as the owner, the same route that listen(taskId, listener) takes.
        DataLoaderManager.get().addListener(taskId, null, listener);
        return taskId;
    }

    public static <T> int load(LifecycleOwner owner, LoadTask<T> task, LoadListener<T> listener) {
        int taskId = DataLoaderManager.get().addTask(task);
        // The listener is bound to the owner's lifecycle rather than kept until removed.
        DataLoaderManager.get().addListener(taskId, owner, listener);
        return taskId;
    }

    public static <T> void listen(int taskId, LoadListener<T> listener) {
        DataLoaderManager.get().addListener(taskId, null, listener);
    }

    public static <T> void listen(int taskId, LifecycleOwner owner, LoadListener<T> listener) {
        DataLoaderManager.get().addListener(taskId, owner, listener);
    }

    public static <T> void removeListener(int taskId, LoadListener<T> listener) {
        DataLoaderManager.get().removeListener(taskId, listener);
    }

    public static boolean exists(int taskId) {
        return DataLoaderManager.get().exists(taskId);
    }

    public static void refresh(int taskId) {
        DataLoaderManager.get().refresh(taskId);
    }

    /**
     * 设置执行加载任务的Executor
     *
     * @see DataLoaderManager#setExecutor(ExecutorService)
     */
    public void setExecutor(ExecutorService executor) {
        // Unlike the rest of this class, this is an instance method, yet it still configures the
        // shared manager.
        DataLoaderManager.get().setExecutor(executor);
    }

}
