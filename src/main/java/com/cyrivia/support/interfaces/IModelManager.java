package com.cyrivia.support.interfaces;

import java.util.List;

/**
 * An adapter's list of models.
 */
public interface IModelManager<T> {
    void initList(List<T> modelList);

    void addList(List<T> modelList);

    List<T> getList();

    void clearList();
}
