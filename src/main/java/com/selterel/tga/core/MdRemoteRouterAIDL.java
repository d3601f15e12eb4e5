/*
 * Defines the Binder interface used to reach a central router in another process. Its three calls
 * route a RouterRequest under a domain string, stop a router by process name, and register a
 * process's local router by ComponentName. Stub receives transactions: it checks the token, reads
 * the arguments, calls the abstract method and writes an exception header before each result.
 * Proxy does the reverse on the caller's side, using exactly the same field order. asInterface
 * returns the Stub itself for a binder in this process and a Proxy otherwise.
 */
package com.selterel.tga.core;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResult;

/***********************************
 * 提供给业务层做路由请求转发的代理类。
 *
 * @see com.selterel.tga.core
 */

public interface MdRemoteRouterAIDL extends IInterface {

    public static abstract class Stub extends Binder implements MdRemoteRouterAIDL {
        /**
         * Proxy's writeInterfaceToken and Stub's enforceInterface both use this token.
         */
        private static final java.lang.String DESCRIPTOR = "com.selterel.tga.core.MdRemoteRouterAIDL";

        /**
         * Stub and Proxy must agree on these three codes, each of which names one method on both
         * sides.
         */
        static final int TRANSACTION_route = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_stopRouter = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerLocalRouter =(IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.selterel.tga.core.MdRemoteRouterAIDL
         * interface, generating a proxy if needed.
         */
        public static MdRemoteRouterAIDL asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Found only when a Stub in this process created the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MdRemoteRouterAIDL))) {
                return ((MdRemoteRouterAIDL) iin);
            }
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_route: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String domain;
                    // The domain is read before the nullable request, matching the order in which
                    // Proxy writes them.
                    domain = data.readString();
                    com.selterel.tga.core.router.RouterRequest request;
                    // An int of 0 means the caller sent a null request; any other value means a
                    // parcelled RouterRequest follows.
                    if ((0 != data.readInt())) {
                        request = com.selterel.tga.core.router.RouterRequest.CREATOR
                                .createFromParcel(data);
                    } else {
                        request = null;
                    }
                    RouterResult _result = this
                            .route(domain, request);
                    // Written first so that Proxy's readException sees no exception before it
                    // reads the result flag.
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply,
                                android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_stopRouter: {
                    data.enforceInterface(DESCRIPTOR);
                    // The process name is the only argument and is read straight from the parcel.
                    boolean _result = this
                            .stopRouter(data.readString());
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerLocalRouter: {
                    data.enforceInterface(DESCRIPTOR);
                    String processName = data.readString();
                    // Stays null when the presence flag is 0, in which case registerLocalRouter
                    // gets a null ComponentName.
                    ComponentName componentName = null;
                    if (data.readInt() != 0) {
                        componentName = ComponentName.CREATOR.createFromParcel(data);
                    }
                    boolean result = registerLocalRouter(processName, componentName);
                    reply.writeNoException();
                    // Encodes the boolean result as 1 or 0.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
            }
            // Other codes go to Binder's default onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MdRemoteRouterAIDL {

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
            public RouterResult route(
                    java.lang.String domain, RouterRequest request)
                    throws android.os.RemoteException {
                // Parcels come from the pool and are returned in finally whether or not the call
                // throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                RouterResult _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the domain, then the presence flag, then the request; onTransact
                    // reads them in exactly this order.
                    _data.writeString(domain);
                    if ((request != null)) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocks until the remote Stub has written its reply.
                    mRemote.transact(Stub.TRANSACTION_route, _data, _reply, 0);
                    // Throws here any exception the remote side wrote into the reply.
                    _reply.readException();
                    // A flag of 0 means the remote route returned null, so this method returns
                    // null too.
                    if ((0 != _reply.readInt())) {
                        _result = RouterResult.CREATOR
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
            public boolean stopRouter(String processName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    mRemote.transact(Stub.TRANSACTION_stopRouter, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int in the reply counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean registerLocalRouter(String processName,ComponentName componentName) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(processName);
                    // A null ComponentName is sent as a single 0, so the receiving side skips
                    // creating one.
                    if ((componentName != null)) {
                        _data.writeInt(1);
                        componentName.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_registerLocalRouter, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

    }

    RouterResult route(String domain, RouterRequest request) throws RemoteException;

    boolean stopRouter(String processName) throws RemoteException;

    boolean registerLocalRouter(String processName, ComponentName componentName) throws RemoteException;
}
