/*
 * Sizes ImageViews to a given width while keeping the picture's aspect ratio, then loads the
 * picture from a URL. imageGeometricScaling computes the height, and each imageShowFor variant
 * wraps that size in the LayoutParams class of one parent layout type before handing the URL and
 * size to FinalBitmap. When the height comes out 0, the variant falls back to an unsized display.
 * The GIF variant downloads the bytes with AsyncHttpClient and sets a GifDrawable as the view's
 * background instead.
 */
package com.norririx.MoveStation_Android.Util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 自适应网络图片加载显示相关工具类
 *
 */
public class ImageUtil {
    /**
     * Use the variant whose LayoutParams class matches the view's parent layout. The new params
     * replace any the view already had, including margins, which reset to 0.
     */
    public static void imageShowForFrameLayout(ImageView imageview, String imageurl,int layoutwidth,int picturewidth, int pictureheight,FinalBitmap finalbitmap){
        int aftertransformation=imageGeometricScaling(layoutwidth,picturewidth,pictureheight);
        if(aftertransformation!=0){
            FrameLayout.LayoutParams ll=new FrameLayout.LayoutParams(layoutwidth, aftertransformation);
            imageview.setLayoutParams(ll);
            finalbitmap.display(imageview, imageurl, layoutwidth, aftertransformation);
        }else {
            finalbitmap.display(imageview,imageurl);
        }

    }

    /**
     * Performs the same steps as imageShowForFrameLayout.
     */
    public static void imageShowForFrameLayout1(ImageView imageview, String imageurl,int layoutwidth,int picturewidth, int pictureheight,FinalBitmap finalbitmap){
        int aftertransformation=imageGeometricScaling(layoutwidth,picturewidth,pictureheight);
        if(aftertransformation!=0){
            FrameLayout.LayoutParams ll=new FrameLayout.LayoutParams(layoutwidth, aftertransformation);
            imageview.setLayoutParams(ll);
            finalbitmap.display(imageview, imageurl, layoutwidth, aftertransformation);

        }else {
            finalbitmap.display(imageview,imageurl);
        }

    }
    /**
     * Same sizing as the FrameLayout variant, but it builds LinearLayout params for views inside a
     * LinearLayout.
     */
    public static void imageShowForLinearLayout(ImageView imageview, String imageurl,int layoutwidth,int picturewidth, int pictureheight,FinalBitmap finalbitmap){

        int aftertransformation=imageGeometricScaling(layoutwidth,picturewidth,pictureheight);
        if(aftertransformation!=0){
            LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(layoutwidth, aftertransformation);
            imageview.setLayoutParams(ll);
            finalbitmap.display(imageview, imageurl, layoutwidth, aftertransformation);

        }else {
            finalbitmap.display(imageview,imageurl);
        }

    }

    /**
     * Only the sizing step depends on the height; showGif runs in both branches, so a 0 height
     * leaves the view's current layout params in place.
     */
    public static void imageShowForLinearLayout1(GifImageView imageview, String imageurl, int layoutwidth, int picturewidth, int pictureheight, Context context) {

        int aftertransformation = imageGeometricScaling(layoutwidth, picturewidth, pictureheight);
        if (aftertransformation != 0) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(layoutwidth, aftertransformation);
            imageview.setLayoutParams(ll);
            showGif(imageview, imageurl, context);

        } else {
            showGif(imageview, imageurl, context);
        }

    }

    /**
     * The request is asynchronous, so this method returns at once and the drawable appears only
     * when the response arrives.
     */
    public static void showGif(final GifImageView img, String imageurl, final Context context) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(imageurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                GifDrawable gifDrawable = null;
                try {
                    // If the bytes cannot be decoded as a GIF, the exception is logged and
                    // gifDrawable stays null, so the background is cleared rather than left
                    // unchanged.
                    gifDrawable = new GifDrawable(responseBody);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img.setBackgroundDrawable(gifDrawable);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only a toast is shown, and the view keeps whatever background it had.
                Toast.makeText(context, "加载网络图片出错", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same sizing as the other variants, but it builds RelativeLayout params for views inside a
     * RelativeLayout.
     */
    public static void imageShowForRelativeLayout(ImageView imageview, String imageurl,int layoutwidth,int picturewidth, int pictureheight,FinalBitmap finalbitmap){
        int aftertransformation=imageGeometricScaling(layoutwidth,picturewidth,pictureheight);
        if(aftertransformation!=0){
            RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(layoutwidth, aftertransformation);
            imageview.setLayoutParams(ll);
            finalbitmap.display(imageview, imageurl, layoutwidth, aftertransformation);

        }else {
            finalbitmap.display(imageview,imageurl);
        }

    }

    //图片显示按长比宽的比值适应屏幕
    public static int imageGeometricScaling(int layoutwidth, int picturewidth, int pictureheight) {
        int aftertransformation = 0;
        if (picturewidth != 0) {
            try {
                // Integer division truncates: a 720 layout width with a 400 by 300 picture gives
                // 720*300/400 = 540. A zero picture width skips the division and returns 0, and a
                // product beyond int range wraps silently because int overflow throws nothing.
                aftertransformation = layoutwidth * pictureheight / picturewidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aftertransformation;
    }


}
