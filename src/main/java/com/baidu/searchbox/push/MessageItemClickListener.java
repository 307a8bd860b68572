/*
 * On a list tap, looks up the item at that position in the shared state's adapter. It asks
 * MessageOperation.create for the handler matching the item's type and aggregate flag, then runs
 * execute with the state as listener. If the adapter is missing, the item is null or no handler
 * exists, the tap does nothing.
 */
package com.baidu.searchbox.push;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MyMessageMainState mainState;

    MessageItemClickListener(MyMessageMainState mainstate) {
        mainState = mainstate;    
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if(mainState.mMessageAdapter != null) {
            MyMessageItem item = (MyMessageItem) mainState.mMessageAdapter.getItem(position); 
            if(item != null) {
                final MessageOperation operation = MessageOperation.create(item.type, item.isAggregate);
                if(operation != null) {
                    operation.execute(item, mainState);
                }
            }
        }
    }
}
