package device.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {

  String getIds() throws RemoteException;

  public static abstract class Stub extends Binder implements IdsSupplier {

    public static final int TRANSACTION_getIds = 0;

    public static class Proxy implements IdsSupplier {

      public IBinder mRemote;

      public Proxy(IBinder binder) {
        this.mRemote = binder;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public String getIds() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.android.creator.IdsSupplier");
          if (!this.mRemote.transact(Stub.TRANSACTION_getIds + 2, data,
              reply, 0)) {
            int transactionCode = Stub.TRANSACTION_getIds;
          }
          reply.readException();
          String obj = reply.readString();
          return obj;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
