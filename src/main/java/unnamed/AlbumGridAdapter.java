/*
 * Binds a list of albums to grid cells, one cell per list entry in list order. Each cell shows the
 * album's title and a thumbnail fetched by one image loader that every cell shares.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrenia.topbollywood.moviesongs.R;
import com.brabelor.lazylist.ImageLoader_new;
import com.brabelor.template.AlbumCls;

import java.util.ArrayList;

/**
 * Grid cells of albums, each with its image and title, in the list's order<br>
 *
 */
public class AlbumGridAdapter extends BaseAdapter {
    final Context context;
    final ArrayList<AlbumCls> albums;
    final ImageLoader_new imageLoader;

    public AlbumGridAdapter(Context context, ArrayList<AlbumCls> albums) {
        this.context = context;
        this.albums = albums;
        this.imageLoader = new ImageLoader_new(context);
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the album's own id, not its position, so it follows the album if the list
        // is reordered.
        return albums.get(position).getiId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused and only new cells are inflated. Passing parent with
        // attachToRoot false sizes the cell from the grid's layout params while leaving the grid
        // to attach it.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.album_grid_item, parent, false);
        AlbumCls album = albums.get(position);
        ((TextView) view.findViewById(R.id.xtxtvwAlbumTitle)).setText(album.getStrTitle());
        // The loader fetches the image by the album's link and sets it on the cell's image view,
        // so the title appears at once and the picture later.
        imageLoader.DisplayImage(album.getStrTlink(), (ImageView) view.findViewById(R.id.ximgvwAlbumThumb));
        return view;
    }
}
