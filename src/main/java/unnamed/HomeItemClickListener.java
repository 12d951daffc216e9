/*
 * Handles taps on the home menu. First it decides whether the activity currently opened from the
 * shared popup menu must be finished. Then it dismisses the popup and starts the screen that
 * matches the tapped item's title or class. Items flagged as more-apps open an external link.
 * dismissRequired connects these steps: screens are only started when a popup with an open
 * activity was found.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cyrenia.topbollywood.moviesongs.AlbumActivity;
import com.cyrenia.topbollywood.moviesongs.HomeAct;
import com.cyrenia.topbollywood.moviesongs.R;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.PopupWindow;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.template.HomeItemCls;

/**
 * Gets the item clicked from home activity<br>
 *
 */
public class HomeItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Global <code>Home activity</code>.
     */
    final HomeAct activity;

    /**
     * Constructor<br>
     *
     * @param activity
     *            <code>Home activity</code>
     */
    public HomeItemClickListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // position indexes activity.menuItems directly, so the adapter must present menu items in
        // this same order.
        HomeItemCls item = activity.menuItems.get(position);
        Class<?> itemActivity = activity.menuItems.get(position).getItemActivity();
        PopupWindow popupWindow = BaseActivity.popupWindow;
        // Only set when an activity was opened from the popup menu
        boolean dismissRequired = false;
        // When the item has no activity class, or no popup window exists, nothing is finished and
        // no screen is started, but the more-apps step at the end still runs.
        if (itemActivity != null && popupWindow != null) {
            Activity openActivity = popupWindow.getActivity();
            if (openActivity != null) {
                // For the same screen type, if the song list header already equals this item's
                // title (ignoring case), the open screen is kept. Otherwise it is finished and the
                // title checks below decide what to start.
                if (openActivity.getClass() == itemActivity) {
                    String itemName = activity.menuItems.get(position).getStrTitleText();
                    if (SongListAct.songListEntity.headerText.equalsIgnoreCase(itemName)) {
                        dismissRequired = false;
                    } else {
                        openActivity.finish();
                        dismissRequired = true;
                    }
                } else {
                    // A different open screen is finished unless the tapped item is a more-apps
                    // link, the about screen or the favourites list; in those cases it stays open.
                    // dismissRequired is set true either way.
                    if (!item.more_apps_required && itemActivity != AboutUsAct.class && itemActivity != FavouriteListActivity.class)
                        openActivity.finish();
                    dismissRequired = true;
                }
            }
        }

        // The popup is dismissed whenever it exists, before any new screen is started.
        if (popupWindow != null)
            popupWindow.dismiss();

        if (dismissRequired) {
            // Each title is compared with a string resource, ignoring case, in separate if
            // statements rather than an else-if chain.
            if (activity.menuItems.get(position).getStrTitleText().equalsIgnoreCase(activity.context.getString(R.string.home))) {
                Intent intent = new Intent(activity.context, HomeAct.class);
                // With CLEAR_TOP, an already running HomeAct is reused and the activities above it
                // are closed, instead of stacking a new home screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }

            // Latest and popular open the same AlbumActivity with the full album and song lists.
            // Only the CATEGORY extra differs: 0 here and 1 for popular.
            if (activity.menuItems.get(position).getStrTitleText().equalsIgnoreCase(activity.getString(R.string.latest))) {
                Intent nIntent = new Intent(activity.context, AlbumActivity.class);
                nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.ALBUM_LIST", activity.albums);
                nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", activity.songs);
                nIntent.putExtra("CATEGORY", 0);
                nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(nIntent);
            }
            if (activity.menuItems.get(position).getStrTitleText().equalsIgnoreCase(activity.getString(R.string.popular))) {
                Intent nIntent = new Intent(activity.context, AlbumActivity.class);
                nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.ALBUM_LIST", activity.albums);
                nIntent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", activity.songs);
                nIntent.putExtra("CATEGORY", 1);
                nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(nIntent);
            }
            // Favourites passes FAVOURITE_LIST_ID 1 and sets only BROUGHT_TO_FRONT, so no
            // activities are cleared from the top.
            if (activity.menuItems.get(position).getStrTitleText().equalsIgnoreCase(activity.getString(R.string.favourites))) {
                Intent nIntent = new Intent(activity.context, FavouriteListActivity.class);
                nIntent.putExtra("FAVOURITE_LIST_ID", 1);
                nIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(nIntent);
            }
            // About is matched by class rather than by title, and it is started through
            // activity.context instead of the activity itself.
            if (itemActivity == AboutUsAct.class) {
                Intent intent = new Intent(activity.context, AboutUsAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.context.startActivity(intent);
            }

        }
        // This runs whatever dismissRequired is, so a more-apps item opens its link even when no
        // popup was showing. moreAppsLink is parsed as a URI and sent with ACTION_VIEW.
        if (item.more_apps_required) {
            // launch more apps
            String url = item.moreAppsLink;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
        }

    }
}
