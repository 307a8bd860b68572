/*
 * Feeds a list of Comment objects to a list view and controls each row's praise button. getView
 * inflates a row only for a new view and caches its child views in a ViewHolder. bindView then
 * fills the row and picks one of three praise looks. A praise tap checks the network and plays an
 * animation; PraiseAnimationListener then recolors the count, forwards the tap to
 * onItemClickListener and swaps in the no-op listener. setUserName and setPraisedCommentIds supply
 * the state that bindView checks.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.story.data.Comment;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NovelCommentAdapter extends BaseAdapter {
    /**
     * Set through setOnItemClickListener; PraiseAnimationListener calls it with the praise
     * container once the praise animation ends.
     */
    View.OnClickListener onItemClickListener;
    /**
     * Ids of comments already praised. bindView calls contains on this set, so it must be set
     * before any row is bound.
     */
    private Set<String> praisedCommentIds;
    private String mUserName;
    /**
     * One shared instance serves every row; the tapped container itself identifies the row.
     */
    private final PraiseClickListener praiseClickListener = new PraiseClickListener();
    /**
     * setComments stores the caller's list itself, not a copy, so the adapter reads whatever that
     * list holds.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * A no-op listener used for whole rows and for containers that cannot be praised.
     */
    View.OnClickListener itemClickListener = new EmptyClickListener(this);
    Context mContext;
    private LayoutInflater mInflater;

    public NovelCommentAdapter(Context context) {
        this.mContext = context;
        // "layout_inflater" is the system service name for a LayoutInflater.
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated; a recycled view already carries its ViewHolder as its tag,
        // which bindView reads back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.novel_comment_list_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.praiseContainer = (LinearLayout) convertView.findViewById(R.id.comment_praise_container);
            holder.contentView = (TextView) convertView.findViewById(R.id.commentContent);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.comment_praise_number);
            holder.timeView = (TextView) convertView.findViewById(R.id.publish_time);
            holder.usernameView = (TextView) convertView.findViewById(R.id.username);
            holder.logoView = (ImageView) convertView.findViewById(R.id.coment_logo);
            convertView.setTag(holder);
        }
        bindView(position, convertView);
        return convertView;
    }

    private void bindView(int position, View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Comment comment = comments.get(position);
        holder.usernameView.setText(comment.getUserName());
        holder.contentView.setText(comment.getContent());
        // Only comments of other users that were not praised yet can be praised
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.equals(mUserName, comment.getUserName())
                && !praisedCommentIds.contains(comment.getCommentId())) {
            holder.praiseCountView.setTextColor(mContext.getResources().getColor(R.color.novel_comment_clickable_praise));
            holder.praiseContainer.setBackgroundResource(R.drawable.comment_praise_number_bg_selector);
            holder.praiseCountView.setText(String.valueOf(comment.getUpCount()));
            holder.praiseContainer.setOnClickListener(praiseClickListener);
            holder.logoView.setImageResource(R.drawable.comment_praise_handle);
        } else {
            // A non-praisable row gets the animated logo and praised color if its id is in the
            // praised set. Otherwise it gets the plain logo and forbidden color, for example the
            // user's own comment that has not been praised.
            if (praisedCommentIds.contains(comment.getCommentId())) {
                holder.logoView.setImageResource(R.drawable.comment_praise_handle_anim);
                holder.praiseCountView.setTextColor(mContext.getResources().getColor(R.color.novel_comment_forbid_praise_anim));
            } else {
                holder.logoView.setImageResource(R.drawable.comment_praise_handle);
                holder.praiseCountView.setTextColor(mContext.getResources().getColor(R.color.novel_comment_forbid_praise));
            }
            holder.praiseContainer.setBackgroundResource(R.drawable.comment_praise_number_forbid_bg);
            holder.praiseCountView.setText(String.valueOf(comment.getUpCount()));
            // Replacing the listener here removes any praise listener left over from the recycled
            // view's previous row.
            holder.praiseContainer.setOnClickListener(itemClickListener);
        }
        holder.timeView.setText(comment.getCreateTime());
        // The praise tap handler reads the comment id back from the container using this same key.
        holder.praiseContainer.setTag(R.id.novel_comment_id, comment.getCommentId());
        convertView.setOnClickListener(itemClickListener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setPraisedCommentIds(Set<String> praisedCommentIds) {
        this.praisedCommentIds = praisedCommentIds;
    }

    static class ViewHolder {
        TextView usernameView;
        TextView timeView;
        TextView praiseCountView;
        TextView contentView;
        ImageView logoView;
        LinearLayout praiseContainer;
    }

    /**
     * Starts the praise animation on the tapped container; PraiseAnimationListener does the rest
     * when the animation ends.
     */
    class PraiseClickListener implements View.OnClickListener {
        private PraiseClickListener() {
        }

        NovelCommentAdapter getAdapter() {
            return NovelCommentAdapter.this;
        }

        @Override
        public void onClick(View v) {
            // Without a network only a toast is shown, and the row stays praisable.
            if (!Utility.isNetworkConnected(v.getContext().getApplicationContext())) {
                Toast.makeText(v.getContext(), v.getContext().getString(R.string.novel_net_error), Toast.LENGTH_SHORT).show();
            } else {
                ImageView logoView = (ImageView) v.findViewById(R.id.coment_logo);
                logoView.setImageResource(R.drawable.comment_praise_handle_anim);
                TextView countView = (TextView) v.findViewById(R.id.comment_praise_number);
                Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.novel_praise_animation);
                animation.setAnimationListener(new PraiseAnimationListener(this, countView, v));
                logoView.startAnimation(animation);
            }
        }
    }
}
