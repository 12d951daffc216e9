/*
 * Opens AlbumActivity for the popular category from a home screen button. It sends HomeAct's album
 * and song lists with CATEGORY 1, and differs from the latest-albums listener only in that value.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyrenia.topbollywood.moviesongs.AlbumActivity;
import com.cyrenia.topbollywood.moviesongs.HomeAct;

/**
 * This class lists the popular albums<br>
 *
 */
public class PopularAlbumsClickListener implements View.OnClickListener {

    /**
     * Calling the activity from Home activity<br>
     */
    final HomeAct activity;

    /**
     * Constructor<br>
     *
     * @param activity
     *            Home Activity
     */
    public PopularAlbumsClickListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent nIntent = new Intent(activity.context, AlbumActivity.class);
        nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.ALBUM_LIST", activity.albums);
        nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", activity.songs);
        // CATEGORY 1 matches the popular entry in HomeItemClickListener; a value of 0 would show
        // the latest albums instead.
        nIntent.putExtra("CATEGORY", 1);
        // Only BROUGHT_TO_FRONT is set, so the activities above are not cleared, unlike the menu
        // path for this item.
        nIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(nIntent);
    }
}
