/*
 * Hands text or a PNG image to other apps through the Android share chooser and reports through
 * ShareImageCallBack whether the chooser was started. ShareLink builds a plain-text send intent
 * and calls back at once on the calling thread. ShareImage posts its work to the UI thread, writes
 * the bytes to a fixed file in the app's private files directory, turns that file into a content
 * URI through FileProvider and sends it as a stream. GetShareImage hands out one shared instance,
 * though the public constructor also allows others.
 */
package bggame.com.helperutility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ShareImage {

    private final String Tag = "ShareImage";
    /**
     * Created on the first GetShareImage call and returned by every later one.
     */
    private static ShareImage ShareImageInst = null;

    public ShareImage(){

    }
    public static ShareImage GetShareImage(){
        if(ShareImageInst!=null){
            return ShareImageInst;
        }
        ShareImageInst = new ShareImage();
        return ShareImageInst;
    }
    /**
     * The callback is invoked on every path, so it must be non-null; a null activity gives false
     * without building an intent.
     */
    public void  ShareLink(final Activity mainActivity, final String link, final String Message, final ShareImageCallBack shareImageCallBack){
        if(mainActivity== null){
            Log.e(Tag,"MainActivity is Null");
            shareImageCallBack.OnShareImageCallback(false);
            return;
        }
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                share.putExtra(Intent.EXTRA_TEXT, link);
                // The chooser title is Message, while link is the text that gets shared.
                mainActivity.startActivity(Intent.createChooser(share, Message));
                shareImageCallBack.OnShareImageCallback(true);
            } catch (Exception e) {
                Log.e(Tag,e.getMessage());
                // The chooser did not open, so the caller hears false.
                shareImageCallBack.OnShareImageCallback(false);
            }

    }

    /**
     * The null-activity check answers false on the caller's thread; otherwise the callback arrives
     * later on the UI thread.
     */
    public void ShareImage(final Activity mainActivity, final byte[] imagePNG, final String title, final String message, final ShareImageCallBack shareImageCallBack){
        if(mainActivity== null){
            Log.e(Tag,"MainActivity is Null");
            shareImageCallBack.OnShareImageCallback(false);
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // runs on UI thread
                File imagePath = new File(mainActivity.getFilesDir(),"yourScore.png");
                // Stays false unless the chooser starts; each failure stage below logs its own
                // number of stars and falls through to the callback.
                boolean result = false;
                try {
                    FileOutputStream fos = new FileOutputStream(imagePath);
                    try {
                        fos.write(imagePNG);
                    } finally {
                        fos.close();
                    }
                    try {
                        // The authority must match a FileProvider declared in the manifest whose
                        // paths cover the files directory, or this throws and the "**" handler
                        // logs it.
                        Uri contentUri = FileProvider.getUriForFile(mainActivity, "bggame.com.helperutility.fileprovider", imagePath);
                        if (contentUri == null) {
                            return;
                        }
                        Intent shareIntent = new Intent();
                        try {
                            shareIntent.setAction(Intent.ACTION_SEND);

                            // FileProvider derives the MIME type from the .png extension.
                            shareIntent.setDataAndType(contentUri, mainActivity.getContentResolver().getType(contentUri));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                            mainActivity.startActivity(Intent.createChooser(shareIntent, title));
                            result = true;
                        } catch (Exception ex) {
                            Log.e(Tag,"*"+ex.getMessage());
                        }
                    } catch (Exception ex){
                        Log.e(Tag,"**"+ex.getMessage());
                    }
                } catch (Exception ex) {
                    Log.e(Tag,"***"+ex.getMessage());
                }
                shareImageCallBack.OnShareImageCallback(result);
            }
        });
    }

}
