/*
 * Inflates a toolbar layout holding an avatar, a name, a source label, a like area with icon and
 * counter, and a dislike control. init attaches one shared ActionBarClickListener to all five
 * clickable parts, and the listener passed to setOnButtonClickListener is stored in
 * buttonClickListener. Callers fill in the content with setPictureInfo and set the like state with
 * updateLikeState or setLikeButtonHasClicked. The like area's selected flag then holds the liked
 * state that isLiked reports.
 */
package com.baidu.searchbox.discovery.picture.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureActionBar extends FrameLayout{
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView sourceView;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeNumView;
    private View dislikeButton;
    private String linkUrl;

    /**
     * Null until setOnButtonClickListener is called.
     */
    OnButtonClickListener buttonClickListener;

    public interface OnButtonClickListener{
        public void onButtonClick(ButtonType type);
    }

    public enum  ButtonType{
        TYPE_BJH,
        TYPE_DISLIKE,
        TYPE_LIKE,
    }

    public PictureActionBar(Context context) {
        super(context);
        init(context);
    }

    public PictureActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictureActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflates into this frame, so the lookups below must run after this line or they find
        // nothing.
        LayoutInflater.from(context).inflate(R.layout.picture_toolbar_layout, this);

        avatarView = (SimpleDraweeView)findViewById(R.id.picture_avatar);
        nameView = (TextView)findViewById(R.id.picture_name);
        sourceView = (TextView)findViewById(R.id.picture_source);
        likeLayout = (LinearLayout) findViewById(R.id.picture_like_layout);
        likeIcon = (ImageView)findViewById(R.id.picture_like_icon);
        likeNumView = (TextView)findViewById(R.id.picture_like_num);
        dislikeButton = findViewById(R.id.picture_dislike_button);

        ActionBarClickListener actionBarClickListener = new ActionBarClickListener(this);
        avatarView.setOnClickListener(actionBarClickListener);
        nameView.setOnClickListener(actionBarClickListener);
        sourceView.setOnClickListener(actionBarClickListener);
        likeLayout.setOnClickListener(actionBarClickListener);
        dislikeButton.setOnClickListener(actionBarClickListener);
        // Lets the bar consume touches on its own area, so the touches do not reach views behind
        // it.
        PictureActionBar.this.setClickable(true);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.buttonClickListener = listener;
    }

    /**
     * Each view is shown and filled only when its value is non-empty. An empty value leaves the
     * view as it was, including text from an earlier call. linkUrl is stored even when null.
     */
    public void setPictureInfo(String keyword, String avatarUrl, String sourceName, String linkUrl){

        if(!TextUtils.isEmpty(avatarUrl)){
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setImageURI(Uri.parse(avatarUrl));
        }

        if(!TextUtils.isEmpty(sourceName)){
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(sourceName);
        }

        if(!TextUtils.isEmpty(keyword)){
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(keyword);
        }

        this.linkUrl = linkUrl;
    }

    public void updateLikeState(String liked,String likeNum) {
        // Only the exact string "1" counts as liked; any other value, including null, takes the
        // plain branch.
        if("1".equals(liked)) {
            setLikeButtonHasClicked(likeNum);
        } else {
            // The text is set before setLikeLayoutParams runs. So with "12" the view is no longer
            // empty and the layout stays as it is; with an empty count the fixed-width layout is
            // applied.
            likeNumView.setText(likeNum);
            setLikeLayoutParams(likeNum);
        }
    }

    /**
     * Acts only while the counter view shows no text. An empty count gives a fixed width with no
     * padding or margin; a non-empty count wraps content with side padding and a small left
     * margin. The casts require the like area to sit in a RelativeLayout and the counter to sit in
     * a LinearLayout.
     */
    private void setLikeLayoutParams(String likeNum) {
        if(TextUtils.isEmpty(likeNumView.getText())) {
            RelativeLayout.LayoutParams linkLayoutParams = (RelativeLayout.LayoutParams)likeLayout.getLayoutParams();
            LinearLayout.LayoutParams numViewLayoutParams = (LinearLayout.LayoutParams)likeNumView.getLayoutParams();
            if(TextUtils.isEmpty(likeNum)) {
                linkLayoutParams.width = (int)getResources().getDimension(R.dimen.feed_picture_like_layout_width);
                likeLayout.setPadding(0, 0, 0, 0);
                numViewLayoutParams.setMargins(0, 0, 0, 0);
            } else {
                int padding01 = (int)getResources().getDimension(R.dimen.dimens_9dp);
                int padding02 = (int)getResources().getDimension(R.dimen.dimens_8dp);
                int marginLeft = (int)getResources().getDimension(R.dimen.dimens_2dp);
                linkLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                likeLayout.setPadding(padding01, 0, padding02, 0);
                numViewLayoutParams.setMargins(marginLeft, 0, 0, 0);
            }
            // Passing the params back to each view makes the new sizes take effect.
            likeNumView.setLayoutParams(numViewLayoutParams);
            likeLayout.setLayoutParams(linkLayoutParams);
        }
    }

    public void setLikeButtonHasClicked(String likeNum) {
        // Runs before the text is set, so on an empty counter a non-empty count still gets the
        // wrap-content layout.
        setLikeLayoutParams(likeNum);
        likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.picture_like_pressed));
        likeNumView.setText(likeNum);
        likeNumView.setTextColor(getResources().getColor(R.color.picture_like_button_text_color));
        // The selected flag is what isLiked reads; nothing in this class clears it.
        likeLayout.setSelected(true);
    }

    public void playLikeAnimation(){
        // Both axes grow the icon to 1.46 times its size and back within 400 ms. The like state is
        // not changed.
        PropertyValuesHolder pvhBefore = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.46f, 1f);
        PropertyValuesHolder pvhAfter = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.46f, 1f);
        ObjectAnimator anim= ObjectAnimator.ofPropertyValuesHolder(likeIcon,pvhBefore, pvhAfter);
        anim.setDuration(400);
        anim.start();
    }

    public boolean isLiked(){
        return likeLayout.isSelected();
    }
}
