/*
 * Runs the feed parse off the UI thread, using HomeAct's two URLs. Only on success does it copy
 * the parsed albums and songs onto the activity and call onHomeReady. It then builds the menu
 * items and hides the progress indicator once they are ready.
 */
package unnamed;

import com.cyrenia.topbollywood.moviesongs.HomeAct;
import com.brabelor.utilities.MyLog;

/**
 * Parsing the data over another thread<br>
 *
 */
public class ParseDataRunnable implements Runnable {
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
    public ParseDataRunnable(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean parserSuccess = HomeAct.getParser(activity).parseData(activity.xmlUrl, activity.versionXmlUrl);
        if (!parserSuccess)
            MyLog.d("ParserCls", "======================= PARSING ERROR FOUND =====================");
        else {
            MyLog.d("ParserCls", "======================= PARSING SUCCESS =====================");
            // The lists are assigned before onHomeReady, so that call sees the newly parsed data.
            activity.albums = HomeAct.getParser(activity).getAlAlbums();
            activity.songs = HomeAct.getParser(activity).getAlAudio();

            // onParsingComplete
            activity.onHomeReady();
        }

        // This runs after a failed parse too, so progress is dismissed whenever the menu items
        // build, whether or not parsing succeeded.
        boolean isItemReady = HomeAct.buildMenuItemsFor(activity);
        if (isItemReady) {
            activity.dismissProgress();
        }
    }

}
