/*
 * Carries one call across processes with Android Binder: a class name plus a JSON string,
 * delivered to the `post` method of an implementation. `Stub` is the receiving side. Its
 * `onTransact` unpacks an incoming parcel and calls `post` on the subclass. `Proxy` is the sending
 * side; it writes the same fields into a parcel and calls `transact`. `asInterface` chooses
 * between them. Both sides must write and read the interface token and then the two strings in the
 * same order.
 */
package com.cydetec.svcmanager.ipceventbus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface IEventBusService extends IInterface {
    void post(String className, String jsonStr) throws RemoteException;

    public abstract class Stub extends Binder implements IEventBusService {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both sides send or check this token, and `enforceInterface` rejects a parcel whose token
         * differs.
         */
        private static final String DESCRIPTOR = "com.cydetec.svcmanager.ipceventbus.IEventBusService";
        /**
         * `Proxy.post` and `onTransact` must agree on this code, which equals
         * `IBinder.FIRST_CALL_TRANSACTION`.
         */
        static final int TRANSACTION_post = 1;

        public Stub() {
            // Registers this object so that `queryLocalInterface` finds it for callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IEventBusService asInterface(IBinder obj) {
            // When a Robust patch covers this method, its result is returned and the body is
            // skipped; every method here starts this way.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj},
                    null, changeQuickRedirect, true, 15857,
                    new Class[]{IBinder.class}, IEventBusService.class);
            if (proxy.isSupported) {
                return (IEventBusService) proxy.result;
            }
            if (obj == null) {
                return null;
            } else {
                // In the same process the local object is returned, so calls skip parceling;
                // otherwise a `Proxy` wraps the remote binder.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IEventBusService) ? (IEventBusService) iin : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)},
                    this, changeQuickRedirect, false, 15858,
                    new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            switch (code) {
                case TRANSACTION_post:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the fields in the order `Proxy.post` writes them: the class name
                    // first, then the JSON.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    this.post(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query with the token, without calling `post`.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEventBusService {
            private IBinder mRemote;
            public static ChangeQuickRedirect changeQuickRedirect;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void post(String className, String jsonStr) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{className, jsonStr}, this, changeQuickRedirect,
                        false, 15859, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
                    return;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(className);
                    _data.writeString(jsonStr);
                    // Flags 0 make a two-way call that blocks until the remote `onTransact`
                    // returns.
                    this.mRemote.transact(Stub.TRANSACTION_post, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    // The `finally` block recycles both parcels even when `transact` throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
