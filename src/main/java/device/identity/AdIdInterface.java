package device.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdIdInterface extends IInterface {

  String getOAID(String packageName, String signatureDigest, String type) throws RemoteException;

  public static abstract class Stub extends Binder implements AdIdInterface {

    public static final String DESCRIPTOR = "device.identity.AdIdInterface";
    public static final int TRANSACTION_CODE = IBinder.FIRST_CALL_TRANSACTION;

    public static class Proxy implements AdIdInterface {

      public IBinder mRemote;

      public Proxy(IBinder binder) {
        this.mRemote = binder;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public String getOAID(String packageName, String signatureDigest, String type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(packageName);
          data.writeString(signatureDigest);
          data.writeString(type);
          this.mRemote.transact(TRANSACTION_CODE, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
