package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.wallet.WalletManager;

public final class WalletCommandHandler
{
  public static boolean handleIntent(Context paramContext, Intent paramIntent)
  {
    if ((paramContext == null) || (paramIntent == null)) {
      return false;
    }
    String localObject = paramIntent.getStringExtra("invoke_type");
    // A missing service_id reads as -1, so only intents carrying a non-negative id reach the
    // wallet service. invoke_type is only logged.
    long l = paramIntent.getLongExtra("service_id", -1L);
    String str = null;
    if (paramIntent.hasExtra("service_extra")) {
      str = paramIntent.getStringExtra("service_extra");
    }
    if (AppRuntime.DEBUG) {
      Log.d("WalletCommandHandler", "WalletCommandHandler#handleIntent invoke type = " + localObject + ", service_id = " + l + ", extra = " + str);
    }
    if (l >= 0L) {
      return invokeService(paramContext, l, str);
    }
    return false;
  }
  
  /**
   * Hands a scanned wallet QR code to the wallet service that takes it; the same call as
   * {@link #invokeService}.
   */
  public static void recordQrResult(Context paramContext, long paramLong, String paramString)
  {
    invokeService(paramContext, paramLong, paramString);
  }

  public static boolean invokeService(Context paramContext, long paramLong, String paramString)
  {
    // Always reports the intent as handled once the call returns.
    WalletManager.getInstance(paramContext).accessWalletService(paramLong, paramString);
    return true;
  }
}
