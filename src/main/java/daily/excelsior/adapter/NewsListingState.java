/*
 * Builds ListView rows for DbData news items and fetches their images through the Universal Image
 * Loader singleton. The first item uses a banner layout unless its image field equals "no"
 * ignoring case. All other items use a normal row whose thumbnail is hidden for "no". Every other
 * image value goes to ImageLoader.getInstance().displayImage as the address to show, so that
 * singleton has to be set up before rows are drawn.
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

public class NewsListingState extends BaseAdapter {
    List<DbData> news_list;
    /**
     * These view fields are reassigned on every getView call, so they point only at the row built
     * most recently.
     */
    TextView title_text, date_text, desc_text;
    ImageView list_img, banner_img;
    Context mContext;
    String table;

    public NewsListingState(Context context, List<DbData> news_list, String table) {
        this.mContext = context;
        this.news_list = news_list;
        this.table = table;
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
        // The banner layout is used for position 0 alone, and only when its image field is not
        // "no".
        if (position == 0 && !news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.top_banner_list, null);
            date_text = rowView.findViewById(R.id.tv_banner_date);
            title_text = rowView.findViewById(R.id.tv_banner_title);
            desc_text = rowView.findViewById(R.id.tv_banner_desc);
            banner_img = rowView.findViewById(R.id.imageView_banner);

            // The image field has two roles: "no" marks a missing image, and any other value is
            // handed to the loader as the image address.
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
        // Html.fromHtml(...).toString() strips the markup so that only plain text reaches the
        // TextViews.
        desc_text.setText(Html.fromHtml(news_list.get(position).getListNewsDesc()).toString());
        title_text.setText(Html.fromHtml(news_list.get(position).getListNewsTitle()).toString());

        return rowView;
    }
}
