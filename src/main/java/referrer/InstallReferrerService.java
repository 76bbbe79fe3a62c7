/*
 * Binder interface for asking the install referrer service for a Bundle. asInterface returns the
 * in-process implementation when the binder has one for the descriptor string. Otherwise it
 * returns a Proxy that writes the request Bundle into a parcel, sends one transaction and reads
 * the reply Bundle back.
 */
package referrer;

import aidl.BinderProxyBase;
import aidl.BinderStub;
import aidl.ParcelUtils;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    abstract class Stub extends BinderStub implements InstallReferrerService {

        public static class Proxy extends BinderProxyBase implements InstallReferrerService {
            Proxy(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                Parcel obtainParcel = obtainParcel();
                ParcelUtils.writeTyped(obtainParcel, bundle);
                Parcel transact = transact(obtainParcel);
                Bundle bundle2 = ParcelUtils.readTyped(transact, Bundle.CREATOR);
                // The reply parcel is recycled only after the Bundle has been read from it.
                transact.recycle();
                return bundle2;
            }
        }

        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                // A null binder gives null rather than a proxy.
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }
    }
}
