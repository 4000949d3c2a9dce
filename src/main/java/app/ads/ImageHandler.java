/*
 * Finishes ImageLoadTask results on the thread this handler was created on. Message what 0 carries
 * {view, callback, tag, bitmap}, and what 1 carries {view, callback} and only reports the failure.
 */
package app.ads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class ImageHandler extends Handler
{
	
	public ImageHandler(ImageLoader loader)
	{
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			Object[] data = (Object[])msg.obj;
			ImageCallback callback = (ImageCallback)data[1];
			ImageView imageView = (ImageView)data[0];
			int tag = (Integer)data[2];
			
			Bitmap bitmap = (Bitmap)data[3];
			// Tag -1 always sets the bitmap. Otherwise the view's current tag must still equal the
			// task's tag, so a view reused for another image keeps its newer image, but
			// onLoadComplete is called either way.
			if (tag == -1 || (Integer)imageView.getTag() == tag)
			{
				imageView.setImageBitmap(bitmap);
			}
			callback.onLoadComplete(imageView,bitmap);
			break;
		case 1:
			Object[] data1 = (Object[])msg.obj;
			((ImageCallback)data1[1]).onLoadFailed((ImageView)data1[0]);
			break;
		}
	}

}
