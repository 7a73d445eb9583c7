/*
 * Shows comment rows built from DbData records that the constructor gets from
 * DBAdapter.getAllDbData for the given table name. The list sits in a static field, so creating
 * another instance replaces the data that every instance reads.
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

import daily.excelsior.model.DbData;

import java.util.List;

public class comment_list extends BaseAdapter {
    public static List<DbData> news_list;
    TextView name_text, date_text, desc_text;
    ImageView comment_user_image, banner_img;
    Context mContext;
    String table;

    public comment_list(Context context, String table) {
        this.mContext = context;
        comment_list.news_list = DBAdapter.getAllDbData(table);
        this.table = table;
    }

    @Override
    public int getCount() {
        return news_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record stored at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed view is not reused; the image view is
        // looked up, but nothing is set on it.
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.comment_row, null);
        comment_user_image = rowView.findViewById(R.id.iv_list_news_image);
        date_text = rowView.findViewById(R.id.tv_comment_date);
        name_text = rowView.findViewById(R.id.tv_comment_title);
        desc_text = rowView.findViewById(R.id.tv_comment_desc);

        date_text.setText("Posted on " + news_list.get(position).getListNewsDate());
        // The description is set without Html.fromHtml, so its text appears exactly as stored.
        desc_text.setText(news_list.get(position).getListNewsDesc());
        name_text.setText(Html.fromHtml(news_list.get(position).getListNewsTitle()).toString());

        return rowView;
    }
}
