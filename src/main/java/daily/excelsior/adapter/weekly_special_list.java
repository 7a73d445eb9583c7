/*
 * Shows the name of each CategoryData entry as a single text row in a list view, inflating a new
 * row view on every getView call.
 */
package daily.excelsior.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elroza.R;
import com.elroza.data.CategoryData;

import java.util.List;

public class weekly_special_list extends BaseAdapter {
    TextView title_text;
    Context mContext;
    /**
     * The caller's list is stored by reference, so the count and the names come straight from it.
     */
    private List<CategoryData> categoryDatas;

    public weekly_special_list(Context mContext, List<CategoryData> categoryDatas) {
        this.mContext = mContext;
        this.categoryDatas = categoryDatas;

    }


    @Override
    public int getCount() {
        return categoryDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself rather than the entry, so getItem(3) yields the
        // Integer 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.weekly_list_text, null);
        title_text = rowView.findViewById(R.id.tv_week_list);
        // Only the name field of each entry is displayed.
        title_text.setText(categoryDatas.get(position).name);
        return rowView;
    }
}
