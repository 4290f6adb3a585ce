// The platform's hidden telephony interface, declared with the one method the app calls; the device's
// telephony service implements it.
package com.android.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {
    boolean endCall() throws RemoteException;
}
