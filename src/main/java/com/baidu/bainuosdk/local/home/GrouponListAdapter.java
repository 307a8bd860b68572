/*
 * Adapts the home deal list to a list view with three row kinds, chosen from each item's deal id.
 * An empty id gives the category row, "-1" or "-2" a placeholder row, and any other id a deal row.
 * Rows are recycled through holders stored as view tags. Deal rows get a new GrouponClickListener
 * on each bind. GrouponItemHolder fills a deal row from a Groupon, and its style decides which
 * price, title and badge fields show; this adapter always uses the list style with useBadge true.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.home.GrouponData.Groupon;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.baidu.resources.ResourceIds;
import com.bainuosdk.volley.extra.local.NImageView;

import java.util.ArrayList;

public class GrouponListAdapter extends BaseAdapter
{
    /**
     * setGroupons copies items into this list, so later changes to the caller's list are not shown
     * until setGroupons runs again.
     */
    private ArrayList<Groupon> mGroupons = new ArrayList<Groupon>();
    /**
     * Used to inflate rows, and read by GrouponClickListener for launching and reporting.
     */
    Context mContext;

    @Override
    public Object getItem( int position ) {
        return getGroupon( position ); 
    }

    public GrouponListAdapter( Context context ) {

        mContext = context;
    }

    public void setGroupons( ArrayList<Groupon> groupons ) {
        // Null or empty input is ignored, so the previous rows stay on screen instead of the list
        // going blank.
        if ( null != groupons && groupons.size() > 0 ) {
            mGroupons.clear();
            mGroupons.addAll( groupons );
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mGroupons.size();
    }

    public Groupon getGroupon( int position ) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return mGroupons.get( position );
    }

    @Override
    public long getItemId( int position ) {
        // Ids are plain positions, so an id names a different item after setGroupons.
        return position;
    }

    @Override
    public int getItemViewType( int position ) {
        Groupon groupon = getGroupon( position );
        // Example: the extra item appended by populateList has an empty deal id and gets type 0,
        // while a deal with id "123" gets type 2.
        if ( groupon.deal_id != null && !TextUtils.isEmpty( groupon.deal_id ) ) {
            if ( "-1".equals( groupon.deal_id ) || "-2".equals( groupon.deal_id ) ) {
                return 1; // none info or error info
            } else {
                return 2; // normal
            }
        } else {
            return  0; // all categories
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns (0, 1, 2), because the list view
        // keeps a separate recycle pool per type index.
        return 3;
    }

    @Override
    public View getView( int position, View view, ViewGroup parent ) {

        // Only the holder that matches the row type gets set; the other two stay null.
        GrouponItemHolder holder = null;
        RecommendHolder rHolder = null;
        NoneItemHolder noneHolder = null;
        Groupon groupon = getGroupon( position );

        int type = getItemViewType( position );
        // A recycled view comes from the pool of the same view type, so the tag cast below matches
        // the row type.
        if ( view == null ) {
            if ( type == 0 ) {
                view = AppUtils.inflateInContext( ResourceIds.LayoutIds.groupon_button_layout, mContext );
                rHolder = new RecommendHolder( view );
                view.setTag( rHolder );
            } else if ( type == 1 ) {
                view = AppUtils.inflateInContext( ResourceIds.LayoutIds.groupon_none_item, mContext );
                // Placeholder rows have no fields to fill, so their holder is empty and nothing is
                // bound for type 1.
                noneHolder = new NoneItemHolder();
                view.setTag( noneHolder );
            } else {
                view = AppUtils.inflateInContext( ResourceIds.LayoutIds.groupon_list_item, mContext );
                holder = new GrouponItemHolder( view, GrouponItemHolder.STYLE_LIST );
                view.setTag( holder );
            }
        } else {
            if ( type == 0 ) {
                rHolder = (RecommendHolder)view.getTag();
            } else if ( type == 1 ) {
                noneHolder = (NoneItemHolder)view.getTag();
            } else {
                holder = (GrouponItemHolder)view.getTag();
            }
        }

        if ( type == 0 ) {
            // The total count is passed so that the category view hides when it is the only row.
            rHolder.bind(mContext, groupon, getCount());
        } else if ( type != 1 ) {
            // The first row hides its divider.
            if ( position == 0 ) {
                holder.divider.setVisibility( View.GONE );
            } else {
                holder.divider.setVisibility( View.VISIBLE );
            }

            // A new listener on each bind captures the current item and position, so a recycled
            // view never opens the item it showed before.
            view.setOnClickListener( new GrouponClickListener( this, groupon, position ) );

            // useBadge true makes bindSaleInfo show the score instead of the sale count.
            holder.bind(groupon, true);
        }

        return view;
    }

    /**
     * Holder for the category row; category taps go to HotCategoryClickListener.
     */
    public static class RecommendHolder
    {
        RecommendGrouonView recommendView;

        public RecommendHolder( View view ) {
            recommendView = (RecommendGrouonView)view.findViewById( ResourceIds.ViewIds.recommend_groupon );
        }

        public void bind( Context ctx, Groupon groupon, int count ) {
            // The click listener is rebuilt on every bind and opens categories with the context
            // passed in here.
            recommendView.setCategories( groupon.hotCategorys );
            recommendView.setOnRecommendClickListener( new HotCategoryClickListener( this, ctx ) );

            // A count of 1 or less means the category row has no deal rows beside it.
            if ( count <= 1 ) {
                recommendView.setVisibility( View.GONE );
            } else {
                recommendView.setVisibility( View.VISIBLE );
            }
        }
    }

    public static class NoneItemHolder
    {
    }

    public static class GrouponItemHolder
    {
        /**
         * Style codes that decide which Groupon fields each bind helper shows. STYLE_GRID has no
         * branch of its own and behaves like STYLE_LIST. STYLE_COMPACT differs from the list style
         * only by hiding the title.
         */
        public static int STYLE_COMPACT = 0;
        public static int STYLE_BUTTON = 1;
        public static int STYLE_LIST = 2;
        public static int STYLE_GRID = 3;
        public static int STYLE_SPECIAL = 4;
    

        /**
         * Replaced by the constructor argument.
         */
        private int style = STYLE_LIST;

        // views
        private NImageView iconView;
        private TextView title;
        private TextView subtitle;
        private TextView price;
        private TextView priceBefore;
        private TextView upperRightCornerText;

        private final TextView adText;
        private final TextView advReason;
        private final TextView tag;

        private TextView lowerRightCornerText;
        private ImageView upperLeftCornerImage;
        /**
         * Public so the adapter can show or hide it for each position.
         */
        public View divider;
        private Button tuanButton;

        /**
         * Views are looked up once, so the inflated layout must contain every id the chosen style
         * uses. A missing one is null and fails when bound; for example, tuanButton is needed only
         * by STYLE_BUTTON.
         */
        public GrouponItemHolder( View view, int style ) {
            this.iconView = (NImageView)view.findViewById( ResourceIds.ViewIds.icon );
            this.title = (TextView)view.findViewById( ResourceIds.ViewIds.title );
            this.divider = view.findViewById( ResourceIds.ViewIds.divider );
            this.subtitle = (TextView)view.findViewById( ResourceIds.ViewIds.subtitle );
            this.tag = (TextView)view.findViewById( ResourceIds.ViewIds.tag );
            this.price = (TextView)view.findViewById( ResourceIds.ViewIds.price );
            this.priceBefore = (TextView)view.findViewById( ResourceIds.ViewIds.price_before );
            this.upperRightCornerText = (TextView)view.findViewById( ResourceIds.ViewIds.upperright_coner_tv );
            this.adText = (TextView)view.findViewById( ResourceIds.ViewIds.ad_tv );
            this.lowerRightCornerText = (TextView)view.findViewById( ResourceIds.ViewIds.lowerright_coner_tv );
            this.upperLeftCornerImage = (ImageView)view.findViewById( ResourceIds.ViewIds.upperleft_coner_img );
            this.tuanButton = (Button)view.findViewById( ResourceIds.ViewIds.tuan_btn );

            this.style = style;
            this.advReason = (TextView)view.findViewById( ResourceIds.ViewIds.adv_reason );
        }

        /**
         * Each helper writes only its own views, so the order of these calls does not change the
         * result.
         */
        public void bind(Groupon groupon, boolean useBadge ) {
            this.iconView.setImageUrl( groupon.image );

            bindTitle( groupon, title );

            bindPrice( groupon );

            bindSubtitle( groupon, subtitle );

            bindAdAndDistance( groupon, upperRightCornerText );

            bindSaleInfo( groupon, lowerRightCornerText , useBadge);

            bindBadge( groupon, upperLeftCornerImage );
        }

        private void bindTitle( Groupon groupon, TextView text ) {
            // The title line shows brand_name only for the list and grid styles.
            if ( style == STYLE_BUTTON || style == STYLE_COMPACT ||style == STYLE_SPECIAL ) {
                text.setVisibility( View.GONE );
            } else {
                text.setVisibility( View.VISIBLE );
                text.setText( groupon.brand_name );
            }
        }

        private void bindSubtitle( Groupon groupon, TextView text ) {
            if ( style == STYLE_BUTTON || style == STYLE_SPECIAL) {
                text.setText( groupon.title_high_price );
            } else {
                text.setText( groupon.short_title );
            }
        }

        private void bindPrice( Groupon groupon ) {
            // A dynamic label strikes through the current price as well. Without one the flag is
            // cleared explicitly, because a recycled row keeps the previous paint state.
            if ( groupon != null && groupon.getDynamicLabel()!= null) {
                price.getPaint().setStrikeThruText( true );
            } else {
                price.getPaint().setStrikeThruText( false );
            }
            price.getPaint().setAntiAlias( true );
            // setFlags replaces every paint flag with strike-through alone, which is why
            // antialiasing is switched back on in the next line.
            priceBefore.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
            priceBefore.getPaint().setAntiAlias( true );
            priceBefore.setVisibility( View.VISIBLE );

            // Button and special styles show current_price in both price fields; other styles show
            // groupon_price beside the struck-through market_price.
            if ( style == STYLE_BUTTON || style == STYLE_SPECIAL) {
                price.setText( MiscUtils.formatCents( groupon.current_price ) );
            } else {
                price.setText( MiscUtils.formatCents( groupon.groupon_price ) );
            }

            if ( style == STYLE_BUTTON || style == STYLE_SPECIAL) {
                priceBefore.setText( MiscUtils.formatCents( groupon.current_price ) );
            } else {
                priceBefore.setText( MiscUtils.formatCents( groupon.market_price ) );
            }

            // Only the first activity is read, and its content2 becomes the tag text.
            if ( groupon.favour_list != null && groupon.favour_list.activityList != null
                    && groupon.favour_list.activityList.length > 0 && !TextUtils.isEmpty( groupon.favour_list.activityList[0].content2 ) ) {
                tag.setText( groupon.favour_list.activityList[0].content2 );
                tag.setVisibility( View.VISIBLE );
                // activity type 5 shows the favour list price
                if (groupon.favour_list.activityList[0].type == 5) {
                    price.setText( MiscUtils.formatCents( groupon.favour_list.price ) );
                }
            } else {
                tag.setVisibility( View.GONE );
            }
        }

        private void bindBadge( Groupon groupon, ImageView mark ) {
            // Button and special styles show this icon when appoint is 1. The other styles show
            // the same icon when appoint is 0 and no earlier check matched.
            if ( style == STYLE_BUTTON || style == STYLE_SPECIAL) {
                if (groupon.appoint == 1 ) {
                    mark.setVisibility( View.VISIBLE );
                    mark.setImageResource( ResourceIds.DrawableIds2.tuan_detail_xiangqing_mianyuyue_icon );
                } else {
                    mark.setVisibility( View.GONE );
                }
            }else if ( groupon.pay_end_time > 0
                    && groupon.pay_end_time < System.currentTimeMillis() / 1000 ) {
                mark.setVisibility( View.VISIBLE );
                mark.setImageResource( ResourceIds.DrawableIds2.tuan_detail_yijieshu_icon );
            } else if ( groupon.sale_out == 1 ) {
                mark.setVisibility( View.VISIBLE );
                mark.setImageResource( ResourceIds.DrawableIds2.tuan_detail_yimaiguang_icon );
            } else if ( groupon.appoint == 0 ) {
                mark.setVisibility( View.VISIBLE );
                mark.setImageResource( ResourceIds.DrawableIds2.tuan_detail_xiangqing_mianyuyue_icon );
            } else {
                mark.setVisibility( View.GONE );
            }

        }

        private void bindAdAndDistance( Groupon groupon, TextView distance ) {

            // Ads hide the distance and show fc_display_string, falling back to the advertisement
            // string resource when it is empty.
            if ( groupon.isAd() ) {
                distance.setVisibility( View.GONE );
                adText.setVisibility( View.VISIBLE );

                if ( !TextUtils.isEmpty( groupon.fc_display_string ) ) {
                    adText.setText( groupon.fc_display_string );
                } else {
                    adText.setText( AppUtils.getString( ResourceIds.StringIds.advertisement ) );
                }

            } else {
                adText.setVisibility( View.GONE );
                if ( TextUtils.isEmpty( groupon.distance ) ) {
                    distance.setVisibility( View.GONE );
                } else {
                    distance.setVisibility( View.VISIBLE );
                    distance.setText( groupon.distance );
                }
            }
            // The recommendation reason is checked apart from the ad test and shows whenever
            // recomm_reason is non-empty.
            if ( !TextUtils.isEmpty( groupon.recomm_reason ) ) {
                advReason.setVisibility( View.VISIBLE );
                advReason.setText( groupon.recomm_reason );

            } else {
                advReason.setVisibility( View.GONE );
            }
        }

        private void bindSaleInfo( Groupon groupon, TextView text, boolean useBadge ) {
            // The text starts hidden, and only branches that set VISIBLE make it appear. A zero
            // score, a dynamic label or the button style therefore leave it hidden.
            int visibility = View.GONE;

            // Only the button style touches tuanButton; for the other styles its layout visibility
            // stands.
            if ( style == STYLE_BUTTON ) {
                tuanButton.setVisibility( View.VISIBLE );
            } else {
                // Priority order: new today, then latest with no sales, then the score or the sale
                // count.
                if (groupon.getDynamicLabel() == null ) {
                    if ( groupon.new_groupon == 1 ) {
                        text.setText( AppUtils.getString( ResourceIds.StringIds.groupon_freshtoday_order ) );
                        visibility = View.VISIBLE;
                    } else
                        if ( groupon.is_latest == 1 && groupon.sale_count == 0 ) {
                            text.setText( AppUtils.getString( ResourceIds.StringIds.groupon_fresh_order ) );

                            visibility = View.VISIBLE;
                        } else {
                            if ( useBadge ) {
                                if ( groupon.score == 0 ) {
                                    text.setText( "0分" );
                                } else {
                                    // Example: a score of 4.5 shows formatDecimal(4.5) followed by
                                    // the score suffix.
                                    text.setText( MiscUtils.formatDecimal( groupon.score ) + "分" );
                                    visibility = View.VISIBLE;
                                }
                                // The colour is set whether or not the score is shown.
                                text.setTextColor( AppUtils.getColor( ResourceIds.ColorIds.groupon_score ) );
                            } else {
                                // Reached only when useBadge is false.
                                text.setText( String.format( AppUtils.getString( ResourceIds.StringIds.groupon_sale_format ), groupon.sale_count ) );

                                visibility = View.VISIBLE;
                            }
                        }
                }
            }

            text.setVisibility( visibility );
        }
    }
}
