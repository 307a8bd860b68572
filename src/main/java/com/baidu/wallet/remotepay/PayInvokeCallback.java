package com.baidu.wallet.remotepay;

import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONObject;

/**
 * Receives the plugin's doRemotePay result and passes it to BDWalletAppPayService.payEnd.
 */
class PayInvokeCallback implements InvokeCallback {

    final PayServiceStub payServiceStub;

    PayInvokeCallback( PayServiceStub payServiceStub ) {
        this.payServiceStub = payServiceStub;
    }


    @Override
    public void onResult( int resultCode, String result ) {
        // JSON without stateCode or payDesc never reaches payEnd. A failed plugin call ends the
        // payment with its result code, so the waiting caller is released.
        if ( resultCode != 0 ) {
            BDWalletAppPayService.payEnd( resultCode, result );
        } else {
            try {
                JSONObject jsonObject = new JSONObject( result );
                int statCode = jsonObject.getInt( "stateCode" );
                String payDesc = jsonObject.getString( "payDesc" );
                BDWalletAppPayService.payEnd( statCode, payDesc );
            } catch ( Exception e ) {
            }
        }
    }
}
