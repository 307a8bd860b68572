/*
 * Dispatches wallet requests to WalletManager.accessWalletService. handleIntent reads a service id
 * and optional extra from an Intent, while recordQrResult and invokeService take them directly.
 * Only a non-negative service id leads to a call.
 */
package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.wallet.WalletManager;

public final class WalletCommandHandler
{
  public static boolean handleIntent(Context context, Intent intent)
  {
    // A null context or intent is rejected before any extra is read.
    if ((context == null) || (intent == null)) {
      return false;
    }
    String invokeType = intent.getStringExtra("invoke_type");
    // -1 marks an absent service_id, and any negative value makes handleIntent return false
    // without invoking anything.
    long serviceId = intent.getLongExtra("service_id", -1L);
    String serviceExtra = null;
    // The extra stays null unless the key is present; invoke_type is only used for the debug log.
    if (intent.hasExtra("service_extra")) {
      serviceExtra = intent.getStringExtra("service_extra");
    }
    if (AppRuntime.DEBUG) {
      Log.d("WalletCommandHandler", "WalletCommandHandler#handleIntent invoke type = " + invokeType + ", service_id = " + serviceId + ", extra = " + serviceExtra);
    }
    if (serviceId >= 0L) {
      return invokeService(context, serviceId, serviceExtra);
    }
    return false;
  }
  
  /**
   * Hands a scanned wallet QR code to the wallet service that takes it; the same call as
   * {@link #invokeService}.
   */
  public static void recordQrResult(Context context, long serviceId, String params)
  {
    invokeService(context, serviceId, params);
  }

  public static boolean invokeService(Context context, long serviceId, String params)
  {
    WalletManager.getInstance(context).accessWalletService(serviceId, params);
    // Always reports true once the call returns, whatever the wallet service did with the request.
    return true;
  }
}
