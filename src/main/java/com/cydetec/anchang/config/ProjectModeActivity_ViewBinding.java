/*
 * Binds the views of ProjectModeActivity with ButterKnife. The constructor copies two views into
 * the activity's fields and gives nine other views a click listener, and each listener calls one
 * activity method. Those nine views are also kept in this object's fields so that unbind can later
 * detach their listeners and drop every reference. Every method here first asks Robust's
 * PatchProxy whether a loaded patch takes over the call, and doClick does the same, returning
 * early if so. The constructor must run first, and unbind can succeed only once.
 */
package com.cydetec.anchang.config;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetec.anchang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProjectModeActivity_ViewBinding implements Unbinder {
    /**
     * Robust's patch slot for this class, which PatchProxy consults on each call. When it supports
     * the call, the patched code runs instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the constructor and cleared by unbind. A null value marks the bindings as released,
     * which is how a second unbind is detected.
     */
    private ProjectModeActivity target;
    /**
     * This field and the eight below hold the clicked views only so that unbind can remove their
     * listeners.
     */
    private View envCusView;
    private View betaaView;
    private View betabView;
    private View betacView;
    private View betadView;
    private View betaPreviewView;
    private View betaReleaseView;
    private View packageConfigView;
    private View onCrashView;

    /**
     * Uses the window's decor view as the search root, so the activity must already have its
     * content view set, or the required lookups below throw.
     */
    public ProjectModeActivity_ViewBinding(ProjectModeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProjectModeActivity_ViewBinding(final ProjectModeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error message.
        target.vAddrCurrent = Utils.findRequiredViewAsType(source, R.id.env_current, "field 'vAddrCurrent'", TextView.class);
        target.env_mock = Utils.findRequiredViewAsType(source, R.id.env_mock, "field 'env_mock'", SwitchCompat.class);

        View view;
        // Each listener is a DebouncingOnClickListener, so a second tap that arrives before the
        // listener has reset after the first is ignored, and a burst of taps calls the target
        // method once.
        view = Utils.findRequiredView(source, R.id.env_cus, "method 'changeEnv2Cus'");
        envCusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Each anonymous listener has its own patch slot, so one handler can be patched
            // without touching the others.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // The arguments are the clicked view, the receiver, the slot, false for an
                // instance method, a number different for each patched method in this document,
                // and the parameter and return types.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5388,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnv2Cus();
            }
        });
        // The view ids and method names do not line up by name: tv_betaa calls changeEnv2Dev,
        // tv_betab calls changeEnv2Pre, tv_betac calls changeEnv3Test and tv_betad calls
        // changeEnv5Test. Check this mapping here when the layout changes.
        view = Utils.findRequiredView(source, R.id.tv_betaa, "method 'changeEnv2Dev'");
        betaaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5389,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnv2Dev();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_betab, "method 'changeEnv2Pre'");
        betabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5390,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnv2Pre();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_betac, "method 'changeEnv3Test'");
        betacView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5391,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnv3Test();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_betad, "method 'changeEnv5Test'");
        betadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5392,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnv5Test();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_beta_preview, "method 'changeEnvPreview'");
        betaPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5393,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnvPreview();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_beta_release, "method 'changeEnvRelease'");
        betaReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5394,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.changeEnvRelease();
            }
        });
        // The last two bindings are buttons, and they use the same lookup-and-forward pattern as
        // the environment entries above.
        view = Utils.findRequiredView(source, R.id.btn_package_config, "method 'onPackageConfig'");
        packageConfigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5395,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onPackageConfig();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_on_crash, "method 'onCrash'");
        onCrashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5396,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                target.onCrash();
            }
        });
    }

    /**
     * Releases everything the constructor bound. The patch check runs before the state check.
     */
    @Override
    public void unbind() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5387, new Class[0], void.class).isSupported) {
            return;
        }
        ProjectModeActivity target = this.target;
        // A second call finds target already null and fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the view fields are nulled. If any step below threw, a
        // retry would still hit the already-cleared state above.
        this.target = null;

        // The activity keeps no references to its views after unbinding.
        target.vAddrCurrent = null;
        target.env_mock = null;

        // Each listener captures the activity. Setting it to null breaks that link before the view
        // reference is dropped.
        envCusView.setOnClickListener(null);
        envCusView = null;
        betaaView.setOnClickListener(null);
        betaaView = null;
        betabView.setOnClickListener(null);
        betabView = null;
        betacView.setOnClickListener(null);
        betacView = null;
        betadView.setOnClickListener(null);
        betadView = null;
        betaPreviewView.setOnClickListener(null);
        betaPreviewView = null;
        betaReleaseView.setOnClickListener(null);
        betaReleaseView = null;
        packageConfigView.setOnClickListener(null);
        packageConfigView = null;
        onCrashView.setOnClickListener(null);
        onCrashView = null;
    }
}
