/*
 * Makes a MutableLiveData whose observers start level with the current data. After each observe
 * registration, reflection copies LiveData's private version counter into the new observer's
 * wrapper. LiveData delivers only when a wrapper's last version is below its own, so it treats the
 * value already held as seen. Reflection failures are logged and leave the plain LiveData
 * behaviour in place.
 */
package android.arch.lifecycle;


import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.internal.Clog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 新注册的观察者不会收到注册前已发送的值。
 */
public class ExternalLiveData<T> extends MutableLiveData<T> {
    /**
     * Matches the value LiveData's version counter holds before the first setValue.
     */
    public static final int START_VERSION = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        if(PatchProxy.proxy(new Object[]{owner, observer}, this, changeQuickRedirect, false, 15977, new Class[]{LifecycleOwner.class, Observer.class}, Void.TYPE).isSupported){
            return;
        }
        // Must run before hook, which looks the wrapper up in mObservers; if the owner is already
        // active, this call can already deliver the current value.
        super.observe(owner, observer);
        try {
            hook(observer);
        } catch (Exception e) {
            Clog.e(e.toString());
        }
    }

    private void hook(Observer<T> observer) throws Exception {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 15978, new Class[]{Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        //get wrapper's version
        Field mObservers = LiveData.class.getDeclaredField("mObservers");
        mObservers.setAccessible(true);
        Object observersObj = mObservers.get(this);
        Class<?> classOfObservers = observersObj.getClass();
        // The observer map's get returns the map entry, not the wrapper, hence the unwrapping
        // below.
        Method get = classOfObservers.getDeclaredMethod("get", Object.class);
        get.setAccessible(true);
        Object wrapperEntry = get.invoke(observersObj, observer);
        Object wrapper = null;
        if (wrapperEntry instanceof Map.Entry) {
            wrapper = ((Map.Entry) wrapperEntry).getValue();
        }
        // Reached when no wrapper was stored, e.g. when observe ignored an owner that was already
        // destroyed.
        if (wrapper == null)
            throw new NullPointerException("Wrapper can not be bull!");
        Class<?> wrapperClass = wrapper.getClass();
        // mLastVersion is declared on the wrapper's parent class, so the field is looked up there,
        // not on the runtime class.
        Class<?> superclass = wrapperClass.getSuperclass();
        Field mLastVersion=superclass.getDeclaredField("mLastVersion");
        mLastVersion.setAccessible(true);

        //get livedata's version
        Field mVersion = LiveData.class.getDeclaredField("mVersion");
        mVersion.setAccessible(true);
        final Object version=mVersion.get(this);
        //set wrapper's version
        mLastVersion.set(wrapper,version);
    }

    /**
     * LiveData's version counter, which is package-private there, for callers in other packages.
     */
    @Override
    public int getVersion() {
        return super.getVersion();
    }

    public Lifecycle.State observerActiveLevel() {
        return Lifecycle.State.CREATED;
    }
}
