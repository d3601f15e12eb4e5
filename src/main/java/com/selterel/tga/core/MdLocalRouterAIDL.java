/*
 * Defines a Binder IPC interface with three calls: route a RouterRequest to a RouterResult,
 * stopRemoteRouter and connectRemoteRouter. Stub is the receiving side. Its onTransact checks the
 * interface token, reads the arguments, calls the subclass's implementation, then writes an
 * exception header and the result. Proxy is the calling side for a binder in another process; it
 * writes the token and arguments in the same order and then reads the reply. asInterface chooses
 * between the local Stub object and a new Proxy, so callers use one type in both cases.
 */
package com.selterel.tga.core;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResult;

/***********************************
 * 来自各模块提供的各个路由表的AIDL接口的实现类。
 * 使用RouterRequest来发送路由通知。
 *
 * @see RouterRequest
 * @see RouterResult
 */

public interface MdLocalRouterAIDL extends IInterface {

    /**
     * Local Stub
     */
    public static abstract class Stub extends Binder implements MdLocalRouterAIDL {

        /**
         * Proxy writes this as the interface token and enforceInterface checks it, so both sides
         * must hold the identical string or every call fails.
         */
        private static final java.lang.String DESCRIPTOR = "com.selterel.tga.core.MdLocalRouterAIDL";

        /**
         * Stub and Proxy share these offsets from FIRST_CALL_TRANSACTION; renumbering one side
         * without the other would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_route = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_stopRemoteRouter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_connectRemoteRouter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // attachInterface lets queryLocalInterface return this object to callers in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.selterel.tga.core.MdLocalRouterAIDL
         * interface, generating a proxy if needed.
         */
        public static MdLocalRouterAIDL asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so it is used
            // directly with no parceling.
            android.os.IInterface iin = (android.os.IInterface) obj
                    .queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MdLocalRouterAIDL))) {
                return ((MdLocalRouterAIDL) iin);
            }
            // Otherwise the binder belongs to another process, and each call goes through Proxy's
            // parcels.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_route: {
                    data.enforceInterface(DESCRIPTOR);
                    com.selterel.tga.core.router.RouterRequest request;
                    // A leading int says whether a request follows: 0 means null, and any other
                    // value means a parcelled RouterRequest.
                    if ((0 != data.readInt())) {
                        request = com.selterel.tga.core.router.RouterRequest.CREATOR
                                .createFromParcel(data);
                    } else {
                        request = null;
                    }
                    com.selterel.tga.core.router.RouterResult _result = this
                            .route(request);
                    // The no-exception header must come before the result, because Proxy's
                    // readException reads it first.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
                        _result.writeToParcel(reply,
                                android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopRemoteRouter : {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this
                            .stopRemoteRouter();
                    reply.writeNoException();
                    // Sends the boolean as an int: 1 for true, 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_connectRemoteRouter : {
                    data.enforceInterface(DESCRIPTOR);
                    this
                            .connectRemoteRouter();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MdLocalRouterAIDL {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public com.selterel.tga.core.router.RouterResult route(
                    com.selterel.tga.core.router.RouterRequest request)
                    throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.selterel.tga.core.router.RouterResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking two-way call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_route, _data, _reply, 0);
                    // Rethrows any exception the Stub side wrote into the reply before the payload
                    // is read.
                    _reply.readException();
                    // Mirrors the Stub's flag: an int of 0 means the remote route returned null.
                    if ((0 != _reply.readInt())) {
                        _result = com.selterel.tga.core.router.RouterResult.CREATOR
                                .createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean stopRemoteRouter() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopRemoteRouter, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void connectRemoteRouter() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The reply carries no payload, only the exception header.
                    mRemote.transact(Stub.TRANSACTION_connectRemoteRouter, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }

    /**
     * Local Router 提供的路由转发方法
     *
     * @param request RouterRequest
     * @return RouterResult
     * @throws RemoteException
     * @see RouterResult
     */
    RouterResult route(RouterRequest request) throws RemoteException;

    boolean stopRemoteRouter() throws RemoteException;

    void connectRemoteRouter() throws RemoteException;
}
