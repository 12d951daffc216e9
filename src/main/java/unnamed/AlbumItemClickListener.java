/*
 * Opens the song list for an album tapped in an album view. It rebuilds the album list for the
 * activity's current category, takes the tapped position from that list, and starts SongListAct
 * with that album's songs and id as intent extras. It also sets the shared song list header when
 * that entity already exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyrenia.topbollywood.moviesongs.AlbumActivity;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.template.AlbumCls;

import java.util.ArrayList;

/**
 * Launches a list from an album<br>
 *
 */

public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Global <code>Album activity</code>.
     */
    final AlbumActivity activity;

    /**
     * Constructor<br>
     *
     * @param activity
     *            <code>Album activity</code>
     */
    public AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list is rebuilt from the category on every click, and position indexes into it, so
        // it must be in the same order as the list the view displays.
        ArrayList<AlbumCls> alAlbums = AlbumActivity.albumsOfCategory(activity, AlbumActivity.categoryNameOf(activity, activity.category));
        Intent intent = new Intent(AlbumActivity.getContext(activity), SongListAct.class);
        intent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", activity.getSongsByAlbum(alAlbums.get(position)
                .getStrTitle()));
        intent.putExtra("LIST_ARTIST_ID", alAlbums.get(position).getiId());
        // NUM_OF_ARTIST is the size of activity.albums, not of the category list built above, so
        // the two counts can differ.
        intent.putExtra("NUM_OF_ARTIST", activity.albums.size());
        intent.putExtra("BASE_ARTIST_ID", BaseActivity.BASE_ARTIST_ID);

        // The header is only written when a song list entity already exists; otherwise this click
        // sets no header.
        if (SongListAct.songListEntity != null)
            SongListAct.songListEntity.headerText = "" + alAlbums.get(position).getStrTitle();

        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        AlbumActivity.getContext(activity).startActivity(intent);
    }
}
