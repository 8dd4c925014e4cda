/*
 * Shows one user's profile, passed in as the "userBean" extra, with actions for network call,
 * phone, company phone, SMS and add contact. initData finishes at once when no user was passed.
 * Otherwise it sizes the header background, loads the avatar with Glide over a colored
 * placeholder, fills the text fields, and hides the contact actions when the shown user is the
 * logged-in user. The handlers in initListeners read the same userBean field; the mobile call and
 * SMS actions refuse numbers marked hidden.
 */
package com.yz.szxt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import lib.cache.CacheManager;
import app.image.RoundedCornersTransformation;
import app.util.CodecUtil;
import app.util.CommonUtil;
import app.util.ToastUtil;

import com.yz.szxt.R;
import com.yz.szxt.application.MyApplication;
import com.yz.szxt.model.QueryByUser;
import com.yz.szxt.model.UserBean;
import com.yz.szxt.ui.HeadDrawable;
import com.yz.szxt.util.StringUtil;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseActivity
{
    public ImageView headBackgroundView;

    public ImageView headImageView;

    public TextView nameTextView;

    public ImageView sexIconView;

    public TextView userNameView;

    public TextView mobileView;

    public TextView companyPhoneView;

    public TextView emailView;

    public TextView rootDepartmentView;

    public TextView deptNameView;

    public TextView positionView;

    /**
     * Set in initData from the intent; the click handlers null-check it before use.
     */
    public UserBean userBean;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initBeforeView()
    {

    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.title_activity_userinfo);

        headBackgroundView = findViewById(R.id.iv_backgroundHead);
        headImageView = findViewById(R.id.iv_head);
        nameTextView = findViewById(R.id.tv_name);
        userNameView = findViewById(R.id.tv_userName);
        sexIconView = findViewById(R.id.iv_sex);
        rootDepartmentView = findViewById(R.id.tv_root_department);
        deptNameView = findViewById(R.id.tv_department);
        positionView = findViewById(R.id.tv_position);
        mobileView = findViewById(R.id.tv_mobile);
        companyPhoneView = findViewById(R.id.txt_companyPhone);
        emailView = findViewById(R.id.tv_email);
    }

    @Override
    public void initData()
    {
        try
        {
            userBean = (UserBean) getIntent().getSerializableExtra("userBean");

            if(userBean == null)
            {
                finish();

                return;
            }

            final int radius = CommonUtil.dp2px(this,10);
            final int headSize = CommonUtil.dp2px(this,70);
            DisplayMetrics dm = new DisplayMetrics();

            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

            // Header width is the screen width minus 30dp, and its height keeps a 1035:510 ratio.
            // On a 1080px-wide screen at 3x density: 1080 - 90 = 990 wide, and 990 * 510 / 1035 =
            // 487 high after integer division.
            int windowWidth = dm.widthPixels - CommonUtil.dp2px(this, 30);

            int fillHeight = windowWidth * 510 / 1035;

            headBackgroundView.setLayoutParams(new RelativeLayout.LayoutParams(windowWidth, fillHeight));

            headBackgroundView.setImageResource(R.drawable.bg_userinfo_circle);

            // The placeholder color is derived from a hash of the encoded user id, so the same
            // user always gets the same color. The same drawable serves as placeholder and error
            // image.
            final HeadDrawable headDrawable = new HeadDrawable(Color.parseColor(StringUtil.getHeadColor(Math.abs(CommonUtil.hashOf(CodecUtil.encode(userBean.getUserID()))))),headSize,radius);
            final RequestOptions requestOptions = new RequestOptions().placeholder(headDrawable).error(headDrawable);
            final RequestBuilder<Drawable> loadBuilder = Glide.with(this)
                    .load(userBean.getMidPicUrl()).apply(requestOptions.transform(new RoundedCornersTransformation(radius)));

            // Shows the name text over the placeholder when loading fails and hides it when the
            // photo arrives. Returning false lets Glide still place the error or loaded image
            // itself.
            loadBuilder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource)
                {
                    nameTextView.setVisibility(View.VISIBLE);

                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
                {
                    nameTextView.setVisibility(View.GONE);

                    return false;
                }

            });

            loadBuilder.into(headImageView);

            nameTextView.setText(StringUtil.getHeadName(userBean.getUserName()));
            userNameView.setText(TextUtils.isEmpty(userBean.getUserName()) ? "" : userBean.getUserName());
            // "2" selects the boy icon; any other value, including null, selects the girl icon.
            sexIconView.setImageResource(TextUtils.equals(userBean.getUserSex(),"2") ? R.drawable.v2_new_icon_gender_boy : R.drawable.v2_new_icon_gender_girl);

            String rootDepartmentName = CacheManager.get("rootDepartmentName","");

            rootDepartmentView.setText(rootDepartmentName);
            deptNameView.setText(TextUtils.isEmpty(userBean.getDeptName()) ? "" : userBean.getDeptName());
            positionView.setText(TextUtils.isEmpty(userBean.getPosiName()) ? "" : userBean.getPosiName());
            // Numbers flagged as hidden are replaced by a fixed notice instead of being shown.
            if(StringUtil.isMobileHidden(userBean.getUserMobile(),userBean.getUserMobileIsHide()))
            {
                mobileView.setText(getString(R.string.phoneNumHide));
            }
            else
            {
                mobileView.setText(TextUtils.isEmpty(userBean.getUserMobile()) ? "" : userBean.getUserMobile());
            }

            companyPhoneView.setText(TextUtils.isEmpty(userBean.getCompanyPhone()) ? "" : userBean.getCompanyPhone());
            emailView.setText(TextUtils.isEmpty(userBean.getUserEmail()) ? "" : userBean.getUserEmail());

            QueryByUser queryByUser = CacheManager.get("queryByUser",null);

            // When the profile is the logged-in user's own, matched by the cached queryByUser app
            // id, the call, SMS and add-contact actions are hidden. Without a cached queryByUser
            // they all stay visible.
            if(queryByUser != null && TextUtils.equals(userBean.getUserID(),queryByUser.getAppUID()))
            {
                findViewById(R.id.tv_call).setVisibility(View.GONE);
                findViewById(R.id.tv_companyCall).setVisibility(View.GONE);
                findViewById(R.id.tv_send).setVisibility(View.GONE);
                findViewById(R.id.ll_addContact).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.tv_call).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_companyCall).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_addContact).setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners()
    {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // Opens the network-call web page: a fixed path and query string are appended to the
        // cached server address, and the target user's id and name go as separate extras.
        findViewById(R.id.tv_shortCall).setOnClickListener(v -> {
            try
            {
                if(userBean != null)
                {
                    Intent intent = new Intent(this,WebViewCommonActivity.class);

                    String url = MyApplication.instance.getCacheHelper().getServerUrl();

                    url += "OAPlus/view/netCall/sendNetCall.html?title=%E5%8F%91%E8%B5%B7%E5%8D%8F%E5%90%8C&newpage=1&newWebView=1&hideShare=1&mainFlag=1";
                    intent.putExtra("url",url);
                    intent.putExtra("userId",userBean.getUserID());
                    intent.putExtra("userName",userBean.getUserName());
                    startActivity(intent);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        });

        // Needs a non-empty mobile number. A number marked hidden shows a toast instead of
        // dialing; otherwise the number becomes a tel URI for callPhone.
        findViewById(R.id.tv_call).setOnClickListener(v -> {
            if(userBean != null && !TextUtils.isEmpty(userBean.getUserMobile()))
            {
                if(StringUtil.isHidden(userBean.getUserMobileIsHide()))
                {
                    ToastUtil.showToast(getResources().getString(R.string.phoneNumHideCall));
                }
                else
                {
                    final String mobile = userBean.getUserMobile();

                    callPhone(StringUtil.toTelUri(mobile));
                }
            }
            else
            {
                ToastUtil.showToast(getResources().getString(R.string.phoneError));
            }
        });

        // The company phone is dialed whenever it is non-empty; it has no hidden flag to check.
        findViewById(R.id.tv_companyCall).setOnClickListener(v -> {
            if(userBean != null && !TextUtils.isEmpty(userBean.getCompanyPhone()))
            {
                final String companyPhone = userBean.getCompanyPhone();

                callPhone(StringUtil.toTelUri(companyPhone));
            }
            else
            {
                ToastUtil.showToast(getResources().getString(R.string.companyPhoneError));
            }
        });

        // Same checks as the mobile call, then opens SMS with an "smsto:" URI built from the
        // number.
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            if(userBean != null && !TextUtils.isEmpty(userBean.getUserMobile()))
            {
                if(StringUtil.isHidden(userBean.getUserMobileIsHide()))
                {
                    ToastUtil.showToast(getResources().getString(R.string.phoneNumHideSms));
                }
                else
                {
                    String phoneNumber = userBean.getUserMobile();

                    Uri smsToUri = null;

                    try
                    {
                        if(!TextUtils.isEmpty(phoneNumber))
                        {
                            smsToUri = Uri.parse("smsto:" + phoneNumber);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    sendSms(smsToUri);
                }
            }
            else
            {
                ToastUtil.showToast(getResources().getString(R.string.phoneError));
            }
        });

        // Hands the shown user to addContact.
        findViewById(R.id.btn_addContact).setOnClickListener(v -> {
            addContact(userBean);
        });
    }

    @Override
    public boolean isTranslucentStatus()
    {
        return false;
    }

    @Override
    public boolean isStatusBarTinted()
    {
        return true;
    }

}
