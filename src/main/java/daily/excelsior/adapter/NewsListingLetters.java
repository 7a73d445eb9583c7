/*
 * Builds ListView rows for DbData news items and loads their images from files on the device.
 * getView chooses a layout per position. The first item gets the banner layout unless its image
 * field equals "no" ignoring case, and every other item gets a normal row whose thumbnail is
 * hidden for "no". The image file is named after the item's list ID, inside a folder for the table
 * name under MainActivity.root, and Picasso loads it only when that file exists.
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
import com.elroza.activity.MainActivity;
import com.squareup.picasso.Picasso;

import daily.excelsior.model.DbData;

import java.io.File;
import java.util.List;

public class NewsListingLetters extends BaseAdapter {
    List<DbData> news_list;
    /**
     * These view fields are overwritten on each getView call, so they hold only the views of the
     * row built most recently.
     */
    TextView title_text, date_text, desc_text;
    ImageView list_img, banner_img;
    Context mContext;
    String table;

    public NewsListingLetters(Context context, List<DbData> news_list, String table) {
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
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;
        // Only position 0 can get the banner, and a top item whose image field is "no" in any case
        // falls through to the plain row.
        if (position == 0 && !news_list.get(position).getListNewsImage().equalsIgnoreCase("no")) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.top_banner_list, null);
            date_text = rowView.findViewById(R.id.tv_banner_date);
            title_text = rowView.findViewById(R.id.tv_banner_title);
            desc_text = rowView.findViewById(R.id.tv_banner_desc);
            banner_img = rowView.findViewById(R.id.imageView_banner);

            // Example: with table "t" and list ID 42 the path is MainActivity.root + "/t/42.jpg".
            // If that file is absent, the freshly inflated banner image stays empty.
            File img_file = new File(MainActivity.root + "/" + table + "/" + news_list.get(position).getListID() + ".jpg");
            if (img_file.exists()) {
                Picasso.with(mContext).load(img_file).into(banner_img);
            }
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

                File img_file = new File(MainActivity.root + "/" + table + "/" + news_list.get(position).getListID() + ".jpg");
                if (img_file.exists()) {
                    Picasso.with(mContext).load(img_file).into(list_img);
                }
            }
        }

        date_text.setText("Posted on " + news_list.get(position).getListNewsDate());
        // Html.fromHtml followed by toString drops the markup and keeps only plain text, so tags
        // stored in the description and title are not shown.
        desc_text.setText(Html.fromHtml(news_list.get(position).getListNewsDesc()).toString());
        title_text.setText(Html.fromHtml(news_list.get(position).getListNewsTitle()).toString());

        return rowView;
    }
}
