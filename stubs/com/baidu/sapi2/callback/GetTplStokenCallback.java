package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetTplStokenResult;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Fetching service tokens.
 */
public abstract class GetTplStokenCallback implements SapiCallback<GetTplStokenResult> {
}
