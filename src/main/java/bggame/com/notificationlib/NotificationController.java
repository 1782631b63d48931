/*
 * Schedules a one-shot notification by setting an alarm that later broadcasts to
 * NotificationReciver, and cancels it again. SetNotification packs text, title, id, the calling
 * activity's class name and layout resource ids into the broadcast intent and, on Android O and
 * later, creates the channel and adds its parts as extras. The id serves as both the PendingIntent
 * request code and the notification id, which lets RemoveNotification rebuild a matching
 * PendingIntent to cancel the pending alarm and dismiss a shown notification. Failures are only
 * logged.
 */
package bggame.com.notificationlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class NotificationController {
    /**
     * Scheduling again with the same id replaces the earlier alarm, since the PendingIntent
     * matches and AlarmManager cancels the old one first.
     */
    public static   void SetNotification(Activity mainActivity, int id, int seconds,String message,String title){
        try {
            final Intent notificationIntent = new Intent(mainActivity, NotificationReciver.class);
            notificationIntent.putExtra("icon",mainActivity.getResources().getIdentifier("xp_notification", "drawable", mainActivity.getPackageName()));
            notificationIntent.putExtra("text", new String (message));
            notificationIntent.putExtra("title", new String (title));
            notificationIntent.putExtra("notifId",  id);
            // The receiver loads this class by name to build the tap intent, so it must be an
            // activity class.
            notificationIntent.putExtra("class",  mainActivity.getClass().getName());
            // Returns null below Android O, in which case no channel extras are added.
            String[]  chanel =  createNotificationChannel("xp_booster_1",mainActivity);
            notificationIntent.putExtra("Rtitle",  R.id.title_notification);
            notificationIntent.putExtra("Rmsg", R.id.title_message);
            notificationIntent.putExtra("image",  R.id.logo);
            notificationIntent.putExtra("small_layout", R.layout.push_layout_small);
            Log.i("--->",R.id.title_notification+" "+R.id.title_message+" "+R.layout.push_layout_small);
            if(chanel!=null){
                notificationIntent.putExtra("chanel_0",chanel[0]);
                notificationIntent.putExtra("chanel_1",chanel[1]);
                notificationIntent.putExtra("chanel_2",chanel[2]);

            }
            // FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
            // id.
            PendingIntent contentIntent = PendingIntent.getBroadcast(mainActivity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
            // seconds * 1000L is long math, so long delays do not overflow; for example,
            // 60 seconds gives now plus 60000 ms.
            long futureInMillis = System.currentTimeMillis() + (seconds * 1000L);
            // RTC_WAKEUP uses wall-clock time and wakes the device; on newer Android versions set
            // may deliver the alarm somewhat late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, contentIntent);
        }catch (Exception ex){
            Log.e("Notification Lib",ex.getMessage());
        }
    }
    public static   void RemoveNotification( Activity mainActivity, int id){
        try {
            NotificationManager notificationManager = (NotificationManager) mainActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
            // PendingIntent matching ignores extras, so this bare intent with the same id and
            // receiver finds the one made by SetNotification.
            PendingIntent contentIntent = PendingIntent.getBroadcast(mainActivity, id,  new Intent(mainActivity.getApplicationContext(), NotificationReciver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(contentIntent);
        }catch (Exception ex){
            Log.e("Notification Lib",ex.getMessage());
        }
    }
    /**
     * Returns channel name, description and id in that order, with the id built as chanelID plus
     * "." plus the package, for example "xp_booster_1.com.example.game"; creating a channel that
     * already exists keeps the user's settings.
     */
    private static String[] createNotificationChannel(String chanelID,Activity context){
        String chanelStr [] = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            chanelStr =  new String[3];
            chanelStr[0] = "xpBoosterNotification";
            chanelStr[1] = "XpBooster";
            chanelStr[2] = chanelID+"."+context.getPackageName();
            Log.i("Notification chanle ",chanelStr[2]);
            NotificationChannel notificationChannel = new NotificationChannel(chanelStr[2], chanelStr[0], NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(chanelStr[1]);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if(notificationManager!=null){
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        return chanelStr;
    }

}
