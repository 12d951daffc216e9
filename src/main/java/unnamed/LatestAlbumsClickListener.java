/*
 * Opens AlbumActivity in its latest category from a home screen button. It passes HomeAct's album
 * and song lists as parcelable extras with CATEGORY 0; the popular button sends 1 instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cyrenia.topbollywood.moviesongs.AlbumActivity;
import com.cyrenia.topbollywood.moviesongs.HomeAct;

/**
 * This class opens the latest albums<br>
 *
 */
public class LatestAlbumsClickListener implements View.OnClickListener {
    /**
     * Global <code>Home activity</code>.
     */
    final HomeAct activity;

    /**
     * Constructor<br>
     *
     * @param activity
     *            {@link HomeAct}
     */
    public LatestAlbumsClickListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent nIntent = new Intent(activity.context, AlbumActivity.class);
        // activity.albums and activity.songs are filled by the parsing thread, so a click before
        // that finishes sends whatever those fields hold at the time.
        nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.ALBUM_LIST", activity.albums);
        nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", activity.songs);
        nIntent.putExtra("CATEGORY", 0);
        // Only BROUGHT_TO_FRONT is set here, unlike the menu path, which also clears the top.
        nIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startActivity(nIntent);
    }
}
