/*
 * Fetches a QR code image for the long "id" extra (0 when absent), decodes the returned bytes into
 * a bitmap and shows it. A failed request leaves the image view empty.
 */
package com.elneria.hxs.famliy.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.libs.comm.BaseActivity;
import com.app.libs.http.PPTApi;
import com.elneria.hxs.famliy.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class GiftQRCodeActivity extends BaseActivity{
	
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_code);
		setTitle("二维码");
		imageView = (ImageView) findViewById(R.id.iv_qr_code);
		long id = this.getIntent().getLongExtra("id", 0);
		getQRcode(id);
	}

	/**
	 * An empty byte array yields null, which clears the image view; otherwise the bytes are
	 * decoded as a whole image.
	 */
	public Bitmap Bytes2Bimap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
	
	private void getQRcode(long id){
		PPTApi.getQrCode(id, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				imageView.setImageBitmap(Bytes2Bimap(binaryData));
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				
			}
			
		});
	}

}
