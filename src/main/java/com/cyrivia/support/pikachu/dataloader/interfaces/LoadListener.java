package com.cyrivia.support.pikachu.dataloader.interfaces;

/**
 * Receives a task's data on the main thread.
 */
public interface LoadListener<T> {
    /**
     * Runs on the main thread, so it may update views directly.
     */
    void onDataArrived(T data);
}
