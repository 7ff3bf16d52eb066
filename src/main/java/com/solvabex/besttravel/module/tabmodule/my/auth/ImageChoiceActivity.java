/*
 * Offers photo, gallery and cancel choices. onCreate sets the layout, then findViews fills the
 * three text fields before setListeners registers this activity on them; the order matters because
 * the fields stay null until looked up. onClick hands the gallery choice to ImageCropHelper and
 * closes the screen on cancel.
 */
package com.solvabex.besttravel.module.tabmodule.my.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;

public class ImageChoiceActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ImageChoiceActivity.class.getSimpleName();

    private TextView photoText, galleryText, cancelText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choice);
        findViews();
        setListeners();
    }

    private void findViews() {
        photoText = (TextView) findViewById(R.id.tv_photo);
        galleryText = (TextView) findViewById(R.id.tv_gallery);
        cancelText = (TextView) findViewById(R.id.tv_cancle);
    }

    private void setListeners() {
        photoText.setOnClickListener(this);
        galleryText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gallery:
                ImageCropHelper.openGallery(ImageChoiceActivity.this);
                break;
            case R.id.tv_cancle:
                // Finishing without setResult leaves the caller with Android's default cancelled
                // result.
                finish();
                break;
            default:
                break;
        }
    }
}
