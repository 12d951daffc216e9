/*
 * Shuts the app down when exit is confirmed in a dialog. It releases the shared media player and
 * cancels the notification with BaseActivity.iNotificationID. It then resets HomeAct's opened
 * state, finishes the activity and kills the process. Any exception is printed, and the dialog is
 * still dismissed afterwards.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.cyrenia.topbollywood.moviesongs.HomeAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.utilities.MyLog;

/**
 * This class will provide the confirmation before exiting the app<br>
 *
 */
public class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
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
    public ExitConfirmListener(HomeAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            // MediaPlayer stops
            if (BaseActivity.mediaPlayer != null) {
                // stop() is called only while the player is playing. reset() runs in both branches
                // before the static reference is set to null, so later code sees no player.
                if (BaseActivity.mediaPlayer.isPlaying()) {
                    BaseActivity.mediaPlayer.stop();
                    BaseActivity.mediaPlayer.reset();
                    BaseActivity.mediaPlayer = null;
                } else {
                    BaseActivity.mediaPlayer.reset();
                    BaseActivity.mediaPlayer = null;
                }
            }
            // cancel notification
            NotificationManager nMgr = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // The cancel uses the same shared id the notification was posted under; a different id
            // would leave the notification showing after exit.
            nMgr.cancel(BaseActivity.iNotificationID);
            activity.resetBaseOpened();
            MyLog.d("HomeActivity", "removeNotification");
            // exit the application
            activity.finish();
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This line comes after the catch, so it is reached even when a step above threw; that is
        // when closing the dialog matters most.
        dialog.dismiss();

    }
}
