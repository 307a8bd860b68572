/*
 * Callback handed to the plugin's "createPlayer" call. It keeps a reference to the DefaultPlayer
 * that made the request, so either onResult overload can reach that player.
 */
package com.baidu.searchbox.video.player;

import com.baidu.searchbox.plugin.api.ObjectInvokeCallback;

class DefaultPlayerCallback extends ObjectInvokeCallback {

         final DefaultPlayer player;
         DefaultPlayerCallback(DefaultPlayer self)
         {
             player = self;
         }
         @Override
         public void onResult(int code, String msg) {


         }

         @Override
         public void onResult(int ret, Object[] objs) {

         }
     }
