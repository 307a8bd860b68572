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
     * Local side of the plugin invoker IPC. The descriptor string used here, in every Proxy call
     * and in onTransact must stay identical, or enforceInterface rejects the call.
     */
    public static abstract class Stub extends Binder implements IPluginInvoker {

        /**
         * Registering under the descriptor lets asInterface in the same process return this object
         * directly.
         */
        public Stub() {
            attachInterface(this, "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
        }

        /**
         * Client side. Each method writes its arguments in the exact order onTransact reads them
         * back, under the matching transaction code (1 to 7); changing one side alone corrupts
         * every later field.
         */
        private static class Proxy implements IPluginInvoker {
            private IBinder mRemote;

            Proxy(IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Transaction 2. The reply holds an exception header followed by one int result.
             */
            public int invoke(String paramString, int paramInt,
                    Object[] paramArrayOfObject) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    localParcel1.writeString(paramString);
                    localParcel1.writeInt(paramInt);
                    // Sent through writeObjectArray, so a null or empty array arrives on the other
                    // side as null.
                    writeObjectArray(paramArrayOfObject, localParcel1);
                    this.mRemote.transact(2, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    return i;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Transaction 4. It carries no arguments, only the interface token.
             */
            public int getState() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    this.mRemote.transact(4, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    int i = localParcel2.readInt();
                    return i;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Transaction 1. Field order: four strings, flag as int, result callback binder,
             * listener list, load-context binder, int, object array.
             */
            public int invokeWithCallbacks(String paramString1, String paramString2,
                    String paramString3, String paramString4, boolean paramBoolean,
                    InvokeResultCallback paramInvokeCallback,
                    List<IInvokeListener> paramListenerList,
                    ILoadContextCallback paramLoadContextCallback,
                    int paramInt, Object[] paramArrayOfObject) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    int j;
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeString(paramString3);
                    localParcel1.writeString(paramString4);
                    // Booleans travel as 1 or 0. The reader treats any nonzero value as true.
                    localParcel1.writeInt(paramBoolean ? 1 : 0);
                    // A null callback is written as a null binder. asInterface on the receiving
                    // side turns that back into null.
                    IBinder localBinder1 = paramInvokeCallback != null
                            ? paramInvokeCallback.asBinder() : null;
                    localParcel1.writeStrongBinder(localBinder1);
                    // Count-prefixed list: -1 marks null and 0 marks empty, so readListenerList
                    // can tell the two apart.
                    writeListenerList(paramListenerList, localParcel1);
                    IBinder localBinder2 = paramLoadContextCallback != null
                            ? paramLoadContextCallback.asBinder() : null;
                    localParcel1.writeStrongBinder(localBinder2);
                    localParcel1.writeInt(paramInt);
                    writeObjectArray(paramArrayOfObject, localParcel1);
                    this.mRemote.transact(1, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                    j = localParcel2.readInt();
                    return j;
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Transaction 3. There is no result int, only the exception header.
             */
            public void invokeWithListener(int paramInt1,
                    String paramString1, Class<?>[] paramArrayOfClass,
                    Object[] paramArrayOfObject, String paramString2,
                    IHostInvokeCallback paramIHostInvokeCallback) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    localParcel1.writeInt(paramInt1);
                    localParcel1.writeString(paramString1);
                    // Written as a plain array. The receiver converts entries back through
                    // ProcessUtils.toClassArray.
                    localParcel1.writeArray(paramArrayOfClass);
                    writeObjectArray(paramArrayOfObject, localParcel1);
                    localParcel1.writeString(paramString2);
                    IBinder localBinder = paramIHostInvokeCallback != null
                            ? paramIHostInvokeCallback.asBinder() : null;
                    localParcel1.writeStrongBinder(localBinder);
                    this.mRemote.transact(3, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void loadPlugin(String paramString) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    localParcel1.writeString(paramString);
                    // Transaction 7.
                    this.mRemote.transact(7, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void notifyInvoke(int paramInt1, String paramString1,
                    String paramString2, String paramString3, int paramInt2,
                    Object[] paramArrayOfObject, boolean paramBoolean) throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    localParcel1.writeInt(paramInt1);
                    localParcel1.writeString(paramString1);
                    localParcel1.writeString(paramString2);
                    localParcel1.writeString(paramString3);
                    localParcel1.writeInt(paramInt2);
                    writeObjectArray(paramArrayOfObject, localParcel1);
                    localParcel1.writeInt(paramBoolean ? 1 : 0);
                    // Transaction 6. The trailing boolean goes last, after the object array.
                    this.mRemote.transact(6, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            public void release() throws RemoteException {
                Parcel localParcel1 = Parcel.obtain();
                Parcel localParcel2 = Parcel.obtain();
                try {
                    localParcel1.writeInterfaceToken(
                            "com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                    // Transaction 5. It carries no arguments.
                    this.mRemote.transact(5, localParcel1, localParcel2, 0);
                    localParcel2.readException();
                } finally {
                    localParcel2.recycle();
                    localParcel1.recycle();
                }
            }

            /**
             * Arguments pass through the ProcessCallback serializer before parceling. Without a
             * callback, or for a null or empty array, a null array is written instead of the raw
             * objects.
             */
            private void writeObjectArray(Object[] paramArrayOfObject,
                    Parcel paramParcel) {
                ProcessCallback localProcessCallback = PluginInvoker.getProcessCallback();
                Object[] arrayOfObject = null;
                if (((localProcessCallback != null) && (paramArrayOfObject != null)) && (paramArrayOfObject.length > 0)) {
                    arrayOfObject = localProcessCallback.serializeObjectArray(paramArrayOfObject);
                }
                paramParcel.writeArray(arrayOfObject);
            }

            /**
             * Every element must be non-null, because asBinder is called on each one. Only the
             * binder crosses the process boundary; the receiver rebuilds proxies from it.
             */
            private void writeListenerList(
                    List<IInvokeListener> paramList, Parcel paramParcel) {
                if (paramList == null) {
                    paramParcel.writeInt(-1);
                } else {
                    int i = paramList.size();
                    paramParcel.writeInt(i);
                    for (int j = 0; j < i; j++) {
                        paramParcel.writeStrongBinder(paramList.get(j).asBinder());
                    }
                }
            }
        }

        /**
         * Mirror of writeListenerList. A negative count gives null rather than an empty list, and
         * each binder is wrapped through IInvokeListener.Stub.asInterface.
         */
        private ArrayList<IInvokeListener> readListenerList(Parcel paramParcel) {
            ArrayList<IInvokeListener> localArrayList;
            int j;
            int i = paramParcel.readInt();
            if (i < 0) {
                localArrayList = null;
            } else {
                localArrayList = new ArrayList<>(i);
                j = i;
                while (j > 0) {
                    localArrayList.add(IInvokeListener.Stub.asInterface(paramParcel.readStrongBinder()));
                    j--;
                }
            }
            return localArrayList;
        }

        /**
         * A null binder gives null. If the binder lives in this process, the local object is
         * returned and calls skip parceling; otherwise a Proxy is returned.
         */
        public static IPluginInvoker asInterface(IBinder paramIBinder) {
            IPluginInvoker localIPluginInvoker;
            if (paramIBinder == null) {
                localIPluginInvoker = null;
            } else {
                IInterface localIInterface = paramIBinder.queryLocalInterface("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
                if (localIInterface instanceof IPluginInvoker) {
                    localIPluginInvoker = (IPluginInvoker) localIInterface;
                } else {
                    localIPluginInvoker = new IPluginInvoker.Stub.Proxy(paramIBinder);
                }
            }
            return localIPluginInvoker;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Reads with this class's loader, then deserializes through ProcessCallback. A null or
         * empty array gives null, and so does a missing ProcessCallback, even when data was sent.
         */
        private Object[] readObjectArray(Parcel paramParcel) {
            Object[] arrayOfObject1 = paramParcel.readArray(getClass().getClassLoader());
            Object[] arrayOfObject2 = null;
            if ((arrayOfObject1 != null) && (arrayOfObject1.length != 0)) {
                ProcessCallback localProcessCallback = PluginInvoker.getProcessCallback();
                if (localProcessCallback != null) {
                    arrayOfObject2 = localProcessCallback.deserializeObjectArray(arrayOfObject1);
                }
            }
            return arrayOfObject2;
        }

        /**
         * Each case must read fields in the same order the matching Proxy method writes them.
         */
        public boolean onTransact(int paramInt1,
                Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            String str = "com.baidu.searchbox.plugin.process.PluginInvokerInterface";
            boolean bool1 = true;
            switch (paramInt1) {
                default:
                    boolean bool4 = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                    bool1 = bool4;
                    break;
                case INTERFACE_TRANSACTION:
                    paramParcel2.writeString(str);
                    break;
                // Any Exception raised while reading or invoking is caught and reported as result
                // -1. The reply still gets writeNoException, so the caller's readException passes
                // and it sees -1.
                case 1:
                    int i;
                    try {
                        paramParcel1.enforceInterface(str);
                        String str2 = paramParcel1.readString();
                        String str3 = paramParcel1.readString();
                        String str4 = paramParcel1.readString();
                        String str5 = paramParcel1.readString();
                        // Nonzero means true, matching the 1 or 0 the Proxy writes.
                        boolean bool2 = paramParcel1.readInt() != 0 ? bool1 : false;
                        InvokeResultCallback localInvokeCallback = InvokeResultCallback.Stub.asInterface(paramParcel1.readStrongBinder());
                        ArrayList<IInvokeListener> localArrayList = readListenerList(paramParcel1);
                        ILoadContextCallback localLoadContextCallback = ILoadContextCallback.Stub.asInterface(paramParcel1.readStrongBinder());
                        int j = paramParcel1.readInt();
                        Object[] arrayOfObject = readObjectArray(paramParcel1);
                        int k = invokeWithCallbacks(str2, str3, str4, str5,
                                bool2, localInvokeCallback,
                                localArrayList, localLoadContextCallback,
                                j, arrayOfObject);
                        i = k;
                    } catch (Exception localException) {
                        if (BaseConfiger.isDebug()) {
                            localException.printStackTrace();
                        }
                        i = -1;
                    }
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(i);
                    break;
                case 2:
                    paramParcel1.enforceInterface(str);
                    String str1 = paramParcel1.readString();
                    int m = paramParcel1.readInt();
                    Object[] arrayOfObject1 = readObjectArray(paramParcel1);
                    int n = invoke(str1, m, arrayOfObject1);
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(n);
                    break;
                // Only RuntimeException from invokeWithListener is swallowed. A failure while
                // reading the arguments above is not caught here.
                case 3:
                    paramParcel1.enforceInterface(str);
                    int i8 = paramParcel1.readInt();
                    String str10 = paramParcel1.readString();
                    // Entries that are not Class objects, including nulls, become Object.class.
                    Class[] arrayOfClass = ProcessUtils.toClassArray(paramParcel1.readArray(getClass().getClassLoader()));
                    Object[] arrayOfObject2 = readObjectArray(paramParcel1);
                    String str11 = paramParcel1.readString();
                    IHostInvokeCallback localHostCallback = IHostInvokeCallback.Stub.asInterface(paramParcel1.readStrongBinder());
                    try {
                        invokeWithListener(i8, str10, arrayOfClass, arrayOfObject2,
                                str11, localHostCallback);
                    } catch (RuntimeException localRuntimeException) {
                        if (BaseConfiger.isDebug()) {
                            localRuntimeException.printStackTrace();
                        }
                    }
                    paramParcel2.writeNoException();
                    break;
                case 4:
                    paramParcel1.enforceInterface(str);
                    int i7 = getState();
                    paramParcel2.writeNoException();
                    paramParcel2.writeInt(i7);
                    break;
                case 5:
                    paramParcel1.enforceInterface(str);
                    release();
                    paramParcel2.writeNoException();
                    break;
                case 6:
                    paramParcel1.enforceInterface(str);
                    int i3 = paramParcel1.readInt();
                    String str6 = paramParcel1.readString();
                    String str7 = paramParcel1.readString();
                    String str8 = paramParcel1.readString();
                    int i4 = paramParcel1.readInt();
                    Object[] arrayOfObject3 = readObjectArray(paramParcel1);
                    boolean bool3 = paramParcel1.readInt() != 0;
                    notifyInvoke(i3, str6, str7, str8, i4, arrayOfObject3, bool3);
                    paramParcel2.writeNoException();
                    break;
                case 7:
                    paramParcel1.enforceInterface(str);
                    String str9 = paramParcel1.readString();
                    loadPlugin(str9);
                    paramParcel2.writeNoException();
                    break;
            }
            return bool1;
        }
    }

    /**
     * Sent as transaction 2.
     */
    int invoke(String paramString, int paramInt, Object[] paramArrayOfObject)
            throws RemoteException;

    /**
     * Sent as transaction 4.
     */
    int getState()
            throws RemoteException;

    /**
     * Sent as transaction 1. Receiver-side failures come back as -1 rather than as an exception.
     */
    int invokeWithCallbacks(String paramString1, String paramString2, String paramString3,
            String paramString4, boolean paramBoolean, InvokeResultCallback paramInvokeCallback,
            List<IInvokeListener> paramListenerList, ILoadContextCallback paramLoadContextCallback,
            int paramInt, Object[] paramArrayOfObject)
            throws RemoteException;

    /**
     * Sent as transaction 3.
     */
    void invokeWithListener(int paramInt, String paramString,
            Class<?>[] paramArrayOfClass, Object[] paramArrayOfObject, String paramString2,
            IHostInvokeCallback paramIHostInvokeCallback)
            throws RemoteException;

    /**
     * Sent as transaction 6.
     */
    void notifyInvoke(int paramInt1, String paramString1,
            String paramString2, String paramString3, int paramInt2,
            Object[] paramArrayOfObject, boolean paramBoolean)
            throws RemoteException;

    /**
     * Sent as transaction 5.
     */
    void release()
            throws RemoteException;

    /**
     * Sent as transaction 7.
     */
    void loadPlugin(String paramString)
            throws RemoteException;
}
