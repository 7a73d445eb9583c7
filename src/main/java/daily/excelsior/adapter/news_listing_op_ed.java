/*
 * Turns a list of DbData news items into list-view rows, inflating a fresh view for each position
 * in getView. When the first item carries an image, it is drawn with the larger banner layout. All
 * other items, and a first item whose image field is "no", use the compact row layout, where the
 * thumbnail disappears for "no". Both branches fill the shared text-view fields, which the common
 * tail then writes, so that assignment has to happen before the tail runs.
 */
package daily.excelsior.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elroza.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import daily.excelsior.model.DbData;

import java.util.List;

public class news_listing_op_ed extends BaseAdapter {
    Context mContext;
    /**
     * getCount and getView read this reference directly, since the constructor assigns the
     * caller's list without copying it.
     */
    private List<DbData> news_list;
    ImageView list_img, banner_img;
    TextView date_text, title_text, desc_text;

    public news_listing_op_ed(Context mContext, List<DbData> news_list) {
        this.mContext = mContext;
        this.news_list = news_list;
    }

    @Override
    public int getCount() {
        return news_list.size();
    }

    @Override
    public Object getItem(int position) {
        return news_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        // "no", compared ignoring case, marks an item without an image. So position 0 with a URL
        // gets the banner, while position 0 with "No" drops to the compact layout.
        if (position == 0 && !news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
            // Each call inflates a new view without attaching it to a parent.
            rowView = LayoutInflater.from(mContext).inflate(R.layout.top_banner_list, null);
            date_text = rowView.findViewById(R.id.tv_banner_date);
            title_text = rowView.findViewById(R.id.tv_banner_title);
            desc_text = rowView.findViewById(R.id.tv_banner_desc);
            banner_img = rowView.findViewById(R.id.imageView_banner);

            ImageLoader.getInstance().displayImage(news_list.get(position).getListNewsImage(),
                    banner_img);
        } else {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.news_list_row, null);
            list_img = rowView.findViewById(R.id.iv_list_news_image);
            date_text = rowView.findViewById(R.id.tv_list_news_date);
            title_text = rowView.findViewById(R.id.tv_list_news_title);
            desc_text = rowView.findViewById(R.id.tv_list_news_desc);
            // GONE removes the thumbnail's space for image-less rows. VISIBLE is set explicitly in
            // the other branch so every image row shows its thumbnail.
            if (news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
                list_img.setVisibility(View.GONE);
            } else {
                list_img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(news_list.get(position).getListNewsImage(),
                        list_img);

            }
        }

        // The raw date string is shown, with only the "Posted on " prefix added.
        date_text.setText("Posted on " + news_list.get(position).getListNewsDate());
        // Markup is stripped: "<i>X</i> &lt;Y&gt;" displays as "X <Y>".
        desc_text.setText(Html.fromHtml(news_list.get(position).getListNewsDesc()).toString());
        // The title is stripped to plain text the same way as the description.
        title_text.setText(Html.fromHtml(news_list.get(position).getListNewsTitle()).toString());

        return rowView;
    }
}
