/*
 * Runs when the scheduled alarm fires and posts the notification it describes. It reads text,
 * title and id from the intent extras, fills a custom small layout, and sets a tap action that
 * brings back the activity whose class name came with the intent. On Android O and later the
 * channel id comes from the "chanel_2" extra; earlier versions use an empty id. Any exception,
 * such as an unknown class name, is logged and no notification appears.
 */
package bggame.com.notificationlib;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

public class NotificationReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String text = intent.getStringExtra("text");
            String title = intent.getStringExtra("title");
            // Defaults to 0 when the extra is missing, so such broadcasts share notification id 0.
            int notifId = intent.getIntExtra("notifId", 0);
            String classStr = intent.getStringExtra("class");
            String packageName = context.getPackageName();
            int icon = context.getResources().getIdentifier("xp_notification", "drawable", packageName);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_layout_small);
            // Concatenating with "" shows a missing title or text as the word null instead of
            // throwing.
            contentView.setTextViewText(R.id.title_notification, "" + title);
            contentView.setTextViewText(R.id.title_message, "" + text);
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            final Intent tapIntent = new Intent(context, Class.forName(classStr));
            tapIntent.putExtra("notifId", notifId);


            tapIntent.setAction(Intent.ACTION_MAIN);
            // With CLEAR_TOP and SINGLE_TOP an existing instance of the activity on top of the
            // stack receives the intent instead of a new one being started.
            tapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent;
            NotificationCompat.Builder builder;
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            pendingIntent = PendingIntent.getActivity(context, notifId, tapIntent, 0);
            String chanelID = createNotificationChannel(intent);
            if(chanelID==null){
                chanelID="";
            }
            builder = new NotificationCompat.Builder(context,chanelID).setOngoing(false).setCustomContentView(contentView).setContentIntent(pendingIntent);

            builder.setSmallIcon(icon);
            builder.setLargeIcon(largeIcon);
            Notification notification = builder.build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // Assigning flags replaces those set by the builder; AUTO_CANCEL removes the
            // notification when tapped and ONLY_ALERT_ONCE keeps a repeat post with the same id
            // silent.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            notification.defaults |= Notification.DEFAULT_SOUND;
            mNotificationManager.notify(notifId, notification);
        } catch (Exception ex) {
            Log.e("Notification BGgames", ex.getMessage());
        }


    }
    private static String createNotificationChannel(Intent intent) {

        String chanelStr = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            chanelStr = intent.getStringExtra("chanel_2");
            Log.i("CH-->",chanelStr);
        }

        return chanelStr;
    }
}
