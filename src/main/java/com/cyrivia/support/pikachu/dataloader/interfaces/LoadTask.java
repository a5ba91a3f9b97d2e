package com.cyrivia.support.pikachu.dataloader.interfaces;

/**
 * Loads data on a worker thread.
 */
public interface LoadTask<T> {
    /**
     * Runs on a worker thread, so it must not touch views.
     */
    T loadData();
}
