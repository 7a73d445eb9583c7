/*
 * Binds each Video_array in the list to a row inflated from the layout id given to the
 * constructor. It sets the title text and has the shared ImageLoader fetch the thumbnail into the
 * row's image.
 */
package daily.excelsior.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elroza.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import daily.excelsior.model.Video_array;

import java.util.ArrayList;

/**
 * Rows of the Video tab: the thumbnail and the title of each video.
 */
public class Youtube_Adapter extends ArrayAdapter<Video_array> {
    private final int resource;

    public Youtube_Adapter(Context context, int resource, ArrayList<Video_array> videos) {
        super(context, resource, videos);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its title and thumbnail are set again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Video_array video = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_video_title)).setText(video.getVIdeotitle());
        ImageLoader.getInstance().displayImage(video.getVideothumb(), (ImageView) convertView.findViewById(R.id.iv_video_thumb));
        return convertView;
    }
}
