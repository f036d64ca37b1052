/*
 * Defines a Binder interface with one call, `getName`, in the shape of AIDL output. A service
 * extends Stub and implements `getName`. A client passes the IBinder it receives to `asInterface`.
 * In the same process that returns the Stub itself and calls are direct. Otherwise it returns a
 * Proxy, which writes the descriptor into a Parcel and transacts. Stub's `onTransact` checks the
 * descriptor, calls `getName` and writes the reply that the Proxy then reads.
 */
package com.gz.carinsurancebusiness.service.live.course;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KeepAliveBinder extends IInterface {

    public String getName() throws RemoteException;

    abstract class Stub extends Binder implements KeepAliveBinder {
        /**
         * Both sides must use this exact string. The token written by `writeInterfaceToken` is
         * checked by `enforceInterface`, which throws on a mismatch.
         */
        private static final String DESCRIPTOR = "com.gz.carinsurancebusiness.service.live.course.KeepAliveBinder";

        /**
         * The Proxy sends this code and `onTransact` switches on it, so the two must stay equal.
         */
        static final int TRANSACTION_getName = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under the descriptor lets `queryLocalInterface` find this object when
            // the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static KeepAliveBinder asInterface(IBinder obj) {
            // A null binder, for example from a failed bind, gives a null interface rather than a
            // Proxy.
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            if (iIn != null && iIn instanceof KeepAliveBinder) {
                return (KeepAliveBinder) iIn;
            }
            // A remote binder, or a local one under another descriptor, is wrapped so that calls
            // go through `transact`.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the system's descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getName:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getName();
                    // Writing the no-exception marker before the result matches the Proxy, which
                    // calls `readException` before `readString`.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            // Codes other than these two go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements KeepAliveBinder {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getName() throws RemoteException {
                // Parcels come from a shared pool. The finally block returns both of them even
                // when the transaction or `readException` throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a synchronous call that blocks until the other side has
                    // written the reply. A RemoteException thrown on the server side is raised
                    // again here by `readException`.
                    mRemote.transact(Stub.TRANSACTION_getName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

}
