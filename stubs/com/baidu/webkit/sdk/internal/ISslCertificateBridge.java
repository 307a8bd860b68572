/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import java.util.Date;

/** An engine's SSL certificate. */
public interface ISslCertificateBridge {
    String getIssuedTo();

    String getIssuedBy();

    Date getValidNotBeforeDate();

    Date getValidNotAfterDate();
}
