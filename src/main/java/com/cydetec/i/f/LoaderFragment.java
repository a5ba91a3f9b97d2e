/*
 * A Fragment base whose resources, assets and layout inflater come from the subclass's
 * getPluginContext. When that returns null, it falls back to the fragment's own resources or to
 * the host activity's assets and inflater.
 */
package com.cydetec.i.f;

import android.app.Fragment;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

@SuppressWarnings("deprecation")
public abstract class LoaderFragment extends Fragment {

    public abstract Context getPluginContext();

    public Resources getPluginResources() {
        Context c = getPluginContext();
        return c != null ? c.getResources() : getResources();
    }

    public AssetManager getAssets() {
        Context c = getPluginContext();
        // The fallback needs the fragment to be attached, because getActivity returns null
        // otherwise.
        return c != null ? c.getAssets() : getActivity().getAssets();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        Context c = getPluginContext();
        // Inflating with the plugin context's inflater makes layouts resolve against that
        // context's resources.
        return c != null ? (LayoutInflater) getPluginContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) : getActivity()
                .getLayoutInflater();
    }

}
