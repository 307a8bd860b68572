/*
 * Network handler for a favorite toggle on one item view. Every outcome first cancels the view's
 * loading timeout and makes the favorite container clickable again. Network errors and empty
 * responses then show a no-network toast. A parsed result that carries an error info object flips
 * the item's subscribe flag and restyles the container, icon and text to match, and a result
 * without one leaves the item and view unchanged.
 */
package com.baidu.searchbox.video.favorite;

import com.baidu.searchbox.R;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.util.Utility;

import java.util.List;

class FavoriteStatusCallback extends ResponseCallback.ResponseHandler2 {

    final VideoFavoriteItemView.FavoriteToggleListener itemHolder;

    FavoriteStatusCallback(VideoFavoriteItemView.FavoriteToggleListener itemHolder) {
        this.itemHolder = itemHolder;
    }

    @Override
    public void handleResponse(int statusCode, List headerList, Object favoriteRequestResult) {
        // The cast needs a parser that yields FavoriteRequestResult, as FavoriteResponseParser
        // does.
        handleFavoriteResult(statusCode, headerList, (FavoriteRequestResult) favoriteRequestResult);
    }

    @Override
    public void handleNetException(int statusCode) {
        itemHolder.itemView.cancelLoadingTimeout();
        itemHolder.itemView.favoriteContainer.setClickable(true);
        Utility.showToast(itemHolder.itemView.getContext(),itemHolder.itemView.getContext().getResources().getString(R.string.video_favorite_no_network_tip));
    }

    @Override
    public void handleNoResponse(int statusCode, List headerList) {
        itemHolder.itemView.cancelLoadingTimeout();
        itemHolder.itemView.favoriteContainer.setClickable(true);
        Utility.showToast(itemHolder.itemView.getContext(),itemHolder.itemView.getContext().getResources().getString(R.string.video_favorite_no_network_tip));
    }

    public void handleFavoriteResult(int statusCode, List headerList, FavoriteRequestResult favoriteRequestResult) {
        itemHolder.itemView.cancelLoadingTimeout();
        itemHolder.itemView.favoriteContainer.setClickable(true);
        // The flip depends on whether the error object is present, not on its code. A subscribe
        // value of 1 becomes 0 and shows the not-added style, and any other value, 0 or -1,
        // becomes 1 with a success toast and the added style.
        if (favoriteRequestResult != null && favoriteRequestResult.getError()!= null) {
            if (itemHolder.item.getIsSubscribe() == 1) {
                itemHolder.item.setIsSubscribe(0);
                itemHolder.itemView.favoriteContainer.setBackgroundResource(R.drawable.video_add_favorite_container);
                itemHolder.itemView.favoriteIcon.setImageResource(R.drawable.video_unadd_favorite_icon);
                itemHolder.itemView.favoriteText.setText(R.string.video_unadd_favorite);
                itemHolder.itemView.favoriteText.setTextColor(itemHolder.itemView.getResources().getColor(R.color.video_favorite_unadded_text_color));
            } else {
                itemHolder.item.setIsSubscribe(1);
                Utility.showToast(itemHolder.itemView.getContext(),itemHolder.itemView.getContext().getResources().getString(R.string.video_added_favorite_success));
                itemHolder.itemView.favoriteContainer.setBackgroundResource(R.drawable.video_remove_favorite_container);
                itemHolder.itemView.favoriteIcon.setImageResource(R.drawable.video_added_favorite_icon);
                itemHolder.itemView.favoriteText.setText(R.string.video_added_favorite);
                itemHolder.itemView.favoriteText.setTextColor(itemHolder.itemView.getResources().getColor(R.color.video_favorite_added_text_color));
            }
        }
    }
}
