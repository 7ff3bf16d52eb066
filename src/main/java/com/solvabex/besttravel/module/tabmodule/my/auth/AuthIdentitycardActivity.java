/*
 * Lets the user upload identity card photos. getLayoutId names the layout. initViews looks up
 * three image views and a submit text, registers this activity for their clicks, sets the title
 * and hides the right-side header views. onClick first passes every click to the base handler,
 * then calls submit for the submit view.
 */
package com.solvabex.besttravel.module.tabmodule.my.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

public class AuthIdentitycardActivity extends MyBaseActivity {

    private ImageView frontImage;
    private ImageView reverseImage;
    private ImageView handImage;
    private TextView submitButton;

    private void submit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_identitycard;
    }

    @Override
    protected void initViews() {
        super.initViews();
        frontImage = (ImageView) findViewById(R.id.ivIdCardFront);
        reverseImage = (ImageView) findViewById(R.id.ivIdCardReverse);
        handImage = (ImageView) findViewById(R.id.ivIdCardHand);
        submitButton = (TextView) findViewById(R.id.tvSubmit);

        frontImage.setOnClickListener(this);
        reverseImage.setOnClickListener(this);
        reverseImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        setTitleText(R.string.idcard_upload);
        hideRightViews();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit view has its own branch; image clicks reach only the base handler before
        // the default branch.
        switch (v.getId()) {
            case R.id.tvSubmit:
                submit();
                break;
            default:
                break;
        }
    }
}
