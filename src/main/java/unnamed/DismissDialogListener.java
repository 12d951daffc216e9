/*
 * Closes the dialog it is attached to on any button press. The which argument is never checked, so
 * every button wired to this listener behaves the same way.
 */
package unnamed;

import android.content.DialogInterface;

import com.cyrenia.topbollywood.moviesongs.HomeAct;

/**
 * Dismisses the dialog<br>
 *
 */
public class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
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
    public DismissDialogListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
