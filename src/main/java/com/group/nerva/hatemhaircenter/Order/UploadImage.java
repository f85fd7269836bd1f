package com.group.nerva.hatemhaircenter.Order;

import android.graphics.Bitmap;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;

/**
 * Uploads a picture as JPEG to the upload script (multipart fields myFile and do_upload) on a
 * background thread; the reply is only logged.
 */
public class UploadImage {

    public void doFileUpload(final String url, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    entity.addPart("myFile", new ByteArrayBody(stream.toByteArray(), "image/jpeg", System.currentTimeMillis() + ".jpg"));
                    entity.addPart("do_upload", new StringBody("1"));
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(entity);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpResponse response = httpClient.execute(httpPost);
                    Log.i("UploadImage", EntityUtils.toString(response.getEntity()));
                } catch (Exception e) {
                    Log.e("UploadImage", e.toString());
                }
            }
        }).start();
    }
}
