/*
 * Shows a list of Video_array items as one text row each, with the title taken from getTitle_emp.
 * The list passed to the constructor also goes to ArrayAdapter, and getView reads rows by position
 * from that same list. Recycled row views keep their TextView in a ViewHolder tag.
 */
package daily.excelsior.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elroza.R;

import daily.excelsior.model.Video_array;

import java.util.ArrayList;

public class Employarchive_adpter extends ArrayAdapter<Video_array> {

    ArrayList<Video_array> emp_archi;
    LayoutInflater inflater;
    int Resource;
    Context context;
    public Employarchive_adpter(Context context, int resource, ArrayList<Video_array> objects) {
        super(context, resource, objects);
        emp_archi=objects;
        Resource=resource;
        this.context=context;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is inflated for the first time.
        if(convertView==null) {
            convertView = inflater.inflate(Resource, null);

            holder = new ViewHolder();
            holder.Title=convertView.findViewById(R.id.tv_week_list);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.Title.setText(emp_archi.get(position).getTitle_emp());

        return convertView;
    }
    public static class ViewHolder {
        public TextView Title;

    }
}
