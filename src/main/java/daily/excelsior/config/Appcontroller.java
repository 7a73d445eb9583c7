package daily.excelsior.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader once at start and logs screen views.
 */
public class Appcontroller extends Application {
    private static Appcontroller mInstance;

    public static synchronized Appcontroller getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * No analytics service is reached; the view is only logged.
     */
    public void trackScreenView(String screenName, Context context) {
        Log.i("Appcontroller", "Screen view: " + screenName + " (" + context.getClass().getSimpleName() + ")");
    }
}
