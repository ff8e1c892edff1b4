/*
 * Shows a share dialog at the bottom of the screen for one news item, then carries out whichever
 * target the user taps. Each constructor stores the texts, the link, the image source and the type
 * in fields, and initView sends every option row to onClick. WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and
 * SMS go through performShare and the Umeng ShareAction. The Weibo row goes through shareToWeibo,
 * which authorizes first if needed and then calls shareSina. The long image, QQ and QZONE need
 * storage permission: if it is missing, the target is saved in wantSharePlatform and
 * hasPermission2Share carries it out later.
 */
package com.fenlalio.news.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlalio.news.R;
import com.fenlalio.news.activity.ShareImageActivity;
import com.fenlalio.news.common.DateOpt;
import com.mrzk.generatepicturelibrary.Article;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class NewFlashShareUtil extends Dialog implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions when storage access is missing; the grant result
     * reaches the host activity with this code.
     */
    public static final  int    REQUEST_EXTERNAL_STORAGE = 101;
    /**
     * Permissions checked before the long image, QQ and QZONE targets; hasPermission and
     * verifyPermission walk this array.
     */
    public static String[] PERMISSIONS_STORAGE       = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};



    private static final int COMMON = 1;
    private static final int URL = 2;
    private static final int APP = 3;

    private Activity activity;
    private String title;
    private String recommend_title;
    UMShareListener shareListener;
    /**
     * Weibo image for shareSina, used only when no type "1" file is attached; only the first
     * constructor sets it.
     */
    private Bitmap mbitmap;
    private String imagePathOrUrl;
    /**
     * With type "1", performShare shares the file at imagePathOrUrl as a bare image and shareSina
     * attaches it. Any other value, including this default "0", makes performShare send a link
     * card.
     */
    private String type = "0";
    private String urlnew;
    private UMImage shareImage;
    /**
     * Seconds as a string; onClick and hasPermission2Share replace null with "" and append "000"
     * to get milliseconds.
     */
    private String sendTime;

    private boolean isShowSmSButton;


    private int flag = COMMON;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    /**
     * Created in each constructor with the app key, and registered again at the start of every
     * shareSina call.
     */
    private IWeiboShareAPI  mWeiboShareAPI = null;
    /**
     * Constructor for a ready-made bitmap. mbitmap is used only as the Weibo image. imagePathOrUrl stays
     * null, so performShare uses the bundled logo, and type stays "0", so a link card is shared.
     */
    public NewFlashShareUtil(Activity activity, String title, String recommend_title,
                             String urlnew, Bitmap mbitmap, AuthInfo mAuthInfo, SsoHandler mSsoHandler
            , UMShareListener shareListener) {

        super(activity, R.style.VZBaseDialogTheme);

        this.activity = activity;
        this.title = title;
        this.recommend_title = recommend_title;
        this.mbitmap = mbitmap;
        this.shareListener = shareListener;
        this.urlnew=urlnew;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        this.mAuthInfo=mAuthInfo;
        this.mSsoHandler=mSsoHandler;
        this.flag = APP;
        initView(activity);
    }

    private int indexs=0;
    /**
     * Constructor for an image path or URL in imagePathOrUrl. type "1" shares the decoded file itself
     * instead of a link card. sendTime is a time in seconds that is shown on the long image.
     */
    public NewFlashShareUtil(Activity activity, String title, String recommend_title,
                             String urlnew, String imagePathOrUrl, AuthInfo mAuthInfo, SsoHandler mSsoHandler
            , UMShareListener shareListener, String type, String sendTime) {
        super(activity, R.style.VZBaseDialogTheme);

        this.activity = activity;
        this.title = title;
        this.recommend_title = recommend_title;
        this.imagePathOrUrl = imagePathOrUrl;
        this.shareListener = shareListener;
        this.urlnew=urlnew;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        this.mAuthInfo=mAuthInfo;
        this.mSsoHandler=mSsoHandler;
        this.flag = APP;
        this.type = type;
        this.sendTime = sendTime;
        initView(activity);
    }

    /**
     * Inflates the share layout and routes clicks from rows r1 to r8 and from the cancel text to
     * onClick. Both constructors call it only after every field is stored.
     */
    private void initView(Activity baseActivity) {

        View view = LayoutInflater.from(baseActivity).inflate(R.layout.newsflash_share_dilog, null);

        RelativeLayout r1 = (RelativeLayout)view.findViewById(R.id.r1);
        RelativeLayout r2 = (RelativeLayout)view.findViewById(R.id.r2);
        RelativeLayout r3 = (RelativeLayout)view.findViewById(R.id.r3);
        RelativeLayout r4 = (RelativeLayout)view.findViewById(R.id.r4);
        RelativeLayout r5 = (RelativeLayout)view.findViewById(R.id.r5);
        RelativeLayout r6 = (RelativeLayout)view.findViewById(R.id.r6);
        RelativeLayout r7 = (RelativeLayout)view.findViewById(R.id.r7);
        RelativeLayout r8 = (RelativeLayout)view.findViewById(R.id.r8);
        TextView share_quxiao_txt = (TextView) view.findViewById(R.id.share_quxiao_txt);

        r1.setOnClickListener(this);
        r2.setOnClickListener(this);
        r3.setOnClickListener(this);
        r4.setOnClickListener(this);
        r5.setOnClickListener(this);
        r6.setOnClickListener(this);
        r7.setOnClickListener(this);
        r8.setOnClickListener(this);
        share_quxiao_txt.setOnClickListener(this);

        this.setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;

    }

    @Override
    public void onClick(View v) {
        // Each case dismisses the dialog before sharing, except when storage permission is
        // missing. Then the dialog stays open, the target key is saved and the permission is
        // requested. The Weibo case leaves dismissing to shareToWeibo.
        switch (v.getId()) {
            //生成长图
            case R.id.r1:
                if (PermissionUtil.hasPermission(activity, PERMISSIONS_STORAGE)) {
                    dismiss();
                    //生成长图数据源
                    Intent intent = new Intent(activity, ShareImageActivity.class);
                    Article article = null;
                    // A null sendTime becomes "" so the date text is "000" rather than "null000".
                    if (sendTime == null) {
                        sendTime = "";
                    }
                    // Appending "000" turns seconds into milliseconds before
                    // DateOpt.friendly_time2 formats the value; for example "1500000000" becomes
                    // "1500000000000". The Article carries recommend_title, title and that text to
                    // ShareImageActivity, and the link goes as "url".
                    article = new Article(recommend_title, title, DateOpt.friendly_time2(sendTime+"000"));
                    intent.putExtra("url", urlnew);
                    intent.putExtra("data", article);
                    activity.startActivity(intent);
                }else {
                    //保存分享平台的key
                    wantSharePlatform = "pic";
                    //请求获取存储权限
                    PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
                break;
            //微信
            case R.id.r2:
                // WEIXIN, WEIXIN_CIRCLE and SMS are shared with no storage permission check.
                dismiss();
                performShare(SHARE_MEDIA.WEIXIN);
                break;
            //微信圈
            case R.id.r3:
                dismiss();
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            //QQ
            case R.id.r4:
                if (PermissionUtil.hasPermission(activity, PERMISSIONS_STORAGE)) {
                    dismiss();
                    performShare(SHARE_MEDIA.QQ);
                }else {
                    // The key is saved before the request so hasPermission2Share can resume QQ
                    // after the grant; the long image and QZONE branches store "pic" and "qzone"
                    // the same way.
                    wantSharePlatform = "qq";
                    PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }
                break;
            //微博
            case R.id.r5:
                // shareToWeibo dismisses the dialog itself and may run Weibo SSO authorization
                // first.
                shareToWeibo();
                break;
            //QQ空间
            case R.id.r6:
                if (PermissionUtil.hasPermission(activity, PERMISSIONS_STORAGE)) {
                    dismiss();
                    performShare(SHARE_MEDIA.QZONE);
                }else {
                    wantSharePlatform = "qzone";
                    PermissionUtil.verifyPermission(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }

                break;
            //短信
            case R.id.r7:
                dismiss();
                performShare(SHARE_MEDIA.SMS);
                break;
            //复制链接
            case R.id.r8:
                dismiss();
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the title and the link, joined by a space and followed by a fixed source
                // tag, then confirms with a short toast.
                cm.setText(title + " " + urlnew + " 来自示例新闻");
                Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_quxiao_txt:
                dismiss();
                break;


        }
    }


    //保存哪一个分享需要权限

    private String wantSharePlatform = "";


    //权限允许后，回调执行分享操作
    public void hasPermission2Share() {
        // Dismisses first, then replays the target saved in wantSharePlatform: "pic" opens
        // ShareImageActivity just as onClick does, and "qq" and "qzone" call performShare. An
        // empty or unknown key only closes the dialog. The key is not cleared, so a second call
        // repeats the same share.
        dismiss();
        switch (wantSharePlatform) {
            //生产长图
            case "pic":
                Intent intent = new Intent(activity, ShareImageActivity.class);
                Article article = null;
                if (sendTime == null) {
                    sendTime = "";
                }
                article = new Article(recommend_title, title, DateOpt.friendly_time2(sendTime+"000"));
                intent.putExtra("url", urlnew);
                intent.putExtra("data", article);
                activity.startActivity(intent);
                break;
            case "qq":
                performShare(SHARE_MEDIA.QQ);
                break;
            case "qzone":
                performShare(SHARE_MEDIA.QZONE);
                break;
        }
    }

    /**
     * 进行分享
     * @param share_media
     */
    private void performShare(SHARE_MEDIA share_media) {
        // When IntentUtil.isEmpty reports no image source, the bundled logo bitmap becomes the
        // picture; otherwise UMImage takes imagePathOrUrl directly. In both cases the logo is the
        // thumbnail.
        if (IntentUtil.isEmpty(imagePathOrUrl)) {
            Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo_bgwhite);
            shareImage = new UMImage(activity, logo);//图片

            shareImage.setThumb(new UMImage(activity, R.drawable.logo_bgwhite));
        } else {
            shareImage = new UMImage(activity, imagePathOrUrl);//图片
            shareImage.setThumb(new UMImage(activity, R.drawable.logo_bgwhite));
        }
        // For type "1", the picture built above is replaced by the file decoded from
        // imagePathOrUrl, so here that value must be a local path, and the image is shared with no
        // link.
        if ("1".equals(type)) {
            BitmapFactory.Options options = new BitmapFactory.Options();      // 设置缩放比例
            // inSampleSize 2 halves each side, so a 1080 x 1920 file decodes to 540 x 960, a
            // quarter of the pixels.
            options.inSampleSize = 2;      //获取资源图片
            Bitmap bp = BitmapFactory.decodeFile(imagePathOrUrl, options);
            shareImage = new UMImage(activity, bp);
            shareImage.setThumb(new UMImage(activity, R.drawable.logo_bgwhite));
            new ShareAction(activity).withMedia(shareImage).setPlatform(share_media).setCallback(shareListener).share();
        } else {
            // Other types share a link card: urlnew is the target, title the heading,
            // recommend_title the description and the picture above the thumbnail. shareListener
            // receives the Umeng result.
            UMWeb web = new UMWeb(urlnew);
            web.setTitle(title);//标题
            web.setThumb(shareImage);  //缩略图
            web.setDescription(recommend_title);//描述
            new ShareAction(activity).withMedia(web).setPlatform(share_media).setCallback(shareListener).share();
        }
    }




    public void shareSina() {
        // Registers with Weibo before building the message. title must be non-null, because its
        // equals call picks the text layout.
        mWeiboShareAPI.registerApp();
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObjec = new TextObject();
        String title1;
        String s;
        // When title and recommend_title match, recommend_title is left out so it is not shown
        // twice. For example, title "A" with recommend "A" and link "u" gives "【A】u", while
        // recommend "B" gives "【A】B  u". The source tag is appended in both cases.
        if (title.equals(recommend_title)) {
            title1 = "【" +title + "】" + urlnew;
            s = title1 + "【来自@示例新闻】";

        } else {
            title1 = "【" + title + "】" + recommend_title + "  " + urlnew;
            s = title1 + "【来自@示例新闻】";

        }
        textObjec.text =s;
        weiboMessage.textObject = textObjec;
        // Image choice: first the type "1" file decoded at half size, then mbitmap, then none, in
        // which case the message is text alone.
        if ("1".equals(type)&&imagePathOrUrl!=null) {
            BitmapFactory.Options options = new BitmapFactory.Options();      // 设置缩放比例
            options.inSampleSize = 2;      //获取资源图片
            Bitmap bp = BitmapFactory.decodeFile(imagePathOrUrl, options);
            weiboMessage.imageObject = getImageObj(bp);
        } else if(mbitmap!=null){//增加图片
            weiboMessage.imageObject = getImageObj(mbitmap);
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id for this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        String scope="email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write," +
                "statuses_to_me_read,follow_app_official_microblog,invitation_write";
        AuthInfo authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                scope);
        // An empty token is sent when no token is stored.
        String token = "";
        Oauth2AccessToken accessToken =UmengSetting.readAccessToken(activity);

        if(accessToken != null){
            token = accessToken.getToken();
        }
        mWeiboShareAPI.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException( WeiboException arg0 ) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete( Bundle bundle ) {
                // A successful send returns a Bundle whose token replaces the stored one, so the
                // next shareToWeibo can skip authorization while that token stays valid.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                UmengSetting.writeAccessToken(activity, newToken);
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            // Cancelling the send shows nothing.
            @Override
            public void onCancel() {
            }
        });
        }

    /**
     * Wraps a bitmap in the ImageObject that WeiboMultiMessage carries; it is static and touches
     * no dialog state.
     */
    public static ImageObject getImageObj(Bitmap bp) {
        ImageObject ret = new ImageObject();
        ret.setImageObject(bp);
        return ret;
    }


    public void shareToWeibo(){
        // Closes the dialog, then shares at once when the stored token is present and valid.
        // Otherwise it starts authorization through mSsoHandler, which must be non-null on that
        // path.
        dismiss();
        mAccessToken = UmengSetting.readAccessToken(activity);
        if(null != mAccessToken && true == mAccessToken.isSessionValid()){
            //有授权
            shareSina();
        }else{
            //无授权
            mSsoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete( Bundle values ) {
                    // A valid new token is stored before shareSina runs, because shareSina reads
                    // the token back from UmengSetting, not from mAccessToken.
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                            if(mAccessToken.isSessionValid()) {
                                UmengSetting.writeAccessToken(activity, mAccessToken);
                                shareSina();
                                Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // For an invalid token, UmengSetting.clear is called and a failure
                                // toast is shown; no share is sent.
                                UmengSetting.clear(activity);

                                String code = values.getString("code");
                                String message = "授权失败";
                                if(!TextUtils.isEmpty(code)) {
                                    message = message + "\nObtained the code: " + code;
                                }

                                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                            }

                }

                @Override
                public void onCancel() {
                    // Cancel and SDK errors only show a toast; nothing is shared.
                    Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onWeiboException( WeiboException arg0 ) {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


}
