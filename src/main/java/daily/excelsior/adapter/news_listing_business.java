/*
 * Builds ListView rows for DbData news items and draws their images through the Universal Image
 * Loader singleton. getView picks the banner layout for position 0 when that item's image field is
 * not "no" ignoring case. Every other item gets the normal row, whose thumbnail is hidden for
 * "no". Image values other than "no" go to ImageLoader.getInstance().displayImage as addresses, so
 * the loader must be initialised before the list is drawn.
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

public class news_listing_business extends BaseAdapter {
    List<DbData> news_list;
    /**
     * These fields are reassigned on every getView call and refer only to the row built last.
     */
    TextView title_text, date_text, desc_text;
    ImageView list_img, banner_img;
    Context mContext;

    public news_listing_business(Context context, List<DbData> news_list) {
        this.mContext = context;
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
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;
        // Position 0 becomes a banner only when it has an image; otherwise it is laid out like the
        // other rows.
        if (position == 0 && !news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.top_banner_list, null);
            date_text = rowView.findViewById(R.id.tv_banner_date);
            title_text = rowView.findViewById(R.id.tv_banner_title);
            desc_text = rowView.findViewById(R.id.tv_banner_desc);
            banner_img = rowView.findViewById(R.id.imageView_banner);

            // Any image value other than "no" is treated as the address the loader fetches into
            // the banner.
            ImageLoader.getInstance().displayImage(news_list.get(position).getListNewsImage(), banner_img);
        } else {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.news_list_row, null);
            list_img = rowView.findViewById(R.id.iv_list_news_image);
            date_text = rowView.findViewById(R.id.tv_list_news_date);
            title_text = rowView.findViewById(R.id.tv_list_news_title);
            desc_text = rowView.findViewById(R.id.tv_list_news_desc);
            if (news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
                list_img.setVisibility(View.GONE);
            } else {
                list_img.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(news_list.get(position).getListNewsImage(), list_img);
            }
        }

        date_text.setText("Posted on " + news_list.get(position).getListNewsDate());
        // Html.fromHtml followed by toString removes the markup, so only plain text is shown.
        desc_text.setText(Html.fromHtml(news_list.get(position).getListNewsDesc()).toString());
        title_text.setText(Html.fromHtml(news_list.get(position).getListNewsTitle()).toString());

        return rowView;
    }
}
