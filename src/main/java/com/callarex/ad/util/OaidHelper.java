/*
 * Asks the vendor id SDK for the OAID and hands it to the callback. The result comes only through
 * the callback, since nothing is returned to the caller.
 */
package com.callarex.ad.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Reads the OAID from the vendor id service. The callback is not called when the device does not
 * support it.
 */
public class OaidHelper {

    public interface OaidCallback {
        void onOaid(String oaid);
    }

    public static void getOaid(Context context, final OaidCallback callback) {
        MdidSdkHelper.InitSdk(context, false, new MdidSdkHelper.IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, MdidSdkHelper.IdSupplier supplier) {
                // The OAID string is passed on as the supplier gives it.
                if (isSupport && supplier != null) {
                    callback.onOaid(supplier.getOAID());
                }
            }
        });
    }
}
