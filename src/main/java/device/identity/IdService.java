/*
 * Binder client for fetching one string id from a remote service. Proxy wraps an IBinder, and
 * getId sends one transaction holding an interface token, then reads an exception marker and a
 * string from the reply. The code sent is TRANSACTION_CODE + 2, which is 2. Stub adds only that
 * constant and the nested Proxy.
 */
package device.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdService extends IInterface {

  String getId() throws RemoteException;

  public static abstract class Stub extends Binder implements IdService {

    public static final int TRANSACTION_CODE = 0;

    public static class Proxy implements IdService {

      public IBinder mRemote;

      public Proxy(IBinder binder) {
        this.mRemote = binder;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.android.creator.IdsSupplier");
          // The reply is read whether or not transact reports that the remote handled the code.
          if (!this.mRemote.transact(Stub.TRANSACTION_CODE + 2, data,
              reply, 0)) {
            int transactionCode = Stub.TRANSACTION_CODE;
          }
          // readException rethrows an exception the remote wrote into the reply, before the string
          // is read.
          reply.readException();
          String id = reply.readString();
          return id;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
