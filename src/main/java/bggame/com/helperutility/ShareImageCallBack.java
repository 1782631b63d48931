/*
 * Receives true when a share chooser was started and false when sharing failed first.
 */
package bggame.com.helperutility;

public interface ShareImageCallBack {
    void  OnShareImageCallback(Boolean result) ;
}
