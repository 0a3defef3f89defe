package com.drabetia.german;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
* A background task to load the image 
* into the given ImageView
*/
class BitmapWorkerTask extends AsyncTask<Integer, Void,
Bitmap> {
    // Weak reference to prevent retaining a
    // strong reference to ImageView
    private WeakReference<ImageView> imageViewReference;
	Resources res;
	float width;
	float height;
    private int data = 0;

    public BitmapWorkerTask(ImageView imageView, Resources res, float width, float height) {
        // A weak reference to the ImageView
        // allows a reference to be retained 
        // without interfering with its garbage collection
        imageViewReference =
        new WeakReference<ImageView>(imageView);
        this.res = res;
        this.width = width;
        this.height = height;
    }

    // decode image from the resources
    // as a scaled down bitmap so that it
    // does not cause out of memory issue
    @Override
    protected Bitmap doInBackground(Integer... params) {
        data = params[0];
        return SharedClass.
        decodeSampledBitmapFromResource(res, data,
        	width, height);
    }
    // Validate the bitmap and load 
    // it into the associated view
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if(imageViewReference != null && bitmap !=
        null) {
            final ImageView imageView = 
            imageViewReference.get();
            if(imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            imageViewReference = null;
        }
    }
}
