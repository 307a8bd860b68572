/*
 * Defines the binder contract for calling into plugins from another process. Callers get an
 * IPluginInvoker from asInterface: in the same process this is the local Stub; otherwise it is a
 * Proxy that packs each call's arguments into a Parcel and sends them under a transaction code (1
 * invokeWithCallbacks, 2 invoke, 3 invokeWithListener, 4 getState, 5 release, 6 notifyInvoke, 7
 * loadPlugin). Stub.onTransact reads the same fields in the same order and calls the concrete
 * implementation. Object arrays cross the boundary only after ProcessCallback serializes them, and
 * callbacks and listeners travel as binders.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨进程调用插件的Binder接口
 */
public interface IPluginInvoker extends IInterface {
    /**
     * Server side. A concrete subclass supplies the seven interface methods, and this class
     * unpacks incoming transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements IPluginInvoker {

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it when caller and callee share a process.
            attachInterface(this, "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
        }

        /**
         * Client side, used when the binder lives in another process. Every method obtains two
         * Parcels, writes the interface token first, transacts with flags 0 so the call waits for
         * the reply, rethrows any exception the remote wrote, and recycles both Parcels in
         * finally.
         */
        private static class Proxy implements IPluginInvoker {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Sent as code 2. The remote int result follows the exception slot in the reply.
             */
            public int invoke(String packageName, int hashKey,
                    Object[] extraParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    data.writeString(packageName);
                    data.writeInt(hashKey);
                    // Written after hashKey so the order matches what case 2 of onTransact reads.
                    writeObjectArray(extraParams, data);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4, which carries nothing besides the interface token.
             */
            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1. The field order must match case 1 of onTransact exactly: four strings, cache
             * as 1 or 0, the callback binder, the listener list, the context callback binder,
             * hashKey, then the extra params.
             */
            public int invokeWithCallbacks(String packageName, String className,
                    String methodName, String targetPackage, boolean cache,
                    InvokeResultCallback callback,
                    List<IInvokeListener> listenerList,
                    ILoadContextCallback ctxCallback,
                    int hashKey, Object[] extraParams) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    data.writeString(packageName);
                    data.writeString(className);
                    data.writeString(methodName);
                    data.writeString(targetPackage);
                    data.writeInt(cache ? 1 : 0);
                    // A null callback is written as a null binder rather than being skipped, so
                    // the field positions stay fixed.
                    IBinder callbackBinder = callback != null
                            ? callback.asBinder() : null;
                    data.writeStrongBinder(callbackBinder);
                    writeListenerList(listenerList, data);
                    IBinder ctxCallbackBinder = ctxCallback != null
                            ? ctxCallback.asBinder() : null;
                    data.writeStrongBinder(ctxCallbackBinder);
                    data.writeInt(hashKey);
                    writeObjectArray(extraParams, data);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 3. It returns no value but still waits for the reply, so an exception written
             * by the remote side surfaces here.
             */
            public void invokeWithListener(int hashKey,
                    String methodName, Class<?>[] paramsType,
                    Object[] realParams, String host,
                    IHostInvokeCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    data.writeInt(hashKey);
                    data.writeString(methodName);
                    // paramsType goes through Parcel.writeArray directly, not through
                    // ProcessCallback. The receiver rebuilds it with ProcessUtils.toClassArray.
                    data.writeArray(paramsType);
                    writeObjectArray(realParams, data);
                    data.writeString(host);
                    IBinder listenerBinder = listener != null
                            ? listener.asBinder() : null;
                    data.writeStrongBinder(listenerBinder);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7, carrying only the package name.
             */
            public void loadPlugin(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    data.writeString(packageName);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6. cache is written last, after the extra params, which is the order case 6
             * reads them.
             */
            public void notifyInvoke(int type, String remoteHost,
                    String targetPackage, String methodName, int hashKey,
                    Object[] extraParams, boolean cache) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    data.writeInt(type);
                    data.writeString(remoteHost);
                    data.writeString(targetPackage);
                    data.writeString(methodName);
                    data.writeInt(hashKey);
                    writeObjectArray(extraParams, data);
                    data.writeInt(cache ? 1 : 0);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5, which carries nothing besides the interface token.
             */
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A non-empty array is serialized through ProcessCallback before it is written. With
             * no ProcessCallback, a null array or an empty array, null is written instead, so the
             * receiver sees null; for example, a new Object[0] arrives as null.
             */
            private void writeObjectArray(Object[] objects,
                    Parcel parcel) {
                ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                Object[] serialized = null;
                if (((processCallback != null) && (objects != null)) && (objects.length > 0)) {
                    serialized = processCallback.serializeObjectArray(objects);
                }
                parcel.writeArray(serialized);
            }

            /**
             * Writes a length prefix, -1 for a null list so readListenerList can tell null apart
             * from empty, followed by one strong binder per listener in list order.
             */
            private void writeListenerList(
                    List<IInvokeListener> listenerList, Parcel parcel) {
                if (listenerList == null) {
                    parcel.writeInt(-1);
                } else {
                    int size = listenerList.size();
                    parcel.writeInt(size);
                    for (int j = 0; j < size; j++) {
                        parcel.writeStrongBinder(listenerList.get(j).asBinder());
                    }
                }
            }
        }

        /**
         * Mirror of writeListenerList. A negative count yields null; otherwise count binders are
         * read and wrapped with IInvokeListener.Stub.asInterface, so a count of 0 gives an empty
         * list.
         */
        private ArrayList<IInvokeListener> readListenerList(Parcel parcel) {
            ArrayList<IInvokeListener> listeners;
            int remaining;
            int count = parcel.readInt();
            if (count < 0) {
                listeners = null;
            } else {
                listeners = new ArrayList<>(count);
                remaining = count;
                while (remaining > 0) {
                    listeners.add(IInvokeListener.Stub.asInterface(parcel.readStrongBinder()));
                    remaining--;
                }
            }
            return listeners;
        }

        /**
         * Returns null for a null binder. When queryLocalInterface finds an IPluginInvoker under
         * the descriptor, it returns that local object, so same-process calls skip parceling.
         * Otherwise it returns a new Proxy.
         */
        public static IPluginInvoker asInterface(IBinder binder) {
            IPluginInvoker invoker;
            if (binder == null) {
                invoker = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                if (localInterface instanceof IPluginInvoker) {
                    invoker = (IPluginInvoker) localInterface;
                } else {
                    invoker = new IPluginInvoker.Stub.Proxy(binder);
                }
            }
            return invoker;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Reads with this class's class loader. A null or empty array, or a missing
         * ProcessCallback, yields null instead of the raw values.
         */
        private Object[] readObjectArray(Parcel parcel) {
            Object[] rawArray = parcel.readArray(getClass().getClassLoader());
            Object[] objects = null;
            if ((rawArray != null) && (rawArray.length != 0)) {
                ProcessCallback processCallback = PluginInvoker.getProcessCallback();
                if (processCallback != null) {
                    objects = processCallback.deserializeObjectArray(rawArray);
                }
            }
            return objects;
        }

        /**
         * Dispatches on the transaction code, and each case must read fields in the order the
         * matching Proxy method wrote them. It returns true for every code handled here; unknown
         * codes go to Binder.onTransact, whose result is returned.
         */
        public boolean onTransact(int code,
                Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.baidu.searchbox.plugin.process.PluginInvokerInterface";
            boolean handled = true;
            switch (code) {
                default:
                    handled = super.onTransact(code, data, reply, flags);
                    break;
                // Answers with the descriptor string without enforcing the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    break;
                case 1:
                    int result;
                    // Any exception, including a failed enforceInterface, becomes result -1 while
                    // the reply still reports no exception, so the Proxy returns -1 instead of
                    // throwing.
                    try {
                        data.enforceInterface(descriptor);
                        String packageName = data.readString();
                        String className = data.readString();
                        String methodName = data.readString();
                        String targetPackage = data.readString();
                        boolean cache = data.readInt() != 0;
                        // Callbacks arrive as binders and are wrapped again so the implementation
                        // can call back into the caller's process.
                        InvokeResultCallback callback = InvokeResultCallback.Stub.asInterface(data.readStrongBinder());
                        ArrayList<IInvokeListener> listenerList = readListenerList(data);
                        ILoadContextCallback ctxCallback = ILoadContextCallback.Stub.asInterface(data.readStrongBinder());
                        int hashKey = data.readInt();
                        Object[] extraParams = readObjectArray(data);
                        result = invokeWithCallbacks(packageName, className, methodName, targetPackage,
                                cache, callback,
                                listenerList, ctxCallback,
                                hashKey, extraParams);
                    } catch (Exception e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                        result = -1;
                    }
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                // This case has no try block, so an exception from reading or from invoke leaves
                // onTransact.
                case 2:
                    data.enforceInterface(descriptor);
                    String packageName = data.readString();
                    int hashKey = data.readInt();
                    Object[] extraParams = readObjectArray(data);
                    int invokeResult = invoke(packageName, hashKey, extraParams);
                    reply.writeNoException();
                    reply.writeInt(invokeResult);
                    break;
                case 3:
                    data.enforceInterface(descriptor);
                    int listenerHashKey = data.readInt();
                    String methodName = data.readString();
                    // Entries that are not Class objects come back as Object.class.
                    Class[] paramsType = ProcessUtils.toClassArray(data.readArray(getClass().getClassLoader()));
                    Object[] realParams = readObjectArray(data);
                    String host = data.readString();
                    IHostInvokeCallback hostCallback = IHostInvokeCallback.Stub.asInterface(data.readStrongBinder());
                    // Only a RuntimeException from the implementation is caught, and it is printed
                    // only in debug builds. The reply still reports no exception, so the caller
                    // returns normally.
                    try {
                        invokeWithListener(listenerHashKey, methodName, paramsType, realParams,
                                host, hostCallback);
                    } catch (RuntimeException e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface(descriptor);
                    // The implementation's state value is written after the exception slot, where
                    // Proxy.getState reads it.
                    int state = getState();
                    reply.writeNoException();
                    reply.writeInt(state);
                    break;
                case 5:
                    data.enforceInterface(descriptor);
                    // release takes no arguments; the reply carries only the exception slot.
                    release();
                    reply.writeNoException();
                    break;
                case 6:
                    data.enforceInterface(descriptor);
                    int type = data.readInt();
                    String remoteHost = data.readString();
                    String targetPackage = data.readString();
                    String notifyMethodName = data.readString();
                    int notifyHashKey = data.readInt();
                    Object[] notifyParams = readObjectArray(data);
                    // cache is read last, after the params, mirroring Proxy.notifyInvoke.
                    boolean notifyCache = data.readInt() != 0;
                    notifyInvoke(type, remoteHost, targetPackage, notifyMethodName, notifyHashKey, notifyParams, notifyCache);
                    reply.writeNoException();
                    break;
                case 7:
                    data.enforceInterface(descriptor);
                    String pluginPackageName = data.readString();
                    // The package name is the only field of code 7.
                    loadPlugin(pluginPackageName);
                    reply.writeNoException();
                    break;
            }
            return handled;
        }
    }

    /**
     * Sent as transaction 2. The Proxy returns the int that the remote implementation wrote.
     */
    int invoke(String packageName, int hashKey, Object[] extraParams)
            throws RemoteException;

    /**
     * Sent as transaction 4 with no arguments.
     */
    int getState()
            throws RemoteException;

    /**
     * Sent as transaction 1. If the Stub side throws while handling it, the caller receives -1.
     */
    int invokeWithCallbacks(String packageName, String className, String methodName,
            String targetPackage, boolean cache, InvokeResultCallback callback,
            List<IInvokeListener> listenerList, ILoadContextCallback ctxCallback,
            int hashKey, Object[] extraParams)
            throws RemoteException;

    /**
     * Sent as transaction 3. It returns no value; the listener is passed as a binder so the
     * implementation can call back into the caller's process.
     */
    void invokeWithListener(int hashKey, String methodName,
            Class<?>[] paramsType, Object[] realParams, String host,
            IHostInvokeCallback listener)
            throws RemoteException;

    /**
     * Sent as transaction 6, with cache placed after the extra params on the wire.
     */
    void notifyInvoke(int type, String remoteHost,
            String targetPackage, String methodName, int hashKey,
            Object[] extraParams, boolean cache)
            throws RemoteException;

    /**
     * Sent as transaction 5 with no arguments.
     */
    void release()
            throws RemoteException;

    /**
     * Sent as transaction 7 with only the package name.
     */
    void loadPlugin(String packageName)
            throws RemoteException;
}
