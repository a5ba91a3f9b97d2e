/*
 * Same as the framework-Fragment variant, but built on the support-library Fragment. The plugin
 * context's resources, assets and inflater are used when getPluginContext is non-null, and the
 * fragment's or host activity's otherwise.
 */
package com.cydetec.i.f;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;

public abstract class LoaderFragmentSupport extends Fragment {

    public abstract Context getPluginContext();

    public Resources getPluginResources() {
        Context c = getPluginContext();
        return c != null ? c.getResources() : getResources();
    }

    public AssetManager getAssets() {
        Context c = getPluginContext();
        // The fallback needs the fragment to be attached, since getActivity is null otherwise.
        return c != null ? c.getAssets() : getActivity().getAssets();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        Context c = getPluginContext();
        // The plugin context's inflater lets layouts in onCreateView resolve against the plugin's
        // resources.
        return c != null ? (LayoutInflater) getPluginContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) : getActivity()
                .getLayoutInflater();
    }

}
