/*
 * Binder plumbing for one remote call, guard(packageName, processName, id). Clients wrap a
 * received IBinder with asInterface, which returns the local stub itself in the same process and
 * otherwise a proxy that marshals the call. Proxy and stub must agree on the descriptor string,
 * transaction code 1 and the argument order: two strings, then an int.
 */
package com.symerio.keeplive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GuardAidl extends IInterface {

    void guard(String packageName, String processName, int id) throws RemoteException;

    abstract class GuardAidlStub extends Binder implements GuardAidl {

        public GuardAidlStub(){
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, "com.symerio.keeplive.GuardAidl");

        }

        public static GuardAidl asInterface(IBinder binder){
            if (binder == null){
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip parceling
            // entirely.
            IInterface iInterface = binder.queryLocalInterface("com.symerio.keeplive.GuardAidl");
            if (iInterface != null && iInterface instanceof GuardAidl){
                return (GuardAidl) iInterface;
            }

            return new GuardAidlProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code){
                // Answers the framework's descriptor query.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.symerio.keeplive.GuardAidl");
                    return true;
                case 1:
                    // Rejects a parcel written for another interface, then reads the arguments in
                    // exactly the order the proxy wrote them.
                    data.enforceInterface("com.symerio.keeplive.GuardAidl");
                    guard(data.readString(), data.readString(), data.readInt());
                    // Marks success, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        //远程调用代理，通过IBinder转发调用
        private static class GuardAidlProxy implements GuardAidl{
            private IBinder remote;
            GuardAidlProxy(IBinder binder){
                remote = binder;
            }
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void guard(String packageName, String processName, int id) throws RemoteException {
                //包装参数，写入Parcel中
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.symerio.keeplive.GuardAidl");
                    parcel.writeString(packageName);
                    parcel.writeString(processName);
                    parcel.writeInt(id);

                    //发送事务
                    remote.transact(1, parcel, reply, 0);
                    //检查远程异常
                    reply.readException();
                }finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    parcel.recycle();
                }

            }
        }
    }
}
