/*
 * Defines a Binder IPC contract with one call, check, which sends a string and gets back a byte
 * array. Stub is the service-side base class, and asInterface gives clients either the local
 * object or a Proxy. Proxy writes the interface token and the string, then sends transaction code
 * 1. Stub.onTransact reads them in the same order, so both sides must agree on the token, the code
 * and the field order.
 */
package rs.licensing;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LicService extends IInterface {
    byte[] check(final String p0) throws RemoteException;
    
    public abstract static class Stub extends Binder implements LicService
    {
        private static final String DESCRIPTOR = "rs.licensing.LicService";
        static final int TRANSACTION_check = 1;
        
        public Stub() {
            attachInterface(this, "rs.licensing.LicService");
        }
        
        /**
         * Returns null for a null binder. When the service lives in the caller's process, the
         * local object is returned directly and no Parcel marshalling happens.
         */
        public static LicService asInterface(final IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("rs.licensing.LicService");
            if (localInterface != null && localInterface instanceof LicService) {
                return (LicService) localInterface;
            }
            return new Proxy(iBinder);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            if (n != 1) {
                // 1598968902 is the interface-descriptor transaction code
                if (n != 1598968902) {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                parcel2.writeString("rs.licensing.LicService");
                return true;
            }
            // Rejects the call if its token differs from the descriptor that Proxy writes first.
            parcel.enforceInterface("rs.licensing.LicService");
            byte[] result = check(parcel.readString());
            // The no-exception marker must come before the array, because Proxy calls
            // readException before createByteArray.
            parcel2.writeNoException();
            parcel2.writeByteArray(result);
            return true;
        }
        
        private static class Proxy implements LicService
        {
            private IBinder mRemote;
            
            Proxy(final IBinder mRemote) {
                this.mRemote = mRemote;
            }
            
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            
            @Override
            public byte[] check(final String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("rs.licensing.LicService");
                    data.writeString(s);
                    // Flag 0 makes the call synchronous, so reply is filled when transact returns.
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            public String getInterfaceDescriptor() {
                return "rs.licensing.LicService";
            }
        }
    }
}
